/*
 * Checks that Cipher.getInstance("DES") gives a DESCipher that encrypts raw 8-byte blocks to upper
 * hex and decrypts them back.
 */
package com.jaltatia.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DESCipherTest {

    /** FIPS 81 ECB example: key 0123456789ABCDEF, "Now is the time for all ". */
    @Test
    public void desByNameEncryptsRawBlocksAndDecryptsThemBack() {
        Cipher des = Cipher.getInstance("DES");
        assertTrue(des instanceof DESCipher);
        des.setKey(Cipher.hexToStr("0123456789ABCDEF"));

        // The 24-character text is exactly three blocks, so no padding comes in and the result has
        // 48 hex digits.
        String secret = des.encryptToHex("Now is the time for all ");

        assertEquals("3F50FAC9C69E4B8869EA48D2B665EB9A090D2DB8DE6899D4", secret);
        assertArrayEquals("Now is the time for all ".getBytes(), des.decryptFromHex(secret));
    }
}
