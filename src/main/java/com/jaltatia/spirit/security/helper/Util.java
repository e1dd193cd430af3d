package com.jaltatia.spirit.security.helper;

/**
 * Reads back a password stored as hex AES cipher text with its hex key.
 */
public class Util {

	/**
	 * @param encHex the encrypted password in hex
	 * @param keyHex the AES key in hex
	 * @return the password
	 * @throws Exception if the key or cipher text are not valid
	 */
	public static String loadPassword(String encHex, String keyHex) throws Exception {
		byte[] original = AESDecrypt.myDecrypt(AESDecrypt.fromHexString(encHex),
				AESDecrypt.fromHexString(keyHex));
		// Decoded with the platform default charset, matching the getBytes() call the encrypt
		// methods use.
		return new String(original);
	}
}
