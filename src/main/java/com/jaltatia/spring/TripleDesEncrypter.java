package com.jaltatia.spring;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Decrypts triple DES (DESede) encrypted strings.  Encrypted values are the
 * Base64 encoding of the cipher text of the UTF-8 bytes of the plain value.
 * 
 * @see DecryptingPropertyPlaceholderConfigurer
 */
public class TripleDesEncrypter {

  private static final String ALGORITHM = "DESede"; //$NON-NLS-1$

  /**
   * The key phrase; its first 24 bytes make the triple DES key.
   */
  private static final String KEY_PHRASE = "SPIRIT agent DESede key phrase"; //$NON-NLS-1$

  private SecretKey key;

  /**
   * Builds the triple DES key.
   * 
   * @throws EncryptionException if the platform does not support triple DES.
   */
  public TripleDesEncrypter() throws EncryptionException {
    try {
      // DESedeKeySpec uses the first 24 bytes and throws if there are fewer. The 30-byte phrase
      // gives 24 key bytes, and the last 6 are ignored.
      DESedeKeySpec keySpec = new DESedeKeySpec(KEY_PHRASE.getBytes(StandardCharsets.UTF_8));
      key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
    } catch (GeneralSecurityException e) {
      throw new EncryptionException("Creating the triple DES key: " + e.getMessage(), e);
    }
  }

  /**
   * Decrypts a Base64 encoded triple DES cipher text.
   * 
   * @param encrypted the Base64 encoded cipher text
   * @return the plain text
   * @throws EncryptionException if the value is not a valid cipher text for this key.
   */
  public String decrypt(String encrypted) throws EncryptionException {
    try {
      // A new Cipher is made on each call, so concurrent calls share only the key.
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      cipher.init(Cipher.DECRYPT_MODE, key);
      // The bare name "DESede" leaves mode and padding to the provider's defaults, and the
      // encrypting side must match them. A null argument raises NullPointerException, not
      // EncryptionException.
      byte[] plain = cipher.doFinal(Base64.decodeBase64(encrypted.getBytes(StandardCharsets.US_ASCII)));
      return new String(plain, StandardCharsets.UTF_8);
    } catch (GeneralSecurityException e) {
      throw new EncryptionException("Decrypting '" + encrypted + "': " + e.getMessage(), e);
    }
  }

}
