package com.jaltatia.spirit.security.helper;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of a value made by {@link AESCrypt}.
 */
public class AESDecrypt {

	/**
	 * Decrypts the value with the given AES key.
	 * @param cipherText the encrypted bytes, the IV first
	 * @param key the raw AES key
	 * @return the clear bytes
	 */
	public static byte[] myDecrypt(byte[] cipherText, byte[] key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, AESCrypt.ALGORITHM);
		Cipher cipher = Cipher.getInstance(AESCrypt.TRANSFORMATION);
		try {
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(AESCrypt.TAG_LENGTH, cipherText, 0, AESCrypt.IV_LENGTH));
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e);
		}
		return cipher.doFinal(cipherText, AESCrypt.IV_LENGTH, cipherText.length - AESCrypt.IV_LENGTH);
	}

	/**
	 * Turns a string of hex digits, two a byte, into bytes.
	 * @param s the hex string
	 * @return the bytes
	 */
	public static byte[] fromHexString(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}
}
