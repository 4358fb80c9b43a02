/*
 * Turns a MessageRecord into bytes and back: the fields are joined with ';' (data as lowercase
 * hex), every byte of that text is inverted with XOR 0xFF, and the result is hex-encoded again.
 * decodeRecord reverses the steps in the opposite order.
 */
package com.nd.commplatform.incentivewall.internal;

public class HexCodec {

    private static final String SEPARATOR = ";";
    
	private static char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static MessageRecord decodeRecord(byte[] data) {		
		String values = decodeString(new String(data));		
		// title and url must not contain ';', since split breaks on each one and an extra one
		// would shift the later fields.
		String[] elements = values.split(SEPARATOR);
		MessageRecord record = new MessageRecord();
		record.code = Integer.parseInt(elements[0]);
		record.title = elements[1];
		record.url = elements[2];
		record.data = fromHex(elements[3]);
		return record;		
	}
	
	public static String encodeString(String source) {
	    if (source != null) {
    	    byte[] buffer = source.getBytes();
    	    for (int i = 0; i < buffer.length; i++) {
    	        // XOR with 0xFF inverts every bit, so 'A' (0x41) becomes 0xBE and then "be" in
    	        // toHex.
    	        buffer[i] ^= 0xFF;
    	    }	    
    	    return toHex(buffer);    	    
	    } else {
	        return null;
	    }
	}
	
	public static byte[] encodeRecord(MessageRecord r) {
	    StringBuilder sb =new StringBuilder();
	    sb.append(r.code);
	    sb.append(SEPARATOR);
	    sb.append(r.title);
	    sb.append(SEPARATOR);
	    sb.append(r.url);
	    sb.append(SEPARATOR);
	    for (int i = 0; i < r.data.length; i++) {
	        sb.append(String.format("%02x", r.data[i]));
	    }
	    
	    return encodeString(sb.toString()).getBytes();
	}
	
	private static String toHex(byte[] buffer) {
	    StringBuilder sb = new StringBuilder(buffer.length * 2);
	    for (int i = 0; i < buffer.length; i++) {
	        // The mask and unsigned shift give the high nibble of a signed byte, so 0xBE maps to
	        // 'b' then 'e'.
	        sb.append(HEX_CHARS[(buffer[i] & 0xF0) >>> 4]);
	        sb.append(HEX_CHARS[buffer[i] & 0x0F]);
	    }
	    
	    return sb.toString();
	}
	
	private static byte[] fromHex(String hexString) throws IllegalArgumentException {
	    byte[] bytes;
	    
	    if (hexString.length() % 2 != 0) { // hex should be even in length
	    	throw new IllegalArgumentException();
	    }
	    
	    char[] hexchars = hexString.toCharArray();
	    bytes = new byte[hexString.length() / 2]; // 2 hexchars = 1 byte
	    for (int i = 0, j = 0; j < hexString.length(); i++) {
	    	String currentHexByte = new StringBuilder().append(hexchars[j++]).append(hexchars[j++]).toString();
	    	// "ff" parses to 255 and is stored as byte -1; a non-hex pair makes parseInt throw
	    	// NumberFormatException.
	    	int currentByte = Integer.parseInt(currentHexByte, 16) & 0xFF; // parse as int and convert to 8 bit signed number
	    	bytes[i] = (byte) currentByte; // store it as a byte	    	
	    }
	        
	    return bytes;
	}
	
	
	private static String decodeString(String source) {
	    byte[] data = fromHex(source);
	    for (int i = 0; i < data.length; i++) {
	        // The int mask narrows to 0xFF in the byte compound assignment, undoing the inversion
	        // done in encodeString.
	        data[i] ^= 0xFFFFFFFF;
	    }
	    
	    return new String(data);	    
	}
}
