package com.jaltatia.spirit.security.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Setup Java Truststore and Keystore options.
 * The code will set the certificate file names to be used and set the 
 * corresponding passwords
 */
public class SetupCertificates {

	public static void main(String[] args) {
		// Exactly five arguments are needed, in order: store type, trust store file, trust store
		// password, identity store file, identity store password.
		if(args.length != 5){
			System.err.println("Illegal number of arguments\n");
			System.err.println("Correct arguments : Store type (JKS/BCFKS), Trust Store file name, Trust store password, Identity store file name and Identity store password");
			System.exit(1);
		}
		// The type is checked ignoring case here and passed on upper-cased, so "jks" is written to
		// the file as "JKS".
		if (!args[0].equalsIgnoreCase("JKS") && !args[0].equalsIgnoreCase("BCFKS")) {
			System.err.println("The store type needs to be either JKS or BCFKS");
			System.exit(1);
		}
		try {
			// Setup the certificates
			setupCertificateFiles(args[0].toUpperCase(),args[1], args[3]);
			// Setup the password for the certificates
			setupCertificatePasswords(args[2], args[4]);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Updates spirit_security.properties file with the store format and the store file names
	 * @param storeType the keyStore type (JKS or BCFKS) to be used 
	 * @param trustStoreFile the truststore file name
	 * @param IdentityStoreFile the keystore file name
	 * @throws IOException
	 */
	private static void setupCertificateFiles(String storeType, String trustStoreFile, String IdentityStoreFile)
			throws IOException {
		FileInputStream inp = null;
		// SPIRIT_HOME must be set; if it is unset the path starts with "null" and opening the file
		// fails.
		File passwordFile = new File(System.getenv("SPIRIT_HOME") + File.separator
				+ "security" + File.separator + "spirit_security.properties");
		Properties passwordProp = new Properties();

		try {
			// The file is read in full first and only then rewritten, so keys not touched here are
			// kept. Opening the output stream truncates the file, so reading must finish before
			// it.
			inp = new FileInputStream(passwordFile);
			passwordProp.load(inp);
			passwordProp.setProperty("com.jaltatia.spirit.security.storeFormat", storeType);
			passwordProp.setProperty("com.jaltatia.spirit.security.keyStore", trustStoreFile);
			passwordProp.setProperty("com.jaltatia.spirit.security.identityKeyStore", IdentityStoreFile);
		} catch (IOException io) {
			throw io;
		} finally {
			if (inp != null) {
				inp.close();
			}
		}

		// Properties.store does not keep the original key order or comments, so the rewritten file
		// may look different from the one read.
		FileOutputStream outp = null;
		try {
			outp = new FileOutputStream(passwordFile);
			passwordProp.store(outp, "Security Properties");
		} catch (IOException io) {
			throw io;
		} finally {
			if (outp != null) {
				outp.close();
			}
		}
	}

	/**
	 * Encrypt the trust store and identity store passwords.
	 * The symmetric keys will be saved in securityConfig.properties
	 * and the encrypted passwords will be saved in spirit_security.properties.
	 * @param trustStorePasswd the password for truststore
	 * @param identityStorePasswd the password for keystore
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 * @throws BadPaddingException
	 */
	private static void setupCertificatePasswords(String trustStorePasswd, String identityStorePasswd)
			throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException,
			BadPaddingException, FileNotFoundException, IOException {
		// This must run after setupCertificateFiles. Both steps rewrite
		// spirit_security.properties, and each one reloads the file before writing.
		String path = System.getenv("SPIRIT_HOME") + File.separator + "security";
		SpiritSecurityHelper.encryptPasswordForKeyStore(trustStorePasswd, path);
		SpiritSecurityHelper.encryptPasswordForIdentityKeyStore(identityStorePasswd, path);
	}
}
