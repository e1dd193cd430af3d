/*
 * Sends an XML message container to one configured remote platform by HTTP or HTTPS POST and
 * returns the container parsed from the reply. connectAndSend opens the connection, writes the
 * encoded messages as UTF-8, and copies the whole reply into a TempStore (a temp file when
 * directories are configured, otherwise memory). The reply is read twice: once for the schema
 * version, then, after a rewind, for the messages in that version, which are upgraded to the
 * current schema. HTTPS connections take SSL socket factories from a static cache shared by all
 * instances, keyed by URL and proxy, and a MessageDeliveryException in sendReceive evicts the
 * entry so the next call builds a new one. A single JVM-wide Authenticator answers proxy
 * credential requests.
 */
package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.mgmt.trust.TrustKeyManagerFactorySupplier;
import com.jaltatia.smgr.commonutilities.commonutils.HttpConnect;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.exception.MessageDeliveryException;
import com.jaltatia.spirit.datatransport.util.exception.UnknownVersionException;
import com.jaltatia.spirit.security.helper.SpiritSecurityHelper;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.xml.sax.InputSource;

public class RemoteConnection implements RemoteConnectionIface {
	

	/**
	 * Key for use with the SSL Socket Factory cache.  The URL
	 * and the proxy settings must be unique for a socket factory
	 * or a new one must be created.
	 */
	private static final class SocketFactoryKey {
		
		/** We'll use this to compute the hashCode */
		private static final int HASH_FACTOR = 13;
		
		/** The URL to which the factory will connect.  Required */
		private final URL url;

		/** The proxy settings that will apply to this socket factory.  May be null. */
		private final TransportConfig.Proxy proxy;
		
		/**
		 * Constructor for a cache key.
		 * @param url the URL.  Required.
		 * @param proxy the proxy settings.  May be null.
		 */
		SocketFactoryKey(URL url, TransportConfig.Proxy proxy) {
			Contract.requireNotNull(url);
			this.url = url;
			this.proxy = proxy;
		}
				
		@Override
		public boolean equals(Object obj) {
			if ( obj == null || ! (obj instanceof SocketFactoryKey) ) return false;
			
			SocketFactoryKey other = (SocketFactoryKey) obj;
			// URL.equals compares hosts by resolved address, so two host names that resolve to the
			// same address give equal keys.
			boolean result = url.equals(other.url);
			if ( proxy == null ) {
				result &= other.proxy == null;
			} else {
				// Only address and port of the proxy decide equality; a key whose settings differ
				// only in proxy type or credentials finds the same cached factory.
				result &= proxy.getAddress().equals(other.proxy.getAddress());
				result &= proxy.getPort() == other.proxy.getPort();
			}
	
			return result;
		}

		@Override
		public int hashCode() {
			// Uses only the fields that equals compares, so equal keys hash alike: with URL hash
			// h, proxy address hash a and port p the result is (h*13 + a)*13 + p, and without a
			// proxy just h*169.
			int result = url.hashCode()*HASH_FACTOR;
			if ( proxy != null ) result += proxy.getAddress().hashCode();
			result *= HASH_FACTOR;
			if ( proxy != null ) result += proxy.getPort();
			return result;
		}
		
	}

	/**
	 * Sixty seconds to open the TCP connection and thirty to wait on each read; the getters below
	 * return these values unchanged.
	 */
	public final static int DEFAULT_CONNECT_TIMEOUT_MILLIS = 60000;
	public final static int DEFAULT_READ_TIMEOUT_MILLIS = 30000;
	
	private final TransportConfig config;
	private final String localPlatformName;
	private final String uuid;
	private final TransportConfig.Platform remotePlatform;
	private final LoggingIface logger;	
	
	/**
	 * Static, so only the first instance creates it; the inner ProxyAuthenticator reads config and
	 * logger from that first instance, and later instances reuse it.
	 */
	private static Authenticator TheAuthenticator;
	
	/**
	 * Cache for SSL socket factories.
	 */
	private static HashMap<SocketFactoryKey, DTSSLSocketFactory> SSLFACTORY_CACHE = new HashMap<SocketFactoryKey, DTSSLSocketFactory>();

	/**
	 * Chunk size of the buffer saveInput copies through.
	 */
	public static final int BYTES_PER_READ_WRITE = 1024;
	
