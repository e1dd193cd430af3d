package com.jaltatia.spring;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContextException;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * XFireClientFactory
 *
 * Use by programming model to declare the
 * service binding.
 * Supports ssl operation over Xfire.
 *
 *  @see org.apache.commons.httpclient.protocol.Protocol
 */
public class XFireClientFactory
    implements InitializingBean, FactoryBean
{
    private static Logger log = Logger.getLogger(XFireClientFactory.class);

    private Class serviceClass;     // service class

    private String serviceUrl;      // service end point URL

    private Object serviceProxy;    // service endpoint proxy; built in afterPropertiesSet

    private Resource keystore;      // Keystore configuration

    private char[] keystorePassword; // Password used for keystore


    public Class getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public Object getObject()
        throws Exception
    {
        return serviceProxy;
    }

    public Class getObjectType() {
        // Before initialisation the declared service interface stands in for the proxy's type, so
        // the container can match the bean by type early.
        return serviceProxy != null ? serviceProxy.getClass() : getServiceClass();
    }

    /**
     * Set keystore resource to be used for secure operation.
     *
     * @param keystore Resource configured from the spring descriptor
     *
     * @see #configureSSL()
     */
    public void setKeystore(Resource keystore)
    {
        this.keystore = keystore;
    }

    /**
     * Directly setting the password to be used for the keystore
     * avoids the interactive password prompt.
     *
     * @param keystorePassword Starting password
     */
    public void setKeystorePassword(char[] keystorePassword)
    {
        this.keystorePassword = keystorePassword;
    }

    /**
     * Blocks on standard input until a password is read; read errors become context startup
     * failures.
     */
    private char[] passwordPrompt(String prompt)
    {
        char[] password = null;
        try {
            password = PasswordPrompt.getPassword(System.in, prompt);
        }
        catch(IOException ioe) {
            throw new ApplicationContextException(ioe.getMessage());
        }
        return password;
    }

    /**
     * Get the keystore file name from the resource configuration associated
     * with the bean property.
     *
     * @param resource Source resource configured in spring descriptor
     * @param propertyName Name of the property used in spring descriptor
     * @param required Boolean flag to denote it's importance.  Is an exception
     *                 the reasonable action?
     *
     * @return File pointing to location of keystore file.
     *
     * @exception ApplicationContextException thrown if required condition is
     *                                        not met.
     */
    private  File fetchKeystoreResource(Resource resource, String propertyName, boolean required)
    {
        if ( resource == null ) {
            if (required == false) {
                return null;
            }

            String msg = new StringBuilder(
                    "Required property '").append(propertyName).append("' not specified!"
                    ).toString();
            throw new ApplicationContextException(msg);
        }

        File keystoreFile;
        UrlResource keystoreUrl = null;
        try {
            // A resource that is not a UrlResource, for example a classpath one, is turned into a
            // context error that asks for the 'file:' prefix.
            keystoreUrl = (UrlResource) keystore;
        }
        catch(ClassCastException cce) {
            String msg = new StringBuilder(
                    "Bean property '").append(propertyName).append(
                    "' must have the 'file:' resource prefix!").toString();
            throw new ApplicationContextException(msg);
        }
        try {
            keystoreFile = keystoreUrl.getFile();
        }
        catch(IOException e) {
            String msg = new StringBuilder(
                    "Extracting '"
                    ).append(propertyName).append("' file resource").toString();
            log.error(msg, e);
            return null;
        }
        // A required but absent file stops startup; an optional one yields null.
        if (!keystoreFile.exists()) {
            if (required == false) {
                return null;
            }
            String msg = new StringBuilder(
                 "Bean property '"
                 ).append(propertyName).append("' specifies a resource which is not present!").toString();
            throw new ApplicationContextException(msg);
        }

        return keystoreFile;
    }

    /**
     * Default init of keystore informaton used to export outgoing certificates
     * and to validate incoming ones.  Server URL itself must have the 'https'
     * protocol qualifier.
     *
     * When the keystore cannot be loaded or the SSL stack cannot be configured,
     * the error is logged and we do not stop.
     */
    private void configureSSL()
    {
        // Adds the BouncyCastle provider to the JVM-wide provider list each time SSL is
        // configured.
        Security.addProvider(new BouncyCastleProvider());

        String msg;

        // Read keystore information
        File ksFile = fetchKeystoreResource(keystore, "keystore", true);
        // Null comes back only when the file location could not be read; a missing resource or
        // file throws because the keystore is required.
        if (ksFile == null) {
            return;
        }

        // Allow for batch running
        if (keystorePassword == null) {
            keystorePassword = passwordPrompt("Enter keystore password: ");
        }
        if (keystorePassword == null) {
            msg = "Bean property 'keystorePassword' is a required property!";
            throw new ApplicationContextException(msg);
        }

        log.info(new StringBuilder("Using keystore: ").append(ksFile.getAbsolutePath()).toString());

        // Default keystore state
        InputStream in = null;
        KeyStore ks = null;

        // A keystore that cannot be opened or loaded, including one with a wrong password, ends
        // setup quietly after logging.
        try {
            in = new FileInputStream(ksFile);
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(in, keystorePassword);
        }
        catch(Exception e) {
            log.error("Loading certificate from keystore",e);
            return;
        }
        finally {
            // A failure while closing the stream is ignored so it cannot hide the outcome of the
            // load.
            try { if (in != null) in.close(); } catch(IOException e) {}
        }

        // Any failure from here on is only logged; the proxy is still created afterwards, without
        // this SSL configuration.
        try {
            // Initialise SSL contexts
            SSLContext context = SSLContext.getInstance("TLS");

            // Recover key material.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory
                    .getDefaultAlgorithm());

            // The same password unlocks both the keystore and its private keys, so every key entry
            // must share the store password.
            kmf.init(ks, keystorePassword);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // The one keystore serves as both key store and trust store, so peer certificates are
            // checked against the entries in this same file.
            tmf.init(ks);

            // Only the first trust manager from the factory is wrapped, and it is cast to
            // X509TrustManager, so a factory yielding another type fails here and lands in the
            // catch below.
            TrustManager tm = new com.jaltatia.spring.TrustManager((X509TrustManager) tmf
                    .getTrustManagers()[0]);

            context.init(kmf.getKeyManagers(), new TrustManager[] { tm }, null);

            SSLSocketFactory sf = context.getSocketFactory();
            UrlResource url = new UrlResource(serviceUrl);
            int port = url.getURL().getPort();
            Protocol https = new Protocol("https",
                    new ClientSSLSocketFactory(sf), port != -1 ? port : url.getURL().getDefaultPort());

            // Registration is static in HttpClient, so this socket factory serves every later
            // "https" connection in the JVM made through HttpClient, not just this bean's
            // endpoint.
            Protocol.registerProtocol("https", https);
        }
        catch(Exception e) {
            log.error("Configuring SSL stack",e);
        }
    }

    /**
     * Both serviceClass and serviceUrl must be set; otherwise startup fails before any SSL or
     * proxy work.
     */
    public void afterPropertiesSet()
        throws Exception
    {
        if (getServiceClass() == null) {
            throw new IllegalStateException("Bean property 'serviceInterface' is required");
        }

        if (getServiceUrl() == null) {
            throw new IllegalStateException("Bean property 'serviceUrl' is required");
        }

        // Only URLs beginning with "https" trigger SSL setup; configureSSL must run before the
        // proxy is built so the registered protocol is in place for its calls.
        if (serviceUrl.startsWith("https")) {
            configureSSL();
            log.info(new StringBuilder("SSL secured service at: ").append(serviceUrl).toString());
        }

        // Create the service model
        ObjectServiceFactory factory = new ObjectServiceFactory();
        Service model = factory.create(serviceClass);

        // Create and save the service endpoint proxy object for later delivery
        // to the client application.
        serviceProxy = new XFireProxyFactory().create(model, serviceUrl);
    }

    /**
     * One proxy is built in afterPropertiesSet and the same instance is handed out on every
     * lookup.
     */
    public boolean isSingleton() {
        return true;
    }
}
