/*
 * Authenticates a client for JAAS from its X.509 certificate chain and turns it into a user
 * principal plus role principals. initialize must run first: it stores the Subject and handler,
 * loads the shared resource bundle and reads the keystore-check flag. login asks the callback
 * handler for the chain, takes the first certificate's subject name, maps roles from an XML file,
 * checks every certificate's dates and, if the flag is set, validates the chain against the
 * keystore's trust anchors. commit then copies the principals into the Subject, while logout and
 * abort take them out again.
 */
package com.jaltatia.spirit.security.login;

import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.security.callback.SpiritX509Callback;
import com.jaltatia.spirit.security.exception.InvalidCertificateException;
import com.jaltatia.spirit.security.exception.RoleMapperException;
import com.jaltatia.spirit.security.exception.UnableToAccessKeyStoreException;
import com.jaltatia.spirit.security.exception.XMLInitializingException;
import com.jaltatia.spirit.security.helper.SpiritPasswordHelper;
import com.jaltatia.spirit.security.rolemapper.SpiritRoleMapper;
import com.jaltatia.spirit.security.rolemapper.SpiritRoleMapperHandler;
import com.jaltatia.spirit.security.rolemapper.SpiritX509RoleMapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * SpiritX509LoginModule validates the client certificate, retrieves user principal
 * and role groups using role mapper.
 * It also checks the certificate chain path with keystore if parameter is set in properties file.
 */
public class SpiritX509LoginModule  implements LoginModule {

    private CallbackHandler callbackHandler;
    private Subject subject;


    private X509Certificate[] certificates;
    private X500Principal userPrincipal = null;
    /**
     * Role objects returned by the role mapper. getRolePrincipal replaces this reference with the
     * mapper's own collection, so clear() and logout() empty that collection.
     */
    private Collection groups = new HashSet();
    /**
     * Staging set that commit fills with the user principal and roles before adding them all to
     * the Subject at once.
     */
    private final Set principals = new HashSet();
    /**
     * Loaded lazily in initialize and shared by every instance. It supplies the keystore-check
     * flag, the role-mapper XML path, the keystore path and the encrypted keystore password.
     */
    private static ResourceBundle res = null;
    private boolean checkKeyStore = false;
    /**
     * Set to true only as the last step of a login that passed every check. commit reads it to
     * decide whether to publish principals.
     */
    private boolean succeeded = false;
    private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();
    private static SPIRITLogger auditLgr = SPIRITLogger.getAuditLogger();

    /**
     * Abort the authentication
     * @return boolean always true
     */
    public boolean abort() throws LoginException {
        // logout runs first so that anything an earlier commit placed in the Subject is removed;
        // clear then resets this attempt's state.
        logout();
        clear();
        if (null != auditLgr) {
            auditLgr.debug(
                    "SpiritX509LoginModule: aborted");
        }

        return (true);
    }


    /**
     * Resets per-attempt state but keeps userPrincipal, so a later logout can still remove that
     * principal from the Subject.
     */
    private void clear() {
        if (null != groups) {
            groups.clear();
        }
        if (null != principals) {
            principals.clear();
        }
        certificates = null;
        succeeded = false;
    }

    /**
     * Commit the authentication
     * @return boolean true if authentication is successful
     */

    public boolean commit() throws LoginException {
        // A failed or missing login leaves nothing to publish; returning false tells JAAS to
        // ignore this module.
        if (!succeeded) {
            clear();
            return false;
        }
        principals.add(userPrincipal);
        if (null != groups && groups.size() != 0) {
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (!principals.contains(obj)) {
                    principals.add(obj);
                }
            }
        }
        // Publishes everything in one step. The clear that follows empties only the staging
        // collections and leaves the Subject's principals in place.
        subject.getPrincipals().addAll(principals);
        clear();
        if (null != lgr) {
            lgr.debug(" Inside X509LoginModule, Commit:" + subject.getPrincipals().toString());
        }
        if (null != auditLgr) {

            auditLgr.debug(
                    "SpiritX509LoginModule, Commit:" + subject.getPrincipals().
                    toString());
        }