	/**
	 * Seconds, taken from the config and applied to the client session context of each new SSL
	 * context, which bounds how long a cached session can be resumed.
	 */
	private final int httpsSessionTimeout;

	/**
	 * HttpsURLConnection consults this only when the standard check of the URL host against the
	 * server certificate fails; it logs the mismatch with the certificate's subject name, or the
	 * failure to read the peer chain, and rejects the connection by returning false.
	 */
	private final HostnameVerifier hv = new HostnameVerifier() {
		public boolean verify(String urlHostName, SSLSession session) {
			try {
				Certificate[] certs = session.getPeerCertificates();
				X509Certificate cert = (X509Certificate) certs[0];
				logger.log(DTMsgCode.REMOTER_INCORRECT_SSL_HOSTNAME, urlHostName,
						cert.getSubjectX500Principal().getName());
			} catch (SSLPeerUnverifiedException e) {
				logger.log(DTMsgCode.REMOTER_FAILED_VERIFY_IDENTITY, e, urlHostName);
			}
			return false;
		}
	};

	/**
	 * Fails fast through Contract when any argument is missing, the local platform name is unset,
	 * or the named remote platform is not in the config.
	 */
	public RemoteConnection(TransportConfig config, String remotePlatformName, LoggingIface logger) {

		Contract.requireNotNull(config);
		Contract.requireNotBlank(remotePlatformName);
		Contract.requireNotNull(logger);
		
		Contract.requireNotNull(config.getPlatformName());
		
		TransportConfig.Platform remotePlatform = config.getPlatform(remotePlatformName);
		Contract.require(remotePlatform != null, "No such platform: {0}", remotePlatformName);
		
		this.config = config;
		this.remotePlatform = remotePlatform;
	
		this.localPlatformName = config.getPlatformName();
		this.uuid = config.getUUId();
		this.logger = logger;
		
		httpsSessionTimeout = config.getHttpsTimeoutSecs();
		
		/* make sure we only one authenticator for this class */
		if (TheAuthenticator == null){
			// Authenticator.setDefault replaces the process-wide authenticator, consulted by every
			// URL connection in the JVM that needs credentials.
			TheAuthenticator =  new ProxyAuthenticator();
			Authenticator.setDefault(TheAuthenticator);
		}
		
	}
	
	/**
	 * Stamps the local platform, remote platform and UUID on the container before sending, so
	 * callers need not set them.
	 */
	public XMLMessageContainer sendReceive(URL url, XMLMessageContainer messages)
			throws MessageDeliveryException {

		Contract.requireNotNull(messages);
		
		messages.setSourcePlatformName(localPlatformName);
		messages.setDestPlatformName(remotePlatform.getPlatformName());
		messages.setSourceUuid(uuid);
		
		try {
			XMLMessageContainer receivedMessages = connectAndSend(url, messages);
			// connectAndSend returns null when the reply could not be parsed; that is reported as
			// a delivery failure.
			if (receivedMessages == null) {
				throw new MessageDeliveryException(DTMsgCode.ERROR_PARSING_UPSTREAM_RESPONSE.format());
			}

			// A reply not rejected on version must be addressed to this platform, or the Contract
			// assertion fails.
			String destPlatform = receivedMessages.getDestPlatformName();
			/*
			 * a container rejected on version need not carry our platform
			 * as its destination
			 */
			if (! receivedMessages.isContainerRejectedOnVersion()) Contract.assertTrue(localPlatformName.equals(destPlatform));
			
			return receivedMessages;
		} catch (MessageDeliveryException x) {
			// Any delivery failure drops the cached SSL factory for this URL and proxy, so the
			// next call builds a fresh SSL context with no resumable sessions; the original
			// exception is rethrown either way.
			if (removeCachedFactory(url) != null) {
				logger.log(LogLevel.FINE, "Invalidated existing SSL session for: {0}", url);
			}
			throw x;
		}
	}
	
	/**
	 * Installed as the JVM default authenticator by the constructor.
	 */
	class ProxyAuthenticator extends Authenticator{

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			TransportConfig.Proxy settings = config.getProxy();
			
