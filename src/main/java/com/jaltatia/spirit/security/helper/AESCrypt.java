package com.jaltatia.spirit.security.helper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * AES encryption of a value with a newly made symmetric key, in GCM mode with a random IV.
 */
public class AESCrypt {

	static final String ALGORITHM = "AES";
	static final int KEY_SIZE = 128;
	static final String TRANSFORMATION = "AES/GCM/NoPadding";
	static final int TAG_LENGTH = 128;
	static final int IV_LENGTH = 12;

	/**
	 * Encrypts the value with a new AES key.
	 * @param value the clear bytes
	 * @return the key and the encrypted bytes, the IV first
	 */
	public static MyPair myEncrypt(byte[] value) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
		kgen.init(KEY_SIZE);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, skey);
		byte[] iv = cipher.getIV();
		byte[] sealed = cipher.doFinal(value);
		byte[] encrypted = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, encrypted, 0, iv.length);
		System.arraycopy(sealed, 0, encrypted, iv.length, sealed.length);

		return new MyPair(raw, encrypted);
	}

	/**
	 * Turns bytes into a string of hex digits, two lower-case digits a byte.
	 * @param buf the bytes
	 * @return the hex string
	 */
	public static String asHex(byte[] buf) {
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			if (((int) buf[i] & 0xff) < 0x10) {
				strbuf.append("0");
			}
			strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
		}
		return strbuf.toString();
	}
}