        return (true);
    }

    /**
     * Initialize the authentication
     * <p>
     *
     * @param subject the Subject to be authenticated. <p>
     *
     * @param callbackHandler a CallbackHandler for acquiring the
     *          client's certificates.
     * @param sharedState unused
     * @param options  unused
     *
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
            Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        // The bundle is looked up once by base name and then reused for all later instances and
        // calls.
        if (res == null) {
            res = java.util.ResourceBundle.getBundle("spirit_security");
        }
        // Boolean parsing yields true only for the text "true" in any case; any other value turns
        // keystore checking off.
        this.checkKeyStore = new Boolean(res.getString(
                "com.jaltatia.spirit.security.login.checkKeyStore")).booleanValue();
    }

    /**
     * Authenticate the client
     * <p>
     *
     * @return true, if the authentication is successful.
     * @exception LoginException, if unable to authenticate the
     *          client for any reason.
     */
    public boolean login() throws LoginException {
        // A single SpiritX509Callback is handed to the handler, which is expected to fill it with
        // the client's certificate chain.
        Callback[] callbacks = new Callback[1];
        callbacks[0] = new SpiritX509Callback();
        try {
            callbackHandler.handle(callbacks);
        } catch (IOException ioe) {
            throw new LoginException(ioe.getMessage());
        } catch (UnsupportedCallbackException uce) {
            if (null != lgr) {
                lgr.error(uce.getLocalizedMessage(), uce);
            }
            throw new LoginException(uce.getMessage() +
                    " Unable to obtain client certificates.");
        }

        certificates = ((SpiritX509Callback) callbacks[0]).getCertificates();
        // Gives null when there is no chain, which is rejected below only after role mapping has
        // run.
        userPrincipal = getUserPrincipal(certificates);

        try {
            if (certificates != null) {
                // Roles come from the first certificate only. An XML setup failure is logged and
                // rethrown as RoleMapperException, which ends the login.
                getRolePrincipal(certificates[0]);
            }
        } catch (XMLInitializingException e) {
            if (null != lgr) {
                lgr.error(e.getLocalizedMessage(), e);
            }
            throw new RoleMapperException("Received" + e.getMessage());
        }

        if (userPrincipal == null) {
            throw new FailedLoginException("Unable to verify client certificates.");
        }
        try {
            // The boolean result is unused; a certificate outside its validity period shows up as
            // an exception instead. The keystore path check runs only when the bundle flag enables
            // it.
            isValid(certificates);
            if (this.checkKeyStore) {
                checkValidationPath(certificates);
            }
        } catch (CertificateExpiredException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new InvalidCertificateException("Received" + ce.getMessage());
        } catch (CertificateNotYetValidException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new InvalidCertificateException("Received" + ce.getMessage());
        } catch (NoSuchAlgorithmException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new UnableToAccessKeyStoreException("Received" +
                    ce.getMessage());
        } catch (CertificateException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new UnableToAccessKeyStoreException("Received" +
                    ce.getMessage());

        }catch (InvalidAlgorithmParameterException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new UnableToAccessKeyStoreException("Received" +
                    ce.getMessage());
        } catch (CertPathValidatorException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new InvalidCertificateException("Received" + ce.getMessage());
        } catch (IOException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new InvalidCertificateException("Received" + ce.getMessage());
        } catch (GeneralSecurityException ce) {
            if (null != lgr) {
                lgr.error(ce.getLocalizedMessage(), ce);
            }
            throw new InvalidCertificateException("Received" + ce.getMessage());

        }


        auditLgr.debug("SpiritX509LoginModule, login Succeeded:" + true +
                "Mapped Roles, " + "Subject" + subject.toString());

        // Set only after every check has passed, so commit publishes principals only for a fully
        // verified chain.
        succeeded = true;
        return true;
    }

    /**
     * The principal is the subject distinguished name of the certificate at index 0. The result is
     * null when the array or its first entry is null.
     */
    private X500Principal getUserPrincipal(X509Certificate[] cert) {
        X500Principal username = null;
        if (cert != null && cert[0] != null && cert.length > 0) {
            username = cert[0].getSubjectX500Principal();

        }

        return username;
    }


    /**
     * Each call builds a new SpiritX509RoleMapper from the XML path in the bundle. I/O, SAX and
     * parser-configuration errors are logged and wrapped in XMLInitializingException, which keeps
     * only the message.
     */
    private void getRolePrincipal(X509Certificate cert) throws
            XMLInitializingException {
        String xmlFile = res.getString("com.jaltatia.spirit.security.spiritRoleMapper");
        try {
            SpiritRoleMapper mapper = new SpiritX509RoleMapper(xmlFile,
                    new SpiritRoleMapperHandler());
            groups = mapper.getRoles(cert); // get collection of roles
        } catch (IOException e) {
            if (null != lgr) {
                lgr.error(e.getLocalizedMessage(), e);
            }
            XMLInitializingException ne = new XMLInitializingException(e.getMessage());
            ne.fillInStackTrace();
            throw ne;
        } catch (SAXException e) {
            if (null != lgr) {
                lgr.error(e.getLocalizedMessage(), e);
            }
            XMLInitializingException ne = new XMLInitializingException(e.getMessage());
            ne.fillInStackTrace();
            throw ne;
        } catch (ParserConfigurationException e) {
            if (null != lgr) {
                lgr.error(e.getLocalizedMessage(), e);
            }
            XMLInitializingException ne = new XMLInitializingException(e.getMessage());
            ne.fillInStackTrace();
            throw ne;
        }

    }


    /**
     * Checks every certificate against the current time and throws at the first one that is out of
     * range. It returns false only for a null or empty array and true otherwise.
     */
    private boolean isValid(X509Certificate[] certs) throws
            CertificateExpiredException,
            CertificateNotYetValidException {
        boolean isValid = false;
        if (certs == null) {
            return isValid;
        }
        for (int i = 0; i < certs.length; i++) {
            certs[i].checkValidity();
            isValid = true;
        }
        return isValid;
    }

    /**
     * logout
     * @return boolean always true
     * @throws  LoginException  declared by the LoginModule interface.
     */

    public boolean logout() throws LoginException {
        if (null != lgr) {
            lgr.debug(" LOGGING OUT of SpiritX509LoginModule ++++++++++++++++++++");
        }
        // Removes the user principal and every SpiritRolePrincipal in the Subject, whichever
        // module added it.
        subject.getPrincipals().remove(userPrincipal);
        Set roles = subject.getPrincipals(SpiritRolePrincipal.class);
        subject.getPrincipals().removeAll(roles);
        principals.clear();
        groups.clear();
        // getPrincipals(Class) returns a separate set, so clearing it does not touch the Subject.
        // It also means the roles logged below always print as empty.
        roles.clear();
        if (null != lgr) {
            lgr.debug(" SUBJECT  " + subject);
            lgr.debug(" Roles  " + roles);
        }
        if (null != auditLgr) {
            auditLgr.debug(
                    "SpiritX509LoginModule, logout");
        }
        return true;
    }

    /**
     * Validates the chain with the platform's default CertPathValidator. The trust anchors are the
     * trusted-certificate entries of the keystore named in the bundle. It returns true on success,
     * false for a null or empty chain, and throws on any failure.
     */
    private boolean checkValidationPath(X509Certificate[] certs) throws
            KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException,
            InvalidAlgorithmParameterException,
            CertPathValidatorException, InvalidKeyException,
            IllegalBlockSizeException, NoSuchPaddingException,
            BadPaddingException, UnableToAccessKeyStoreException {
        boolean isValid = false;
        if (certs == null || certs.length == 0) {
            return isValid;
        }
        String keyStoreFile = res.getString("com.jaltatia.spirit.security.keyStore");
        String ocspEnableStr = Security.getProperty("ocsp.enable");
        boolean ocspEnable = false;
        // When the ocsp.enable security property is missing or empty, revocation checking stays
        // off. Otherwise only "true" in any case turns it on.
        if (null != ocspEnableStr && !ocspEnableStr.isEmpty()) {
            ocspEnable = new Boolean(ocspEnableStr).booleanValue();
        }
        String password = SpiritPasswordHelper.getKeyStorePassword(res.
                getString("com.jaltatia.spirit.security.keyStorePasswordEncrypted"));
        // The password is rejected before any keystore file is opened, so a bad encrypted value
        // fails fast.
        if (password == null || password.length() == 0) {
            throw new UnableToAccessKeyStoreException(
                    "Password decrypted is invalid. Cannot access keystore " +
                    password);

        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(keyStoreFile);
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(is, password.toCharArray());
            // The anchors are built from the keystore's trusted-certificate entries; this
            // constructor throws InvalidAlgorithmParameterException when there are none.
            PKIXParameters params = new PKIXParameters(keystore);
            lgr.debug("OCSP is set to " + ocspEnable);
            System.out.println(" OCSP " + ocspEnable);
            if (ocspEnable) {
                params.setRevocationEnabled(true);
            } else {
                params.setRevocationEnabled(false);
            }
            Set tca = params.getTrustAnchors();
            if (null != tca) {
                lgr.debug(" Trusted CAs in Keystore ############################ " +
                          tca.toString());

            }
            CertPathValidator certPathValidator =
                    CertPathValidator.getInstance(CertPathValidator.
                                                  getDefaultType());
            CertPath path = null;
            CertificateFactory certFact = CertificateFactory.getInstance(
                    "X.509");
            // The path keeps the array's order: the client certificate at index 0, then each
            // issuer in turn up toward an anchor.
            path = certFact.generateCertPath(Arrays.asList(certs));
            CertPathValidatorResult result = null;
            try {
                result = certPathValidator.validate(path, params);
            } catch (CertPathValidatorException ce) {
                if (null != lgr) {
                    // The logged index identifies which certificate in the path failed. The
                    // exception is rethrown so that login reports it as
                    // InvalidCertificateException.
                    lgr.error(" Exception ++++++ " + ce.getMessage() + " " +
                              ce.getIndex() + " " + ce.getCertPath(), ce);
                }
                throw ce;
            }
            // This cast relies on the default validator type being PKIX, which returns
            // PKIXCertPathValidatorResult.
            PKIXCertPathValidatorResult pkixResult = ((PKIXCertPathValidatorResult)
                    result);
            TrustAnchor ta = pkixResult.getTrustAnchor();
            X509Certificate cert = ta.getTrustedCert();
            if (null != lgr) {
                lgr.debug("Validation CA " + cert.toString());
            }
            isValid = true;
        } catch (IOException ie) {
            throw ie;
        } finally {
            // The keystore stream is closed on both success and failure.
            if (is != null) {
                is.close();
            }
        }
        return isValid;
    }


}
