package com.jaltatia.spirit.security.wrapper;

import com.jaltatia.mgmt.trust.data.TMCertificateRequestData;
import com.jaltatia.mgmt.trust.tmclient.TMCertificateRequest;
import com.jaltatia.mgmt.trust.tmclient.TMCertificateRequestFactory;
import com.jaltatia.mgmt.trust.util.TMException;
import com.jaltatia.spirit.security.helper.SpiritSecurityHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Command-line enrollment tool: generates fresh keystore passwords, deletes any existing identity
 * and trust keystores, then enrolls an identity certificate and trusted CA certificates from the
 * TM server.
 */
public class SpiritCertificateRequestor {

		private String idKeyStore;
		private String trustKeyStore;
		private String idKeyStorePassword;
		private String trustKeyStorePassword;
		private String localHost;
		private String port;
		private String enrollmentPassword;
		ResourceBundle res;
		TMCertificateRequestFactory certRequestFactory = new TMCertificateRequestFactory();
		
		// Define exit codes
		private static final int STATUS_OK=0;
		private static final int STATUS_NO_INPUTS=1;
		private static final int STATUS_INVALID_INPUT=2;
		private static final int STATUS_INVALID_KEY=3;
		private static final int STATUS_NO_SUCH_ALGO=4;
		private static final int STATUS_ILLEGAL_BLOCK_SIZE=5;
		private static final int STATUS_NO_SUCH_PADDING=6;
		private static final int STATUS_BAD_PADDING=7;
		private static final int STATUS_TM_EXCEPTION=8;
		private static final int STATUS_OTHER_ERROR=9;

		public SpiritCertificateRequestor(String localHost, String port,
				String enrollmentPassword) throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException, FileNotFoundException, IOException {
			this.localHost = localHost;
			this.port = port;
			this.enrollmentPassword = enrollmentPassword;
			res = ResourceBundle.getBundle("spirit_security");
			trustKeyStore = SpiritSecurityHelper.getTrustKeyStore();
			idKeyStore = SpiritSecurityHelper.getIdentityKeyStore();
			// Passwords are regenerated on every construction, so any keystore written with
			// earlier passwords can no longer be opened; generateCertificate deletes those
			// keystores for that reason.
			generatePasswords();
		}

		/**
		 * Throws IllegalStateException when SPIRIT_HOME is unset or empty; main reports this under
		 * STATUS_OTHER_ERROR.
		 */
		private void generatePasswords() throws InvalidKeyException,
				NoSuchAlgorithmException, IllegalBlockSizeException,
				NoSuchPaddingException, BadPaddingException,
				FileNotFoundException, IOException {
			String spiritHome = System.getenv("SPIRIT_HOME");
			if(spiritHome==null || spiritHome.length()==0) {
				throw new IllegalStateException("SPIRIT_HOME environment variable is not set.");
			}
			String securityFolder = spiritHome + File.separator + "security";
			
			// Generate passwords for keystores
			
			trustKeyStorePassword = UUID.randomUUID().toString();
			// The encrypted copy of each password is stored under SPIRIT_HOME/security so later
			// readers of the keystores can recover it.
			SpiritSecurityHelper.encryptPasswordForKeyStore(trustKeyStorePassword, securityFolder);

			idKeyStorePassword = UUID.randomUUID().toString();
			SpiritSecurityHelper.encryptPasswordForIdentityKeyStore(idKeyStorePassword, securityFolder);
			
		}

		public String getIdKeyStore() {
			return idKeyStore;
		}

		public void setIdKeyStore(String idKeyStore) {
			this.idKeyStore = idKeyStore;
		}

		public String getTrustKeyStore() {
			return trustKeyStore;
		}

		public void setTrustKeyStore(String trustKeyStore) {
			this.trustKeyStore = trustKeyStore;
		}

		public String getIdKeyStorePassword() {
			return idKeyStorePassword;
		}

		public void setIdKeyStorePassword(String idKeyStorePassword) {
			this.idKeyStorePassword = idKeyStorePassword;
		}

		public String getTrustKeyStorePassword() {
			return trustKeyStorePassword;
		}

		public void setTrustKeyStorePassword(String trustKeyStorePassword) {
			this.trustKeyStorePassword = trustKeyStorePassword;
		}

