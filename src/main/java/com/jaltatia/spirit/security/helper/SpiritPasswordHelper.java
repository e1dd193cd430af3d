package com.jaltatia.spirit.security.helper;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * class to encrypt password return key which will be required while decryption
 */

public class SpiritPasswordHelper {

	/**
	 * keyStorePassword encryption key file
	 */
	private static String KEY_FILE = "securityConfig.properties";

	/**
	 * keyStorePassword encrypted password file
	 */
	private static String PASSWORD_FILE = "spirit_security.properties";

	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();

	/**
	 * Loaded once when the class initialises; a missing securityConfig bundle makes class loading
	 * fail.
	 */
	private static ResourceBundle resKey = ResourceBundle.getBundle("securityConfig");

	/**
	 * Decrypt the keystore password.
	 * 
	 * @param encPassword
	 *            - encrypted password.
	 * @return the decrypted password.
	 * @throws InvalidKeyException -
	 *             invalid key.
	 * @throws NoSuchAlgorithmException -
	 *             no such algorithm exists.
	 * @throws IllegalBlockSizeException -
	 *             illegal block size.
	 * @throws NoSuchPaddingException -
	 *             no such padding exists.
	 * @throws BadPaddingException -
	 *             bad padding.
	 */
	public static String getKeyStorePassword(String encPassword) throws InvalidKeyException, NoSuchAlgorithmException,
			IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException {
		// This logs the encrypted hex form only, never the decrypted result.
		lgr.debug("encPassword :" + encPassword);
		// The key is read from the bundle loaded at startup, so a key written later by
		// encryptPasswordForKeyStore is only seen after a reload. Both the input and the key are
		// hex strings.
		byte[] original = AESDecrypt.myDecrypt(AESDecrypt.fromHexString(encPassword),
				AESDecrypt.fromHexString(resKey.getString("com.jaltatia.spirit.security.keyStorePasswordKey")));
		// Builds the string with the platform default charset, which must match the one used by
		// getBytes when encrypting.
		String originalString = new String(original);

		return originalString;
	}

	/**
	 * Decrypt the LDAP password.
	 * 
	 * @param encPassword
	 *            - encrypted password.
	 * @return the decrypted password.
	 * @throws InvalidKeyException -
	 *             invalid key.
	 * @throws NoSuchAlgorithmException -
	 *             no such algorithm exists.
	 * @throws IllegalBlockSizeException -
	 *             illegal block size.
	 * @throws NoSuchPaddingException -
	 *             no such padding exists.
	 * @throws BadPaddingException -
	 *             bad padding.
	 */
	public static String getLdapPassword(String encPassword) throws InvalidKeyException, NoSuchAlgorithmException,
			IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException {
		lgr.debug("encPassword :" + encPassword);
		// Uses the LDAP key entry, which is separate from the keystore key entry.
		byte[] original = AESDecrypt.myDecrypt(AESDecrypt.fromHexString(encPassword),
				AESDecrypt.fromHexString(resKey.getString("com.jaltatia.spirit.security.LdapPasswordKey")));
		String originalString = new String(original);

		return originalString;
	}

