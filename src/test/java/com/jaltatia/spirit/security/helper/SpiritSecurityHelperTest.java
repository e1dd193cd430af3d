/*
 * Checks that SpiritSecurityHelper encrypts key store passwords into properties files in a
 * temporary security folder and reads them back. One test also checks that a swapped key does not
 * yield the password, and the other that equal clear blocks encrypt differently. Every step goes
 * through call, which loads the helper anew, so each step sees the files the steps before it
 * wrote.
 */
package com.jaltatia.spirit.security.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SpiritSecurityHelper reads its two bundles from the class path once, when its class loads, so
 * each step runs the helper in a fresh class loader whose class path holds the security folder,
 * as the agent's class path holds $SPIRIT_HOME/security.
 */
public class SpiritSecurityHelperTest {

    private static final String KEY_FILE = "securityConfig.properties";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storedPasswordsDecryptAndAWrongKeyFails() throws Exception {
        File security = tmp.newFolder("security");
        // Both bundles must exist, even empty, before the helper's class first loads.
        new File(security, KEY_FILE).createNewFile();
        new File(security, "spirit_security.properties").createNewFile();

        call(security, "encryptPasswordForKeyStore", "trust-secret", security.getPath());
        call(security, "encryptPasswordForIdentityKeyStore", "identity-secret", security.getPath());

        assertEquals("trust-secret", call(security, "getTrustKeyStorePassword"));
        assertEquals("identity-secret", call(security, "getIdentityKeyStorePassword"));

        // the trust store's cipher text with the identity store's key
        Properties keys = load(new File(security, KEY_FILE));
        // The trust store's key property now holds the identity store's key, so the trust
        // password's cipher text is read with the wrong key.
        keys.setProperty("com.jaltatia.spirit.security.keyStorePasswordKey",
                keys.getProperty("com.jaltatia.spirit.security.identityKeyStorePasswordKey"));
        FileOutputStream out = new FileOutputStream(new File(security, KEY_FILE));
        try {
            keys.store(out, null);
        } finally {
            out.close();
        }

        assertFalse("trust-secret".equals(call(security, "getTrustKeyStorePassword")));
    }

    /** A password of two equal AES blocks is stored without two equal cipher blocks, and reads back. */
    @Test
    public void equalBlocksOfAPasswordEncryptDifferently() throws Exception {
        File security = tmp.newFolder("security");
        new File(security, KEY_FILE).createNewFile();
        new File(security, "spirit_security.properties").createNewFile();
        // These 32 characters are two equal 16-byte AES blocks.
        String password = "0123456789abcdef0123456789abcdef";

        call(security, "encryptPasswordForKeyStore", password, security.getPath());

        String hex = load(new File(security, "spirit_security.properties"))
                .getProperty("com.jaltatia.spirit.security.keyStorePasswordEncrypted");
        // Sixteen bytes are 32 hex digits. Stepping two digits (one byte) at a time compares every
        // pair of adjacent 16-byte windows, for example bytes 0 to 15 against 16 to 31, so equal
        // cipher blocks at any alignment fail.
        for (int i = 0; i + 64 <= hex.length(); i += 2) {
            assertFalse(hex, hex.substring(i, i + 32).equals(hex.substring(i + 32, i + 64)));
        }
        assertEquals(password, call(security, "getTrustKeyStorePassword"));
    }

    private static Object call(File securityDir, String method, String... args) throws Exception {
        URL classes = SpiritSecurityHelper.class.getProtectionDomain().getCodeSource().getLocation();
        // The security folder comes first, and the parent is the platform loader rather than the
        // application loader. This means the test's own loaded copy of the helper is never reused,
        // and its static bundle read runs again.
        URLClassLoader loader = new URLClassLoader(
                new URL[] { securityDir.toURI().toURL(), classes },
                ClassLoader.getPlatformClassLoader());
        try {
            // Passing true initializes the class now, so the bundles are read from the current
            // files.
            Class<?> helper = Class.forName(SpiritSecurityHelper.class.getName(), true, loader);
            Class<?>[] types = new Class<?>[args.length];
            // Every parameter is a String, so the method is found by its argument count; two
            // arguments match (String, String).
            java.util.Arrays.fill(types, String.class);
            Method m = helper.getMethod(method, types);
            // The receiver is null because the helper's methods are static.
            return m.invoke(null, (Object[]) args);
        } finally {
            loader.close();
        }
    }

    private static Properties load(File file) throws IOException {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }
}
