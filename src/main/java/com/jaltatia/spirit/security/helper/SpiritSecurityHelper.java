/*
 * Reads store settings and decrypts store and LDAP passwords through two resource bundles, and
 * writes newly encrypted passwords into the matching properties files under a given directory.
 * Each encrypt method takes a key and ciphertext pair from AESCrypt.myEncrypt. The hex key goes to
 * securityConfig.properties; for the two store passwords the hex ciphertext goes to
 * spirit_security.properties, while the LDAP ciphertext is returned. The getters use bundles
 * loaded once when the class initializes, so properties written later are not re-read through
 * those fields.
 */
package com.jaltatia.spirit.security.helper;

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
 * Class used for retriving the security specific configuration informaion
 * like the cert location and password.
 *
 */
public class SpiritSecurityHelper {
	//Properties file having the symmetric keys and key specific properties
	private static String KEY_FILE = "securityConfig.properties";
	//Properties file having the encrypted password and key specific properties
	private static String PASSWORD_FILE = "spirit_security.properties";
	/**
	 * Returned by getKeyLength when the keyLength property is missing or empty; it is a String
	 * because callers get the raw property text.
	 */
	private final static String DEFAULT_KEY_LENGTH = "2048";
	
	/**
	 * Bundle matching KEY_FILE, holding the hex keys; it is package-visible, unlike res. If either
	 * bundle is missing, getBundle throws during class initialization, so no method of this class
	 * can run.
	 */
	static ResourceBundle resKey = ResourceBundle.getBundle("securityConfig");
	private static ResourceBundle res = ResourceBundle.getBundle("spirit_security");

	/**
	 * Like the other plain getters, this throws MissingResourceException when the property is
	 * absent.
	 */
	public static String getStoreFormat() {
		return res.getString("com.jaltatia.spirit.security.storeFormat");
	}

	public static String getTrustKeyStore() {
		return res.getString("com.jaltatia.spirit.security.keyStore");
	}

	public static String getIdentityKeyStore() {
		return res.getString("com.jaltatia.spirit.security.identityKeyStore");
	}

	/**
	 * For example, no entry or an empty entry gives "2048", and "4096" is returned unchanged; the
	 * value is not checked to be numeric.
	 */
	public static String getKeyLength() {
		return (res.containsKey("com.jaltatia.spirit.security.keyLength")
				&& !res.getString("com.jaltatia.spirit.security.keyLength").isEmpty()) ?
						res.getString("com.jaltatia.spirit.security.keyLength") : DEFAULT_KEY_LENGTH;
	}

