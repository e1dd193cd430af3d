package com.jaltatia.encryption;

/**
 *
 * This class implements a Bypass Cipher. NoEncrypt basically will do nothing with the
 * text passed to it - it returns what it receives. NOTE the key is redundant (not needed)
 */

public final class NoEncrypt extends Cipher
{
  /**
   * Encrypt
   *
   * @param in The string to encrypt
   * @return The encrypted string
   */
  public byte[] encrypt(byte[] in)
  {
    // Returns the same array, so writing to the result also changes the input.
    return in;
  }
  /**
   * Decrypt
   *
   * @param in The string to decrypt
   * @return The decrypted string
   */
  public byte[] decrypt(byte[] in)
  {
    return in;
  }
  /**
   * Set Key Parameters
   *
   * @param key byte array containing the key
   */
  public void setKey(byte [] key)
  {
    // Any key is ignored.
    return;
  }
  /**
   * Get Cipher Name
   *
   * @return The Cipher Name
   */
  public String getName()
  {
    return "NoEncrypt";
  }
}