	/**
	 * Encrypt keystore password and store
	 * 
	 * @param password
	 *            - keystore password.
	 * @param path
	 *            - directory holding the key and password files.
	 * @throws InvalidKeyException -
	 *             invalid key.
	 * @throws NoSuchAlgorithmException -
	 *             no such algorithm exists.
	 * @throws IllegalBlockSizeException -
	 *             illegal block size.
	 * @throws NoSuchPaddingException -
	 *             no such padding exists.
	 * @throws BadPaddingException -
	 *             bad padding.
	 */
	public static void encryptPasswordForKeyStore(String password, String path) throws InvalidKeyException,
			NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException,
			FileNotFoundException, IOException {
		lgr.debug(" Path = " + path);
		// Only this method rejects a null password; encryptPasswordForLdap would fail on the null
		// instead.
		if (password == null) {
			throw new IllegalArgumentException("Password is null");
		}

		/**
		 * myPair will have both encrypted password and decryption key
		 */
		MyPair myPair = AESCrypt.myEncrypt(password.getBytes());
		// Both files must already exist under path, because they are loaded before being
		// rewritten.
		String keyFile = path + File.separator + KEY_FILE;
		String passwordFile = path + File.separator + PASSWORD_FILE;

		Properties keyProp = new Properties();
		Properties passwordProp = new Properties();

		// Store key and password in separate files

		FileInputStream in = null;
		FileInputStream inp = null;

		// Both files are loaded in full first, so the other entries they hold are kept when they
		// are written back.
		try {
			in = new FileInputStream(keyFile);
			inp = new FileInputStream(passwordFile);

			keyProp.load(in);
			passwordProp.load(inp);

			// A fresh key comes from each encryption, so the key and the ciphertext must always be
			// written together; a stale pair cannot be decrypted.
			keyProp.setProperty("com.jaltatia.spirit.security.keyStorePasswordKey", AESCrypt.asHex(myPair.getKey()));
			passwordProp.setProperty("com.jaltatia.spirit.security.keyStorePasswordEncrypted",
					AESCrypt.asHex(myPair.getMyEncrypted()));
		} catch (IOException io) {
			throw io;
		} finally {
			if (in != null) {
				in.close();
			}
			if (inp != null) {
				inp.close();
			}
		}
		FileOutputStream out = null;
		FileOutputStream outp = null;

		try {
			// Both files are first written to temporary files and only moved into place once both
			// writes have succeeded, so a failed write leaves the old key and ciphertext together.
			out = new FileOutputStream(keyFile + ".tmp");
			outp = new FileOutputStream(passwordFile + ".tmp");
			keyProp.store(out, "Security Key File Properties");
			passwordProp.store(outp, "Security Properties");

		} catch (IOException io) {
			throw io;
		} finally {
			if (out != null) {
				out.close();
			}
			if (outp != null) {
				outp.close();
			}
		}
		Files.move(Paths.get(keyFile + ".tmp"), Paths.get(keyFile), StandardCopyOption.REPLACE_EXISTING);
		Files.move(Paths.get(passwordFile + ".tmp"), Paths.get(passwordFile), StandardCopyOption.REPLACE_EXISTING);

		lgr.debug(
				"password encrypted " + AESCrypt.asHex(myPair.getMyEncrypted()));
	}

	/**
	 * Encrypt LDAP password and store its key
	 * 
	 * @param password
	 *            - LDAP password.
	 * @param path
	 *            - directory holding the key file.
	 * @return the encrypted password as hex string.
	 * @throws InvalidKeyException - invalid key.
	 * @throws NoSuchAlgorithmException - no such algorithm exists.
	 * @throws IllegalBlockSizeException - illegal block size.
	 * @throws NoSuchPaddingException - no such padding exists.
	 * @throws BadPaddingException - bad padding.
	 */
	public static String encryptPasswordForLdap(String password, String path) throws InvalidKeyException,
			NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException,
			FileNotFoundException, IOException {
		lgr.debug(" Path = " + path);
		// A null password fails here on getBytes, before any file is touched.
		MyPair myPair = AESCrypt.myEncrypt(password.getBytes());
		String keyFile = path + File.separator + KEY_FILE;
		Properties keyProp = new Properties();

		// Store the decryption key in the key file
		FileInputStream in = null;

		try {
			in = new FileInputStream(keyFile);
			keyProp.load(in);

			// Only the key is stored; the encrypted password is returned and printed, and has to
			// be put into the JAAS configuration by hand.
			keyProp.setProperty("com.jaltatia.spirit.security.LdapPasswordKey", AESCrypt.asHex(myPair.getKey()));
		} catch (IOException io) {
			throw io;
		} finally {
			if (in != null) {
				in.close();
			}
		}

		FileOutputStream out = null;
		try {
			// This rewrites the whole key file, keeping the keystore key loaded above.
			out = new FileOutputStream(keyFile);
			keyProp.store(out, "Security Key File Properties");
		} catch (IOException io) {
			throw io;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		System.out.println(" Encrypted Password to add in spirit_jaas.config " + AESCrypt.asHex(myPair.getMyEncrypted()));

		lgr.debug(
				"password encrypted " + AESCrypt.asHex(myPair.getMyEncrypted()));

		// This hex text is what getLdapPassword expects as its encPassword argument.
		return AESCrypt.asHex(myPair.getMyEncrypted());
	}
}
