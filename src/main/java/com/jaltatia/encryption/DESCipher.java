package com.jaltatia.encryption;

import javax.crypto.spec.SecretKeySpec;

/**
 *
 * This class implements the Data Encryption Standard (DES) cipher. It crypts raw 8 byte
 * blocks (ECB, no padding): the callers pad their data to a multiple of 8 bytes.
 */

public final class DESCipher extends Cipher
{
  /**
   * Encrypt
   *
   * @param in The bytes to encrypt, a multiple of 8 long
   * @return The encrypted bytes
   */
  public byte[] encrypt(byte[] in)
  {
    return crypt(javax.crypto.Cipher.ENCRYPT_MODE, in);
  }
  /**
   * Decrypt
   *
   * @param in The bytes to decrypt, a multiple of 8 long
   * @return The decrypted bytes
   */
  public byte[] decrypt(byte[] in)
  {
    return crypt(javax.crypto.Cipher.DECRYPT_MODE, in);
  }
  /**
   * Set Key Parameters
   *
   * @param key byte array containing the 8 byte key
   */
  public void setKey(byte [] key)
  {
    // Only the first 8 bytes of the array are used; a shorter array makes SecretKeySpec throw
    // IllegalArgumentException.
    this.key = new SecretKeySpec(key, 0, 8, "DES");
  }
  /**
   * Get Cipher Name
   *
   * @return The Cipher Name
   */
  public String getName()
  {
    return "DES";
  }

  private byte[] crypt(int mode, byte[] in)
  {
    try {
      // A new JCE cipher on each call, so no cipher state is shared between calls or threads.
      javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
      des.init(mode, key);
      // ECB: each 8-byte block is crypted on its own, so equal input blocks give equal output
      // blocks.
      return des.doFinal(in);
    }
    catch (Exception e) { throw new IllegalStateException("DES " + e.getMessage(), e); }
  }

  private SecretKeySpec key = null;
}
