/*
 * Static RSA helpers that generate 2048-bit key pairs, build keys from hex strings or byte arrays,
 * and encrypt or decrypt with PKCS#1 padding. Data longer than one block is handled in chunks.
 * Errors are printed and reported as a null return. transformation, algorithm and charset are
 * static, so setCharset changes string handling for every caller.
 */
package com.nd.commplatform.incentivewall.internal;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

	private static String transformation = "RSA/ECB/PKCS1Padding"; 
	private static String algorithm = "RSA";
	private static String charset = "utf-8";
	
	public static KeyPair generateKeyPair() {
		
		KeyPair keyPair = null;
		
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance(algorithm);
			gen.initialize(2048, new SecureRandom());
			keyPair = gen.genKeyPair();
	
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return keyPair;
	}
	
	public static RSAPublicKey parsePublicKey(String modulus, String exponent) {
		BigInteger modulusInt, exponentInt;
		// Reads the strings as hex, and bad hex throws NumberFormatException uncaught. toByteArray
		// adds a leading zero byte when the top bit is set, so the value stays positive when
		// buildPublicKey reads it back.
		modulusInt  = new BigInteger(modulus, 16);
		exponentInt = new BigInteger(exponent, 16);
		
		return buildPublicKey(modulusInt.toByteArray(), exponentInt.toByteArray());
	}

	/**
	 * Reads both arrays as signed big-endian numbers. Raw unsigned bytes whose first byte has its
	 * high bit set need a leading zero, or the value turns negative.
	 */
	public static RSAPublicKey buildPublicKey(byte[] modulus, 	byte[]exponent) {
		RSAPublicKey publicKey = null;

		try {
			publicKey = (RSAPublicKey) KeyFactory.getInstance(algorithm)
					.generatePublic(
							new RSAPublicKeySpec(new BigInteger(modulus),
									new BigInteger(exponent)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return publicKey;
	}
	
	public static void setCharset(String charset) {
		RsaCipher.charset = charset;
	}
	
	public static byte[] encrypt(Key key, String message) {
		byte[] encrypted = null;
		try {
			// An unsupported charset name makes this return null.
			encrypted = encrypt(key,  message.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return encrypted;
	}
	
	public static byte[] encrypt(Key key, byte[] data) {	
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			int blockSize = cipher.getBlockSize();
			int outputSize = cipher.getOutputSize(data.length);
			// blocksSize is the ceiling of data.length / blockSize. For 250 bytes and a block of
			// 100, leavedSize is 50 and there are 3 chunks, with room for outputSize bytes per
			// chunk.
			int leavedSize = data.length % blockSize;
			int blocksSize = leavedSize != 0 ? data.length / blockSize + 1
					: data.length / blockSize;
			byte[] encrypted = new byte[outputSize * blocksSize];
			// 按块分段加密，每段密文写到字节数组对应位置
			for (int i = 0; (data.length - i * blockSize) > 0; i++) {
				// With 250 bytes and a block of 100, chunks 0 and 1 take 100 bytes each and the
				// last takes the remaining 50. A final chunk of exactly blockSize also takes the
				// else branch, with the same effect.
				if ((data.length - i * blockSize) > blockSize)
					cipher.doFinal(data, i * blockSize, blockSize, encrypted, i
							* outputSize);
				else
					cipher.doFinal(data, i * blockSize, data.length - i
							* blockSize, encrypted, i * outputSize);
			}

			return encrypted;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCharset() {
		return charset;
	}
	/**
	 * Builds the private key from the modulus and private exponent in hex, converted the same way
	 * as parsePublicKey.
	 */
	public static RSAPrivateKey parsePrivateKey(String modulus, String exponent) {
		BigInteger modulusInt, exponentInt;
		modulusInt  = new BigInteger(modulus, 16);
		exponentInt = new BigInteger(exponent, 16);
		
		return buildPrivateKey(modulusInt.toByteArray(), exponentInt.toByteArray());
	}
	
	public static RSAPrivateKey buildPrivateKey(byte[] modulus, 	byte[]exponent) {
		RSAPrivateKey privateKey = null;

		try {
			privateKey = (RSAPrivateKey) KeyFactory.getInstance(algorithm)
					.generatePrivate(
							new RSAPrivateKeySpec(new BigInteger(modulus),
									new BigInteger(exponent)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return privateKey;
	}
	
	public static byte[] decrypt(Key key, byte[] data) {
		 try{
			 Cipher cipher = Cipher.getInstance(transformation);
			 cipher.init(Cipher.DECRYPT_MODE, key);
			 int blockSize = cipher.getBlockSize();
			 ByteArrayOutputStream bout = new ByteArrayOutputStream(64);
			 // Decrypts each blockSize slice on its own and appends the results in order. Any
			 // exception, including a short final slice, makes the method return null.
			 for(int j=0; (data.length-j*blockSize)>0; j++){
				 bout.write(cipher.doFinal(data, j*blockSize, blockSize));
			 }
			 return bout.toByteArray();
		 }catch(Exception e){
			 e.printStackTrace();
			 return null;
		 }
	}
	
	public static String decryptToString(Key key, byte[] data) {
		String result = null;
		try {
			byte[] dec = decrypt(key, data);
			// A null from decrypt leaves the result null. Otherwise the bytes are decoded with the
			// shared static charset.
			if (dec != null) {
				result = new String(dec, charset);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
	
}