		public void generateCertificate() throws TMException, DirectoryNotEmptyException, IOException, SecurityException {

			// Create an object for TMCertificateRequestData class, which
			// encapsulates all the information about the certificate request such as
			// keystore details, trust key store etc.
			TMCertificateRequestData data = null;

			// Wrapper class for TMCertificateRequest
			TMCertificateRequest certRequest = null;
			System.out.println(getIdKeyStore() + " " + getTrustKeyStore());
			// Both keystores are removed before enrollment so the new certificate is not written
			// into a store that is still protected by a previous password.
			Path path = FileSystems.getDefault().getPath(getIdKeyStore());
			// A missing file is not an error here; a non-empty directory at the path throws
			// DirectoryNotEmptyException.
			Files.deleteIfExists(path);
			path = FileSystems.getDefault().getPath(getTrustKeyStore());
			Files.deleteIfExists(path);
			// Populate TMCertificateRequestData object with certificate request
			// details. No CA store details are provided.

			data = new TMCertificateRequestData(
					/* Name of the TM server to enroll the identity certificate from */
					localHost,

					/* Port of the TM server to enroll the identity certificate from */
					port,

					/* Enrollment password for enrolling the certificate */
					enrollmentPassword,

					/* Subject CN to be used while creating the certificate */
					"jaltatia.spirit.agent",

					/* keystore path for storing the certificate */

					getIdKeyStore(),

					/* keystore password for accessing the keystore */

					getIdKeyStorePassword(),

					/* keystore format for storing the certificate */

					SpiritSecurityHelper.getStoreFormat(),

					/* keystore alias to store the certificates */

					"spiritalias",

					/* trust keystore name */

					getTrustKeyStore(),

					/* trust keystore password */

					getTrustKeyStorePassword(),

					/* trust keystore format */

					SpiritSecurityHelper.getStoreFormat());
			// The key length comes from configuration as text, so a value such as "2048" becomes
			// 2048; non-numeric text is rethrown as SecurityException with the cause attached.
			try {
				data.setKeyLength(Integer.parseInt(SpiritSecurityHelper.getKeyLength()));
			} catch (NumberFormatException e) {
				throw new SecurityException("Invalid Key Length configured",e);
			}

			// Using Certificate Request Factory, obtain an instance / object of the
			// TMCertificateRequest class
			certRequest = certRequestFactory.getCertificateRequestInstance(data);
			
			// The keystore files are expected to be created again by this call, under the paths
			// and passwords set above.
			certRequest.processID_TrustedCACertRequest();

			
		}

		/**
		 * Expects host, port and enrollment password as the first three arguments; extra arguments
		 * are ignored. The process exit code identifies the failure class.
		 */
		public static void main(String[] args) {
			

			try {
				
				//Check if enough arguments are provided or not
				String usage = "Usage : java -cp <CLASSPATH> SpiritCertificateRequestor\r\n<ip Address of EJBCA Server> <Port # of EJBCA> <Enrollment password>";
				// No arguments print the usage and exit with 1; one or two arguments exit with 2
				// without the usage.
				if(args.length==0) {
					System.out.println("Invalid syntax.");
					System.out.println(usage);
					System.exit(STATUS_NO_INPUTS); 
				}
				if(args.length<3) {
					System.out.println(" All inputs not provided");
					System.exit(STATUS_INVALID_INPUT);
				}
				

				SpiritCertificateRequestor req = new SpiritCertificateRequestor(args[0], args[1], args[2]);

				try {
					req.generateCertificate();
				
					// Exit only after generateCertificate returns, so 0 always means enrollment
					// completed without an exception.
					System.exit(STATUS_OK);
				} catch (TMException e) {
					e.printStackTrace();
					System.exit(STATUS_TM_EXCEPTION);
				}
			} catch (InvalidKeyException e1) {
				e1.printStackTrace();
				System.exit(STATUS_INVALID_KEY);
				
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
				System.exit(STATUS_NO_SUCH_ALGO);
			} catch (IllegalBlockSizeException e1) {
				e1.printStackTrace();
				System.exit(STATUS_ILLEGAL_BLOCK_SIZE);
			} catch (NoSuchPaddingException e1) {
				e1.printStackTrace();
				System.exit(STATUS_NO_SUCH_PADDING);
			} catch (BadPaddingException e1) {
				e1.printStackTrace();
				System.exit(STATUS_BAD_PADDING);
			} catch (Exception e1) {
				e1.printStackTrace();
				System.exit(STATUS_OTHER_ERROR);
			}

			
		}

}
