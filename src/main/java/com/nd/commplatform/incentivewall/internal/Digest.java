/*
 * Computes MD5 of byte arrays, either as raw digest bytes or as hex text through HexUtils. Both
 * return null if MD5 is unavailable, and a null input throws.
 */
package com.nd.commplatform.incentivewall.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

	public static byte[] digest(byte[] data) {
		
		byte[] result = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data,0, data.length);
			result = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

	
		return result;
	}
	
	public static String digestToHex(byte[] data) {
		byte[]bytes = digest(data);
		if (bytes != null) {
			return HexUtils.toHex(bytes);
		}
		
		return null;		
	}	
}
