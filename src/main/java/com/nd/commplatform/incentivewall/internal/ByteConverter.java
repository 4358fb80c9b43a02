/*
 * Static helpers that convert between Java primitives and byte arrays in both byte orders, plus
 * debug printing. intToBytes, shortToBytes and floatToBytes put the lowest byte at index 0, while
 * the Big variants put it at the end. The bytesTo methods read arrays back in the matching order,
 * and the roundTrip methods encode and then decode through little-endian arrays.
 */
package com.nd.commplatform.incentivewall.internal;

public class ByteConverter {

	public static String bytesToString(byte[] buffer) {
		StringBuffer s = new StringBuffer("");
		
		int length = buffer.length;
		for (int i = 0; i < length; i ++) {
			s.append((char)((buffer[i] & 0x000000FF)));
		}
		return s.toString();
	}
	
	public static byte[] floatToBytes(float f) {
		return intToBytes(Float.floatToRawIntBits(f));
	}
	
	public static byte[] intToBytes(int x) {		
		byte[] b = new byte[4];
		// intToBytes(0x01020304) yields {0x04, 0x03, 0x02, 0x01}.
		b[0] = (byte) (x & 0x000000FF);
		b[1] = (byte) ((x >> 8) & 0x000000FF);
		b[2] = (byte) ((x >> 16) & 0x000000FF);
		b[3] = (byte) ((x >> 24) & 0x000000FF);
		return b;
	}

	public static byte[] stringToBytes(String s) {
		return s.getBytes();
	}
	
	public static byte[] padStringToBytes(String s, int n) {
		// Encodes with the platform default charset. A string already n bytes or longer comes back
		// unpadded and is never cut.
		while (s.getBytes().length < n) {
			s = s + " ";
		}
		return s.getBytes();
	}
	
	public static byte[] shortToBytes(short x) {
		byte[] b = new byte[2];
		b[0] = (byte) (x & 0x000000FF);
		b[1] = (byte) ((x >> 8) & 0x000000FF);
		return b;
	}
	
	/**
	 * Reads b[0] as the most significant byte. Adding 256 to each negative byte makes it unsigned,
	 * so {0,0,1,-1} gives ((0*256+0)*256+1)*256+255 = 511. Only the first four bytes are read.
	 */
	public static int bytesToUnsignedInt(byte[] b) {
		int num = 0;
		for (int i =0; i <3; i++) {
			if (b[i] < 0) {
				num = num  + 256;
				num = num + b[i];
			} else {
				num = num + b[i];
			}
			
			num = num * 256;
		}
		if (b[3] < 0) {
				num = num  + 256;
				num = num + b[3];
		} else {
			num = num + b[3];
		}
		
		return num;
	}
	
	public static byte[] floatToBytesBig(float f) {
		return intToBytesBig(Float.floatToRawIntBits(f));
	}

	public static byte[] intToBytesBig(int x) {		
		byte[] b = new byte[4];
		b[3] = (byte) (x & 0x000000FF);
		b[2] = (byte) ((x >> 8) & 0x000000FF);
		b[1] = (byte) ((x >> 16) & 0x000000FF);
		b[0] = (byte) ((x >> 24) & 0x000000FF);

		return b;
	}
	
	public static byte[] shortToBytesBig(short x) {
		byte[] b = new byte[2];
		b[1] = (byte) (x & 0x000000FF);
		b[0] = (byte) ((x >> 8) & 0x000000FF);
		return b;
	}
	
	public static float roundTripFloat(float f) {		
		return bytesToFloatLittle(floatToBytes(f));
	}
	
	public static int roundTripInt(int n) {
		return bytesToIntLittleEndian(intToBytes(n));
	}
	
	/**
	 * Same accumulation but starts at b[3], so b[0] is least significant; this reverses
	 * intToBytes.
	 */
	public static int bytesToIntLittleEndian(byte[] b) {
		int r = 0;
		for (int i =0; i <3; i++) {
			if (b[3-i] < 0) {
				r = r  + 256;
				r = r + b[3-i];
			} else {
				r = r + b[3-i];
			}
			
			r = r * 256;
		}
		if (b[0] < 0) {
				r = r  + 256;
				r = r + b[0];
		} else {
			r = r + b[0];
		}
		
		return r;
	}

	public static short roundTripShort(short n) {
		return bytesToShortLittle(shortToBytes(n));
	}
	
	/**
	 * b[0] is the high byte, so {1,-1} gives 1*256+255 = 511. The short cast keeps the low 16
	 * bits, so {-1,-1} gives 65535, which becomes -1.
	 */
	public static short bytesToShortBig(byte[] b) {
		int r = 0;
		
		int d = b[0];
		if (d >= 0) {
			r = r + d;
		} else {
			r = r + 256;
			r = r + d;
		}
		r = r * 256;
	
		d = b[1];
		if (d >= 0) {
			r = r + d;
		} else {
			r = r + 256;
			r = r + d;
		}
		
		return (short)r;
	}
	
	public static short bytesToShortLittle(byte[] b) {
		int r = 0;
		
		int d = b[1];
		if (d >= 0) {
			r = r + d;
		} else {
			r = r + 256;
			r = r + d;
		}
		r = r * 256;
	
		d = b[0];
		if (d >= 0) {
			r = r + d;
		} else {
			r = r + 256;
			r = r + d;
		}
		
		return (short)r;
	}
	
	public static float bytesToFloatBig(byte[] b) {
		// Masking with 0xFF stops sign extension before the bytes are ORed into the int bits.
		int i = (b[0] & 0x000000FF);
		i = i << 8;
		i = i | (b[1] & 0x000000FF);
		i = i << 8;
		i = i | (b[2] & 0x000000FF);
		i = i << 8;
		i = i | (b[3] & 0x000000FF);
		
		return Float.intBitsToFloat(i);
	}
	
	public static float bytesToFloatLittle(byte[] b) {
		int i = (b[3] & 0x000000FF);
		i = i << 8;
		i = i | (b[2] & 0x000000FF);
		i = i << 8;
		i = i | (b[1] & 0x000000FF);
		i = i << 8;
		i = i | (b[0] & 0x000000FF);
		
		return Float.intBitsToFloat(i);
	}
	
	/**
	 * Returns a new array and leaves the input untouched, so reverseBytes(intToBytes(x)) equals
	 * intToBytesBig(x).
	 */
	public static byte[] reverseBytes(byte[] b) {
		int n = b.length;
		byte[] r	= new byte[n];
		for (int i = 0; i < n; i++) {
			r[n - i - 1] = b[i];
		}
		return r;
	}
	
	public static void printBytes(byte[] b) {
		int n = b.length;
		for (int i = 0; i < n; i++) {
			System.out.print(b[i] + " ");
		}
		System.out.println("");
	}
	
	/**
	 * Writes signed decimal values, each followed by a space, so {1,-1} gives "1 -1 ".
	 */
	public static String buildBytesString(byte[] b) {
		String s = "";
		int n = b.length;
		for (int i = 0; i < n; i++) {
			s = s + b[i] + " ";
		}
		return s;
	}

	
}
