/*
 * Triple-DES encryption and decryption, with the key either generated at random or built from a
 * string or from raw bytes. Every constructor leaves its key in secretKey, and encrypt and decrypt
 * rebuild the IV from that key's encoded bytes on each call. Encrypting and decrypting sides
 * therefore only need the same key. If key setup fails, the exception is printed and secretKey
 * stays null.
 */
package com.nd.commplatform.incentivewall.internal;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/*
 * 三重DES（DESede），CBC模式，IV取密钥的前8个字节。
 */
public class DesCipher {

	/**
	 * keyFactory and keySpec are set only by initKey; the no-argument constructor leaves them
	 * null.
	 */
	private KeySpec keySpec;
	private SecretKey secretKey;
	private SecretKeyFactory keyFactory;

	/**
	 * Cipher.getInstance throws if the installed provider does not offer this padding name.
	 */
	private String transformation = "DESede/CBC/PKCS7Padding";
	private String charset = "utf-8";

	public DesCipher() {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede");
			secretKey = keyGenerator.generateKey();
		} catch (NoSuchAlgorithmException e) {	
			e.printStackTrace();
		}
	}
	
	public DesCipher(String key) {
		try {
			// The key string is encoded with charset at construction time. A later setCharset does
			// not change the key.
			byte[] bytes = key.getBytes(charset);
			initKey(bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public DesCipher(byte[] key) {
		initKey(key);
	}
	
	private void initKey(byte[] key) {
		try {
			keyFactory = SecretKeyFactory.getInstance("DESede");
			// DESedeKeySpec uses the first 24 bytes. padKey only lengthens short keys, so any
			// bytes past 24 are ignored.
			keySpec = new DESedeKeySpec(padKey(key));
			secretKey = keyFactory.generateSecret(keySpec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {	
			e.printStackTrace();
		}
	}
	
	// 不足24字节的密钥在末尾补0
	private byte[] padKey(byte[] bytes) {
		int keySize = 24;
		int len = bytes.length;
		if (bytes.length < keySize) {
			byte[] result = new byte[keySize];
			byte[] zero = new byte[keySize - len];
			for (int i =0; i < (keySize - len); i++) {
				zero[i] = 0;
			}
			// For a 16-byte key, bytes 0 to 15 are copied and bytes 16 to 23 are zero.
			System.arraycopy(bytes, 0, result, 0, len);
			System.arraycopy(zero, 0, result, len, (keySize - len));
			bytes = result;
		}
		
		return bytes;
	}
	
	private static IvParameterSpec ivFrom(byte[] key) {
		byte[] bytes = new byte[8];
		// The key must have at least 8 bytes; a DESede key's encoding has 24.
		System.arraycopy(key, 0, bytes, 0, 8);
		return new IvParameterSpec(bytes);
	}

	public byte[] getEncodedKey() {
		return secretKey.getEncoded();
	}

	public byte[] encrypt(String str) throws InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, Exception {
		
		byte[] strBytes = str.getBytes(charset);
		return encrypt(strBytes);
	}
	
	public byte[] encrypt(byte[] data) throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException, Exception {

		// The IV is derived from the key on each call, so no IV needs to be stored beside the
		// ciphertext.
		IvParameterSpec iv = ivFrom(secretKey.getEncoded());		
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

		return cipher.doFinal(data);
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public byte[] decrypt(byte[]encryptedMessage) throws Exception {
		IvParameterSpec iv = ivFrom(secretKey.getEncoded());
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		
		return cipher.doFinal(encryptedMessage);
	}
	
	public String decryptToString(byte[]encryptedMessage) throws Exception{
		byte[] decryptedMessage = decrypt(encryptedMessage);
		// Decodes with the current charset, which must match the one used by encrypt(String).
		return new String(decryptedMessage, charset);
	}
}
