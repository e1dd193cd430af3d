/*
 * Supplies the CLI with a Spring application context, loaded once from the classpath file
 * applicationContext.xml, and with two remote service proxies built through Spring's HTTP invoker.
 * Each proxy is built on first use from a URL in ClientConnectionFactory's config and then cached
 * in a static field. When a URL starts with "https", configureSSL first loads identity.jks from
 * the CLI data store location and registers a JVM-wide "https" Protocol with Commons HttpClient.
 * The fetch methods synchronize on the cached proxy and wrap any Throwable in
 * InvalidConfigurationException.
 */
package com.jaltatia.spirit.cli.util;

import com.jaltatia.pconnect.connectioninfo.ConnectionInfoService;
import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.ClientConnectionFactory;
import com.jaltatia.spirit.cli.InvalidConfigurationException;
import com.jaltatia.spring.ClientSSLSocketFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.UrlResource;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class Spring {
	private static Logger log = Logger.getLogger(Spring.class);
	/**
	 * Built on the first getApplicationContext call and reused by every later call and by getBean.
	 */
	private static ApplicationContext appContext;

	public static ApplicationContext getApplicationContext() {
		if (appContext == null) {
			String[] paths = { "applicationContext.xml" };
			appContext = new ClassPathXmlApplicationContext(paths);
		}
		return appContext;
	}

	public static Object getBean(String beanName) {
		ApplicationContext ctx = getApplicationContext();
		return ctx.getBean(beanName);
	}
	
	/**
	 * Appends the fixed file name to the configured data store location, so a location of
	 * /data/cli gives the URL file:/data/cli/identity.jks.
	 */
	private static UrlResource getIdentityKeystoreURL() {
		String url = "file:" + ClientConnectionFactory.getConfig().getCliDataStoreLocation()
			+ "/identity.jks";
		try {
			return new UrlResource(url);
		} catch (MalformedURLException e) {
			log.error("Creating keystore url resource using: " + url, e);
			// The checked MalformedURLException becomes an unchecked IllegalStateException, so
			// callers up to configureSSL declare nothing.
			throw new IllegalStateException("Bogus keystore url resource specified: " + url);
		}
	}

	/**
	 * Attempts to resolve the identity keystore resource configured for this CLI.
	 * 
	 * @return The resolved resource.
	 * @throws IllegalStateException If the resource is not configured or could not be resolved.
	 */
	private static File fetchKeystoreResource() {
		UrlResource keystoreUrl = getIdentityKeystoreURL();
		// check if this keystore is resolvable or not
		File keystoreFile = null;
		try {
			// getFile fails when the URL cannot be resolved to a file-system path, and the exists
			// check below catches a resolvable path with no file; both cases give the same
			// message.
			keystoreFile = keystoreUrl.getFile();
		} catch (IOException e) {
			final String msg = "Unable to find specified identity keystore: " + keystoreUrl;
			log.error(msg);
			throw new IllegalStateException(msg);
		}
		if (!keystoreFile.exists()) {
			final String msg = "Unable to find specified identity keystore: " + keystoreUrl;
			log.error(msg);
			throw new IllegalStateException(msg);
		}
		return keystoreFile;
	}

	/**
	 * Retrieve the identity keystore password.
	 * 
	 * @return The identity keystore password as a char array.
	 */
	private static char[] getIdentityKeystorePassword() {
		return ClientConnectionFactory.getConfig().getKeystorePassword().toCharArray();
	}

	/**
	 * Uses one keystore as both the client's key material and its trust material. Once the
	 * keystore file is resolved, a failure here is only logged and the method returns normally
	 * without registering a protocol.
	 */
	private static void configureSSL(String serviceUrl) {
		if (serviceUrl == null) {
			throw new IllegalArgumentException("Required argument 'serviceUrl' is null!");
		}

		File keystoreFile = fetchKeystoreResource();
		if (keystoreFile == null) {
			return;
		}

		char[] keystorePassword = getIdentityKeystorePassword();
		if (keystorePassword == null) {
			final String msg = "Identity keystore password not specified!";
			log.error(msg);
			throw new IllegalStateException(msg);
		}

		if (log.isDebugEnabled()) {
			log.debug("Using keystore: " + keystoreFile.getAbsolutePath());
		}
		KeyStore ks = null;
		InputStream in = null;
		try {
			in = new FileInputStream(keystoreFile);
			// The platform's default keystore type is used, so identity.jks must be stored in that
			// format.
			ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(in, keystorePassword);
		} catch (Exception e) {
			log.error("Loading certificate from keystore", e);
			// A wrong password or unreadable file ends the method here, before any SSL setup.
			return;
		} finally {
			// Runs whether or not loading succeeded, releasing the file handle; a failure while
			// closing is ignored.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		// configure the SSL stack to use our certificate
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory
					.getDefaultAlgorithm());
			kmf.init(ks, keystorePassword);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
					.getDefaultAlgorithm());
			// Trust comes from the same identity.jks, so server certificates are checked against
			// its entries.
			tmf.init(ks);

			// Only the first trust manager returned by the factory is wrapped and passed on to the
			// context.
			com.jaltatia.spring.TrustManager tm = new com.jaltatia.spring.TrustManager(
					(X509TrustManager) tmf.getTrustManagers()[0]);
			// A null SecureRandom lets the context choose its default source.
			context.init(kmf.getKeyManagers(), new com.jaltatia.spring.TrustManager[] { tm }, null);

			SSLSocketFactory socketFactory = context.getSocketFactory();
			UrlResource url = new UrlResource(serviceUrl);
			int port = url.getURL().getPort() != -1 ? url.getURL().getPort() : url.getURL().getDefaultPort();
			Protocol https = new Protocol("https", new ClientSSLSocketFactory(socketFactory), port);
			// The registration replaces the https handler for all HttpClient use in the JVM, so
			// when both services use https, the one configured last sets the port and socket
			// factory.
			Protocol.registerProtocol("https", https);
		} catch (Exception e) {
			// Any error is only logged, so the caller goes on to build its proxy anyway.
			log.error("Configuring SSL stack", e);
		}
	}

	/**
	 * Cached connection-info proxy, filled by createConnectionInfoService on first use.
	 */
	private static ConnectionInfoService connectionInfoService = null;

	private static ConnectionInfoService createConnectionInfoService() {
		if (connectionInfoService == null) {
			String serviceUrl = ClientConnectionFactory.getConfig().getConninfoURL();
			HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
			// Only URLs starting with "https" get the Commons HttpClient executor; other URLs keep
			// the factory's default executor.
			if (serviceUrl.startsWith("https")) {
				HttpClient client = new HttpClient();
				configureSSL(serviceUrl);
				factory.setHttpInvokerRequestExecutor(new CommonsHttpInvokerRequestExecutor(client));
				if (log.isDebugEnabled()) {
					log.debug("SSL secured service at: " + serviceUrl);
				}
			}
			// The URL is read from the config again here, not taken from serviceUrl.
			factory.setServiceUrl(ClientConnectionFactory.getConfig().getConninfoURL());
			factory.setServiceInterface(ConnectionInfoService.class);
			// afterPropertiesSet builds the proxy from the URL and interface, so it must follow
			// the setters and precede getObject.
			factory.afterPropertiesSet();
			connectionInfoService = (ConnectionInfoService) factory.getObject();
		}
		return connectionInfoService;
	}

	public static SolutionElement fetchSolutionElement(String identifier)
			throws InvalidConfigurationException {
		ConnectionInfoService service = createConnectionInfoService();
		try {
			// Locking on the shared proxy serializes remote calls made from different threads.
			synchronized (service) {
				return service.getSolutionElement(identifier);
			}
		} catch (Throwable t) {
			// Every Throwable, Errors included, reaches callers as InvalidConfigurationException.
			throw new InvalidConfigurationException(t);
		}
	}

	/**
	 * Cached ASG proxy, filled by createASGService on first use.
	 */
	private static ASGService asgService = null;

	/**
	 * Built the same way as the connection-info proxy, but from the ASG URL in the config.
	 */
	private static ASGService createASGService() {
		if (asgService == null) {
			String serviceUrl = ClientConnectionFactory.getConfig().getAsgURL();
			HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
			if (serviceUrl.startsWith("https")) {
				HttpClient client = new HttpClient();
				configureSSL(serviceUrl);
				factory.setHttpInvokerRequestExecutor(new CommonsHttpInvokerRequestExecutor(client));
				if (log.isDebugEnabled()) {
					log.debug("SSL secured service at: " + serviceUrl);
				}
			}
			factory.setServiceUrl(serviceUrl);
			factory.setServiceInterface(ASGService.class);
			factory.afterPropertiesSet();
			asgService = (ASGService) factory.getObject();
		}
		return asgService;
	}

	public static String fetchAsgResponse(String deviceId, String loginLevel, String challenge,
			String keyVersion) throws InvalidConfigurationException {
		ASGService service = createASGService();
		// Unlike fetchSolutionElement, the lock is held while the exception is wrapped.
		synchronized (service) {
			try {
				return service.getResponse(deviceId, loginLevel, challenge, keyVersion);
			} catch (Throwable e) {
				throw new InvalidConfigurationException(e);
			}
		}
	}
}