	/**
	 * Decrypts with the hex key stored under keyStorePasswordKey. Any exception from
	 * Util.loadPassword or the key lookup is printed, and null is returned instead.
	 */
	public static String getKeyStorePassword(String encPassword) throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException{
		String password = null;

		try {
			password = Util.loadPassword(encPassword, resKey.getString("com.jaltatia.spirit.security.keyStorePasswordKey"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return password;
	}

	public static String getTrustKeyStorePassword() throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException{
		String password = null;

		// Decrypts with keyStorePasswordKey through getKeyStorePassword and returns null the same
		// way. A missing encrypted property in res throws before that call, because this lookup is
		// outside the try.
		password = getKeyStorePassword(res.getString("com.jaltatia.spirit.security.keyStorePasswordEncrypted"));

		return password;
	}

	public static String getIdentityKeyStorePassword() throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException{
		String password = null;

		// Same pattern with the identity key and ciphertext. Because both lookups are inside the
		// try, a missing property here also gives null rather than an exception.
		try {
			password = Util.loadPassword(res.getString("com.jaltatia.spirit.security.identityKeyStorePasswordEncrypted"), 
					resKey.getString("com.jaltatia.spirit.security.identityKeyStorePasswordKey"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return password;
	}

	public static String getLdapPassword(String encPassword) throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException{

		// Both the ciphertext and the LdapPasswordKey are hex strings turned into bytes. Unlike
		// the store getters, exceptions reach the caller here.
		byte[] original = AESDecrypt.myDecrypt(AESDecrypt.fromHexString(encPassword), AESDecrypt.fromHexString(resKey.getString("com.jaltatia.spirit.security.LdapPasswordKey")));
		// Uses the platform default charset, as getBytes does in the encrypt methods. Non-ASCII
		// passwords round-trip only when both run under the same default.
		String originalString = new String(original);
		return originalString;

	}

	/** Encrypt the password, storing the symmetric key in the key file
	 * and the encrypted password in the password file
	 */
	public static void encryptPasswordForKeyStore(String password, String path) throws InvalidKeyException,
	NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException, FileNotFoundException, IOException {

		if (password == null)
			throw new IllegalArgumentException ("Password is null");

		// The key and ciphertext of this pair belong together. Both are stored below so that
		// getTrustKeyStorePassword can later decrypt one with the other.
		MyPair myPair = AESCrypt.myEncrypt(password.getBytes());

		String keyFile = path + File.separator + KEY_FILE;
		String passwordFile = path + File.separator + PASSWORD_FILE;

		Properties keyProp = new Properties();
		Properties passwordProp = new Properties();

		FileInputStream in = null;
		FileInputStream inp = null; 

		// Both files must already exist; a FileNotFoundException here stops the method before
		// anything is written. Loading them first keeps every other property, and those are stored
		// again unchanged.
		try {
			in = new FileInputStream(keyFile); 
			inp = new FileInputStream(passwordFile);

			keyProp.load(in);
			passwordProp.load(inp);

			// getKey and getMyEncrypted return copies, or null for empty arrays.
			keyProp.setProperty("com.jaltatia.spirit.security.keyStorePasswordKey", AESCrypt.asHex(myPair.getKey()));	
			passwordProp.setProperty("com.jaltatia.spirit.security.keyStorePasswordEncrypted", AESCrypt.asHex (myPair.getMyEncrypted()));
		} catch (IOException io) {
			throw io;
		} finally {
			if (in != null) {
				in.close();
			}
			if(inp != null){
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
			keyProp.store(out,"Security Key File Properties");
			passwordProp.store(outp,"Security Properties");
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
		// REPLACE_EXISTING lets each move overwrite the file that was loaded above.
		Files.move(Paths.get(keyFile + ".tmp"), Paths.get(keyFile), StandardCopyOption.REPLACE_EXISTING);
		Files.move(Paths.get(passwordFile + ".tmp"), Paths.get(passwordFile), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Same steps as encryptPasswordForKeyStore, but it writes the identity key and ciphertext
	 * properties that getIdentityKeyStorePassword reads.
	 */
	public static void encryptPasswordForIdentityKeyStore(String password, String path) throws InvalidKeyException,
	NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException, FileNotFoundException, IOException {

		if (password == null)
			throw new IllegalArgumentException ("Password is null");

		MyPair myPair = AESCrypt.myEncrypt(password.getBytes());

		String keyFile = path + File.separator + KEY_FILE;
		String passwordFile = path + File.separator + PASSWORD_FILE;

		Properties keyProp = new Properties();
		Properties passwordProp = new Properties();

		FileInputStream in = null;
		FileInputStream inp = null; 

		try {
			in = new FileInputStream(keyFile);
			inp = new FileInputStream(passwordFile);

			keyProp.load(in);
			passwordProp.load(inp);

			keyProp.setProperty("com.jaltatia.spirit.security.identityKeyStorePasswordKey", AESCrypt.asHex(myPair.getKey()));
			passwordProp.setProperty("com.jaltatia.spirit.security.identityKeyStorePasswordEncrypted", AESCrypt.asHex(myPair.getMyEncrypted()));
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
			// Written to temporary files first, as in encryptPasswordForKeyStore.
			out = new FileOutputStream(keyFile + ".tmp");
			outp = new FileOutputStream(passwordFile + ".tmp");
			keyProp.store(out,"Security Key File Properties");
			passwordProp.store(outp,"Security Properties");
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

	}

	/**
	 * There is no null check, so a null password throws NullPointerException at getBytes. Only the
	 * key file is updated, in place and without a temporary file. getLdapPassword decrypts the
	 * returned hex ciphertext with the LdapPasswordKey stored here.
	 */
	public static String encryptPasswordForLdap(String password, String path) throws InvalidKeyException,
	NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException, FileNotFoundException, IOException {

		MyPair myPair = AESCrypt.myEncrypt(password.getBytes());

		String keyFile = path + File.separator + KEY_FILE;

		Properties keyProp = new Properties();

		FileInputStream in = null; 

		try {
			in = new FileInputStream(keyFile);
			keyProp.load(in);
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
			// Opening the stream empties the key file at once. The properties loaded above are
			// written back in full, so the other keys are kept.
			out = new FileOutputStream(keyFile);
			keyProp.store(out,"Security Key File Properties");
		} catch (IOException io) {
			throw io;
		} finally {
			if (out != null) {
				out.close();
			}
		}

		System.out.println(" Encrypted Password to add in spirit_jaas.config " + AESCrypt.asHex (myPair.getMyEncrypted()));
		return AESCrypt.asHex (myPair.getMyEncrypted());
	}


}
