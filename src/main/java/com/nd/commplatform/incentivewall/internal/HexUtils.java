/*
 * Converts bytes to lowercase hex text, two digits per byte with the high nibble first, and parses
 * such text back into bytes.
 */
package com.nd.commplatform.incentivewall.internal;

public class HexUtils {
	private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	// 字节串转成16进制字符串
	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i=0; i<b.length; i++) {
			// 取高四位
			sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
			// 取低四位
			sb.append(hexDigits[b[i] & 0x0f]);
		}
		
		return sb.toString();
	}
	
	// 16进制转字节串
	public static byte[] fromHex(String hex)
		throws IllegalArgumentException {
		// An odd length cannot pair up, so "abc" is refused before any parsing.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException();
		}

		char[] arr = hex.toCharArray();
		byte[] b = new byte[hex.length() / 2];
		int k = 0;
		for (int i = 0, len = hex.length(); i < len; i++) {
			// i advances twice per pass, here and in the loop, so each pass reads one pair: "0aFf"
			// gives 0x0a and 0xff, and a non-hex pair makes parseInt throw NumberFormatException.
			String swap = "" + arr[i++] + arr[i];
			int byteint = Integer.parseInt(swap, 16) & 0xFF;
			b[k] = (byte) byteint;
			k++; 
		}
		
		return b;
	}
		
}