			// Credentials are supplied only for a proxy request whose host and port equal the
			// configured proxy; the remote platform's useProxy flag is not consulted here.
			if (getRequestorType() == Authenticator.RequestorType.PROXY
					&& settings != null
					&& settings.getAddress().equals( getRequestingHost() )
					&& settings.getPort() == getRequestingPort() ) {
				// A proxy asking for authentication is expected to be configured with
				// authentication enabled.
				Contract.assertTrue(settings.getUseAuthentication());
				
				String msg = "Attempting password authentication to {0} proxy {1}:{2,number,#}";
				logger.log(LogLevel.FINE, msg,
						settings.getType(), settings.getAddress(), settings.getPort());
				
				//fill in password info
				return new PasswordAuthentication(settings.getUser(), settings.getPass().toCharArray());
			}
			
			String msg = "Attempting password authentication to {0}:{1,number,#}";
			logger.log(LogLevel.FINE, msg, getRequestingHost(), getRequestingPort());
			
			// The base Authenticator returns null, so no credentials are offered for any other
			// request.
			return super.getPasswordAuthentication();
		}
		
		
	}

	/**
	 * Used to make a best-efforts attempt to remove all traces of password.
	 * @param password the password to be cleared from memory.
	 */
	private void clearPassword(char[] password) {
		// Overwrites every character with 'x' so the password does not stay in the array after
		// use; a null array is ignored.
		if (password != null) {
			for (int i=0; i<password.length; i++) {
				password[i] = 'x';
			}
		}
	}

	/**
	 * @return the container received in reply, or null if the reply could not be parsed
	 */
	XMLMessageContainer connectAndSend(URL url, XMLMessageContainer messages) throws MessageDeliveryException {
		// Returns the upgraded container, or null when the reply's version or body could not be
		// parsed; failures to connect or to read the reply become MessageDeliveryException.
		XMLMessageContainer output = null;
		logger.log(LogLevel.FINE, "Attempting to establish connection to URL: {0}", url);

		HttpURLConnection conn = null;
		PrintStream pout = null;
		try {
			conn = openConnection(url);
			pout = new PrintStream(conn.getOutputStream(), false, "UTF-8");
		} catch (IOException e) {
			// Failures both in opening the connection and in obtaining its output stream are
			// reported as connection errors.
			throw new MessageDeliveryException(DTMsgCode.ERROR_ESTABLISHING_CONNECTION.format(), e);
		}

		try {
			logger.log(LogLevel.FINE, "Established connection to URL: {0}", conn.getURL());

			MessageUtils.logSendingUpstreamMessages(messages);

			/* write string to http url connection */
			String data = messages.encode();
			// flush pushes the buffered request out before the response is read; reading the
			// response input stream completes the request.
			pout.print(data);
			pout.flush();
			
			TempStore stream = null;
			try {
				//try to get the schema version		
				stream = createTempStore();
				// The whole reply is stored before parsing because it is parsed twice, and an HTTP
				// input stream cannot be rewound.
				stream.init(conn.getInputStream());
				
				XMLMessageVersionParser versionParser = new XMLMessageVersionParser();			
				// The first pass extracts only the schema version text; null means the reply was
				// not a readable message.
				String versionResult = versionParser.parseDocument(new InputSource(stream.getStream()));

				/* the response could not be parsed; keep it for diagnosis */
				if (versionResult == null) {
					// Keeps the raw reply for diagnosis: a file store moves it to the platform's
					// error log, a memory store logs its text.
					stream.closeErrorFiles();
					return null;
				}
				
				// The version must be decimal integer text for parseInt.
				int receivedVersion = Integer.parseInt(versionResult);
				// Rewinds so the second parse reads from the first byte; a file store closes its
				// old stream and opens a new one on the same file.
				stream.reset();

				output = MessageVersionUtils.handleReceivedVersion( receivedVersion, new InputSource(stream.getStream()) );

				if (output == null) {
					stream.closeErrorFiles();
					return null;
				}	
			} catch (UnknownVersionException e) {
				/* the upstream side rejected the schema version we sent */
				logger.log(DTMsgCode.REMOTER_NEWER_VERSION_FROM_UPSTREAM, e.getRejectorVersion());
			
				// Null output is then passed to MessageVersionUtils.upgrade below.
				output = null;
				
			} catch (IOException e) {				
				throw new MessageDeliveryException(DTMsgCode.ERROR_SENDING_RECEIVING_DATA.format(), e);
			} finally {
				// Always runs: a file store deletes its temp file unless closeErrorFiles moved it
				// to the error log.
				stream.shutdown();
			}

			pout.close();
		} finally {
			// The connection is released on every path, including the early null returns and
			// thrown exceptions.
			conn.disconnect();
		}
		
		//upgrade the version read to the current schema
		return MessageVersionUtils.upgrade(output);
	}
	
	/**
	 * A file store needs both a temporary directory and a persistent store for the error log; if
	 * the temp file cannot be created the failure is logged and memory is used instead.
	 */
	private TempStore createTempStore() {
		if ( config.getTemporaryStore() != null && getParseErrorLogFile() != null) {
			try {
				return new FileTempStore(config.getTemporaryStore(), 
						getParseErrorLogFile());
			} catch (IOException e) {
				logger.log(DTMsgCode.REMOTER_CANNOT_CREATE_TEMP_FILE, e);
			}
		}
		return new ByteStreamTempStore();
	}

	/** abstracts temporary store of the http input stream */
	static abstract interface TempStore {
		/**
		 * Called first and consumes the whole input; getStream then reads from the start, reset
		 * starts again, closeErrorFiles is optional, and shutdown releases resources and is always
		 * called last.
		 */
		void init(InputStream is) throws IOException;
		InputStream getStream();
		/**
		 * @return the stream to read the stored content from again
		 */
		InputStream reset() throws IOException;
		void shutdown();
		void closeErrorFiles();
	}
	
	/** byte stream based temporary storage */
	static class ByteStreamTempStore implements TempStore {
		/**
		 * Reads from a copy of the buffered bytes, so reset can return to the start.
		 */
		private InputStream stream;
		private long count;
		private ByteArrayOutputStream out;

		/** the logger */
		private final LoggingIface logger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());
		
		ByteStreamTempStore() {
			out = new ByteArrayOutputStream();
		}
		
		public void init(InputStream in) throws IOException {
			saveInput(in, out);			
			// Byte count kept only for the error log message.
			count = out.size();
			stream = new ByteArrayInputStream(out.toByteArray());
		}
		
		public InputStream getStream() {
			return stream;
		}
		
		public InputStream reset() throws IOException {
			// ByteArrayInputStream's mark defaults to position zero, so reset returns to the first
			// byte; the same object is returned, so getStream still gives it.
			stream.reset();
			return stream;
		}
		
		public void closeErrorFiles() {
			// Logs the entire reply as text decoded with the platform default charset, along with
			// its byte count.
			logger.log(LogLevel.FINE, "Error parsing XML: {0} bytes: {1}",
					count, out.toString());
		}
		
		public void shutdown() {
			// Null when init was never called or failed before creating the stream.
			if (stream != null) { 
				try {
					stream.close(); 
				} catch (IOException e) {
					logger.log(LogLevel.FINE, "IO exception closing stream while parsing XML: {0}", e);
				}
			}

		}			
	}

	/** file based temporary storage */
	static class FileTempStore implements TempStore {
		private InputStream stream;
		private long count;
		private File tempFile;
		
		/*
		 * the file to which the content goes in case of an error
		 */
		private final File parseErrorLogFile;

		/** the logger */
		private final LoggingIface logger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());
		
		/**
		 * The temp file is created at construction with prefix "xml" and the default ".tmp" suffix
		 * in tempStore, or in the JVM default temp directory when tempStore is null.
		 */
		FileTempStore(File tempStore, File parseErrorLogFile) throws IOException {
			Contract.requireNotNull(parseErrorLogFile);
			
			this.parseErrorLogFile = parseErrorLogFile;
			
			tempFile = File.createTempFile("xml", null, tempStore);		
		}
		
		public void init(InputStream is) throws IOException {
			FileOutputStream fout = new FileOutputStream(tempFile);
			try {
				// saveInput closes fout after a successful copy, so the file is complete before it
				// is measured and reopened.
				saveInput(is, fout);				
				count = tempFile.length();
				stream = new FileInputStream(tempFile);		
			} catch (IOException e) {
				// On failure both the HTTP input and the file output are closed before an
				// IOException carrying the same message is thrown.
				is.close();
				if (fout != null) { fout.close(); }
				throw new IOException(e.getMessage());
			}
		}
		
		public InputStream getStream() {
			return stream;
		}
		
		/**
		 * Closes the previous stream and opens a new one at the file start, so callers must use
		 * the returned stream or getStream afterwards.
		 */
		public InputStream reset() throws IOException {
			if (stream != null) {
				stream.close();
			}
			stream = new FileInputStream(tempFile);
			return stream;
		}
		
		public void closeErrorFiles() {
			try {
				if (tempFile != null) {
					// Creates missing directories, then deletes any previous error log so the
					// rename can succeed; only the latest failed reply is kept per platform.
					parseErrorLogFile.getParentFile().mkdirs();
					parseErrorLogFile.delete();
					tempFile.renameTo(parseErrorLogFile);
					// Clearing tempFile keeps shutdown from deleting the file that now serves as
					// the error log.
					tempFile = null;	
					logger.log(LogLevel.FINE, "Error parsing XML: {0} bytes: {1}",
							count, parseErrorLogFile.getCanonicalPath());
				}
			} catch (IOException e) {
				logger.log(LogLevel.FINE, "IO exception closing error files while parsing XML: {0}", e);
			}				
		}
		  
		/**
		 * Deletes the temp file first, then closes the stream; a second call finds nothing new to
		 * release except closing the stream again.
		 */
		public void shutdown() {
			if (tempFile != null) {
				tempFile.delete();
			}
			
			if (stream != null) { 
				try {
					stream.close(); 
				} catch (IOException e) {
					logger.log(LogLevel.FINE, "IO exception closing stream while parsing XML: {0}", e);
				}
			}
		}		
	}

	/**
	 * Copies until read returns -1, writing only the bytes each read filled; a 2500-byte reply may
	 * arrive as 1024, 1024 and 452. The output is closed, the input is left open.
	 */
	private static void saveInput(InputStream is, OutputStream out) throws IOException {
		byte[] data = new byte[BYTES_PER_READ_WRITE];
		int b;
		while ( (b = is.read(data) ) != -1) {
			out.write(data, 0, b);
		}

		out.close();
	}
	

	/**
	 * Null without a persistent store; with store S and platform P the result is S/P.error.log.
	 */
	private File getParseErrorLogFile() {
		File persistentStore = this.config.getPersistentStore();
		if (persistentStore == null) {
			return null;
		} else {
			return new File(persistentStore, remotePlatform.getPlatformName()+".error.log");
		}
	}
	
	
	/**
	 * Null unless the remote platform is flagged to use a proxy, and also null when the config
	 * holds no proxy settings.
	 */
	TransportConfig.Proxy getProxySettings(){
		TransportConfig.Proxy returnProxy = null;
		if ( remotePlatform.getUseProxy() == true ) {
			returnProxy = this.config.getProxy();
		}
		return returnProxy;
	}
	
	Proxy createProxy(){
		TransportConfig.Proxy settings = getProxySettings();
		
		// The configured type string must name a java.net.Proxy.Type constant exactly, or valueOf
		// throws IllegalArgumentException; callers must first check that settings are present.
		java.net.Proxy.Type type = java.net.Proxy.Type.valueOf(settings.getType());
		String address = settings.getAddress();
		int port = settings.getPort();
		
		// InetSocketAddress resolves the proxy host name while it is constructed.
		Proxy proxy = new Proxy(type, new InetSocketAddress(address,port));
		
		return proxy;
	}
	
	int getConnectTimeoutMillis() {
		return DEFAULT_CONNECT_TIMEOUT_MILLIS;
	}
	
	int getReadTimeoutMillis() {
		return DEFAULT_READ_TIMEOUT_MILLIS;
	}

	/**
	 * Open or create a connection to the URL.
	 * @param url the target of the connect.
	 * @return an HttpUrlConntection for the op to interact with.
	 * @throws IOException if the connection cannot be established.
	 */
	HttpURLConnection openConnection(URL url) throws IOException, MessageDeliveryException {
		// Proxy settings are read once here and reused for the connection log messages below.
		HttpURLConnection conn;
		
		// Try direct or proxy.
		TransportConfig.Proxy proxy = getProxySettings();
		if (proxy != null) {
			conn = (HttpURLConnection) url.openConnection( createProxy() );
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		// Both directions are enabled because the request body is written and the reply read; POST
		// carries the encoded messages.
		conn.setDoInput(true);
		conn.setDoOutput(true);
		
		conn.setRequestMethod("POST");
		
		/*Provide custom SSL handling if necessary.*/
		if (url.getProtocol().equals("https")) {
			// An https URL yields an HttpsURLConnection, so the cast holds; SSL setup must happen
			// before connecting.
			prepareHttpsConnection((HttpsURLConnection) conn);
		} else {
			prepareHttpConnection(conn);
		}
		
		// Timeouts must be set before the connect below to take effect.
		conn.setConnectTimeout(getConnectTimeoutMillis());
		conn.setReadTimeout(getReadTimeoutMillis());
		
		/*Make sure socket has connected before continuing*/
		try{
			HttpConnect.connect(conn);
		}catch(UnknownHostException UHE) {
			// Only unknown-host, refused-connection and handshake failures are logged here; each
			// is rethrown unchanged, and other IOExceptions propagate without a log entry.
			logFailedConnect(url, proxy);
			throw UHE;
		}catch(ConnectException CE){
			logFailedConnect(url, proxy);
			throw CE;
		}catch (SSLHandshakeException e) {
			logFailedHandshake(url, proxy);
			throw e;
		}  
		logConnected(url, proxy);		
		return conn;
	}

	/**
	 * Route method to modify the HttpURLConnection  
	 * @param conn the HttpUrlConnection.
	 */
	void prepareHttpConnection(HttpURLConnection conn) {
		// does nothing.
	}
	
	/**
	 * Routine to manipulate a HttpsUrlConnection
	 * @param conn the HttpsUrlConnection.
	 * @throws MessageDeliveryException if there is an exceptional condition in which this method cannot recover.
	 */
	void prepareHttpsConnection(HttpsURLConnection conn) throws MessageDeliveryException {
		// Looks up a factory for this URL and the current proxy settings, creating and caching one
		// only on a miss.
		DTSSLSocketFactory sf;

		URL url = conn.getURL();
		sf = getCachedFactory(url);
		if (sf == null) {
			sf = createSocketFactory();
			addCachedFactory(url, sf);
		}
		conn.setSSLSocketFactory(sf);
		// Replaces the default verifier for this connection only.
		conn.setHostnameVerifier(hv);
	}
	
	private DTSSLSocketFactory createSocketFactory() throws MessageDeliveryException {

		try {
            // Both store passwords are read from SpiritSecurityHelper on every call; the identity
            // store supplies the client key, the trust store the accepted server certificates.
            String keystorePassword = SpiritSecurityHelper.getIdentityKeyStorePassword();
            String truststorePassword = SpiritSecurityHelper.getTrustKeyStorePassword();

            TrustKeyManagerFactorySupplier tkfs = new TrustKeyManagerFactorySupplier();
            KeyManagerFactory km = tkfs.getKeyMgrFactory(SpiritSecurityHelper.getIdentityKeyStore(), SpiritSecurityHelper.getStoreFormat(), null, keystorePassword.toCharArray());
            TrustManagerFactory tf = tkfs.getTrustMgrFactory(SpiritSecurityHelper.getTrustKeyStore(), SpiritSecurityHelper.getStoreFormat(), null, truststorePassword.toCharArray());

			// A TLS context built with these managers and a fresh SecureRandom; its client session
			// cache lives as long as the cached factory.
			SSLContext ctx = SSLContext.getInstance("TLS");

			ctx.init(km.getKeyManagers(),
					tf.getTrustManagers(), new SecureRandom());

			SSLSessionContext sslSessionContext = ctx.getClientSessionContext();
			sslSessionContext.setSessionTimeout(httpsSessionTimeout);

			logger.log(LogLevel.FINE, "createSecureSocketContext SSL context set successfully");

			SSLSocketFactory sf = ctx.getSocketFactory();
			// The plain factory is wrapped with the current proxy settings through the overridable
			// method below.
			DTSSLSocketFactory dsf = createSocketFactory(sf, getProxySettings());
			return dsf;
		} catch (KeyException e) {
			logger.log(DTMsgCode.INVALID_KEY, e);			
			throw new MessageDeliveryException(DTMsgCode.INVALID_KEY.format(e.getMessage()), e );
		} catch (GeneralSecurityException e) {
			logger.log(DTMsgCode.ERROR_INITIALISING_SSL, e);			
			throw new MessageDeliveryException(DTMsgCode.ERROR_INITIALISING_SSL.format(e.getMessage()), e );
		} catch (FileNotFoundException e) {
			logger.log(DTMsgCode.KEYSTORE_NOT_FOUND, e);			
			throw new MessageDeliveryException(DTMsgCode.KEYSTORE_NOT_FOUND.format(e.getMessage()), e );
		} catch (IOException e) {
			logger.log(DTMsgCode.ERROR_INITIALISING_SSL, e);			
			throw new MessageDeliveryException(DTMsgCode.ERROR_INITIALISING_SSL.format(e.getMessage()), e );
		}
	}

	/**
	 * Overridable hook, so subclasses can substitute the factory wrapper.
	 */
	protected DTSSLSocketFactory createSocketFactory(SSLSocketFactory defaultFactory, TransportConfig.Proxy proxy) {
		return new DTSSLSocketFactory(defaultFactory, proxy, logger);
	}
	
	private TrustManagerFactory createTrustManagerFactory()
			throws KeyException, GeneralSecurityException, IOException {

		// KeyStore.load accepts a null stream and then yields an empty store.
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

		char[] trustPass = getTrustKeyStorePassword();
		InputStream trustStream = getTrustKeyStoreInputStream();

		try {
			trustStore.load(trustStream, trustPass);
		} finally {
			// The password is overwritten and the stream closed whether or not loading succeeded.
			clearPassword(trustPass);
			if (trustStream != null) { trustStream.close(); }
		}

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance("SunX509");
		tmf.init(trustStore);

		return tmf;
	}


	/**
	 * Loads the identity store, then deletes every entry but the remote platform's key alias so
	 * the key manager can present only that key.
	 */
	private KeyManagerFactory createKeyManagerFactory()
			throws KeyException, GeneralSecurityException, IOException {
		
		KeyStore identityStore = KeyStore.getInstance(KeyStore.getDefaultType());
		
		char[] idPass  = getIdentityKeyStorePassword();
		InputStream idStream = getIdentityStoreInputStream();

		try {
			identityStore.load(idStream, idPass);
		} finally {
			clearPassword(idPass);
			idStream.close();
		}

		// delete all keys that don't match the alias provided		
		String aliasToUse = remotePlatform.getKeyAlias();
		try {
			Contract.requireNotBlank(aliasToUse);
			// A blank alias or one that is not a key entry in the store becomes a KeyException.
			Contract.require(identityStore.isKeyEntry(aliasToUse));
		} catch (IllegalArgumentException e) {
			throw new KeyException("incorrect key alias supplied.");
		}
		
		Enumeration<String> e = identityStore.aliases();
		while (e.hasMoreElements()) {
			String alias = e.nextElement();
			if (! alias.equals(aliasToUse)) {
				identityStore.deleteEntry(alias);
			}
		}

		KeyManagerFactory kmf = KeyManagerFactory
				.getInstance("SunX509");
		
		// Fetched again because the earlier array was overwritten by clearPassword.
		idPass  = getIdentityKeyStorePassword();
		try {
			kmf.init(identityStore, idPass);
		} finally {
			clearPassword(idPass);
		}
		return kmf;
	}

	/**
	 * The configured path is resolved against the working directory; a missing file makes
	 * FileInputStream throw FileNotFoundException.
	 */
	InputStream getIdentityStoreInputStream() throws IOException {		
		File keystore = new File( SpiritSecurityHelper.getIdentityKeyStore() ).getAbsoluteFile();
		return new FileInputStream(keystore);		
	}
	
	/**
	 * Returns a new array each call, so clearing one copy does not affect later calls.
	 */
	char[] getIdentityKeyStorePassword()
			throws KeyException, GeneralSecurityException {

        return SpiritSecurityHelper.getIdentityKeyStorePassword().toCharArray();
	}
	
	/**
	 * Resolved the same way as the identity store path.
	 */
	InputStream getTrustKeyStoreInputStream() throws IOException {		
		File keystore = new File( SpiritSecurityHelper.getTrustKeyStore() ).getAbsoluteFile();
		return new FileInputStream(keystore);		
	}
	
	char[] getTrustKeyStorePassword()
			throws KeyException, GeneralSecurityException {
		
		return SpiritSecurityHelper.getTrustKeyStorePassword().toCharArray();
	}
	
	/**
	 * Counts entries across every instance, since the cache is static.
	 */
	final int getFactoryCacheSize() {
		return SSLFACTORY_CACHE.size();
	}
	
	/**
	 * Keep a cache of SSLSocketFactory per URL because they are expensive to create.
	 * @param url the target of the connect.
	 * @return the instance of the SSLSocketFactory.
	 */
	final DTSSLSocketFactory getCachedFactory(URL url) {
		// Keys on the current proxy settings, so turning the proxy on or off finds a different
		// entry.
		return getCachedFactory(url, getProxySettings());
	}
	
	final DTSSLSocketFactory getCachedFactory(URL url, TransportConfig.Proxy proxy) {
		return SSLFACTORY_CACHE.get(new SocketFactoryKey(url, proxy));
	}
	
	private void addCachedFactory(URL url, DTSSLSocketFactory factory) {
		// put replaces any factory already stored under an equal key.
		SSLFACTORY_CACHE.put(new SocketFactoryKey(url, getProxySettings()), factory);
	}

	private DTSSLSocketFactory removeCachedFactory(URL url) {
		// Returns the removed factory, or null when none was cached.
		return SSLFACTORY_CACHE.remove(new SocketFactoryKey(url, getProxySettings()));
	}

	/*
	 * --- LOGGING -------------------------------
	 */
	
	private void logFailedConnect(URL url, TransportConfig.Proxy proxy) {
		// With no proxy the URL host and port are logged; with one, the proxy that could not be
		// reached.
		if(proxy == null) {
			logFailedConnectDirect(url);
		} else {
			logFailedConnectProxy(proxy);
		}
	}
	
	protected void logFailedConnectDirect(URL url) {
		String msg = "Failed to establish direct TCP connection to {0}:{1,number,#}";
		// getPort fills in the scheme default when the URL has no explicit port.
		logger.log(LogLevel.FINE, msg, url.getHost(), getPort(url) );
	}
	
	protected void logFailedConnectProxy(TransportConfig.Proxy proxy) {
		String msg = "Failed to establish TCP connection to {0} proxy {1}:{2,number,#}";
		logger.log(LogLevel.FINE, msg,
				proxy.getType(), proxy.getAddress(), proxy.getPort() );
	}
	
	private void logFailedHandshake(URL url, TransportConfig.Proxy proxy) {
		if(proxy == null) {
			logFailedHandshakeDirect(url);
		} else {
			logFailedHandshakeProxy(url, proxy);
		}
	}
	
	protected void logFailedHandshakeDirect(URL url) {		
		String msg = "Failed to establish SSL connection to {0}:{1,number,#}";
		logger.log(LogLevel.FINE, msg, url.getHost(), getPort(url));
	}
	
	protected void logFailedHandshakeProxy(URL url, TransportConfig.Proxy proxy) {		
		String msg = "Failed to establish SSL connection to {0}:{1,number,#} via {2} proxy {3}:{4,number,#}";
		logger.log(LogLevel.FINE, msg, 
				url.getHost(), getPort(url), proxy.getType(), proxy.getAddress(), proxy.getPort() );
	}
	
	private void logConnected(URL url, TransportConfig.Proxy proxy) {
		if(proxy == null) {
			// Three cases: direct, SSL through a proxy, or plain HTTP through a proxy, where only
			// the proxy is logged.
			logConnectedDirect(url);
		} else if(url.getProtocol().equals("https")) {
			logConnectedProxySSL(url, proxy);
		}
		else {
			logConnectedProxyNonSSL(proxy);
		}
	}
		
	protected void logConnectedDirect(URL url) {
		String msg = "Established {0}SSL connection to {1}:{2,number,#}";
		boolean ssl = url.getProtocol().equals("https");
		// The prefix makes the message read "Established SSL connection" for https and
		// "Established non-SSL connection" otherwise.
		logger.log(LogLevel.FINE, msg, ssl ? "" : "non-", url.getHost(), getPort(url));
	}
	
	protected void logConnectedProxySSL(URL url, TransportConfig.Proxy proxy) {
		String msg = "Established SSL connection to {0}:{1,number,#} via {2} proxy {3}:{4,number,#}";
		logger.log(LogLevel.FINE, msg, 
				url.getHost(), getPort(url), proxy.getType(), proxy.getAddress(), proxy.getPort() );
	}
	
	protected void logConnectedProxyNonSSL(TransportConfig.Proxy proxy) {
		String msg = "Established connection to {0} proxy {1}:{2,number,#}";
		logger.log(LogLevel.FINE, msg, proxy.getType(), proxy.getAddress(), proxy.getPort() );
	}
	
	
	/*
	 * --- UTILITIES -------------------------------
	 */

	private int getPort(URL url) {
		int port = url.getPort();
		// URL.getPort gives -1 when no port is written, so the scheme default is used, for example
		// 443 for https and 80 for http.
		port = port == -1 ? url.getDefaultPort() : port;
		return port;
	}
	
}
