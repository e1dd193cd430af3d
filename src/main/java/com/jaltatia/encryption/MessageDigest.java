package com.jaltatia.encryption;

/**
 *
 * This class provides access to a number of hashing/digests schemes. It provides functionality to select
 * a scheme and functionality to update and produce a digest from the digest class. This class wraps up
 * a number of digests to ensure their functionality
 */

public abstract class MessageDigest
{
  /**
   * Get Digest Instance
   *
   * @param alg The name of the digest algorithm
   * @return The MessageDigest class specified
   */
  public static MessageDigest getInstance(String alg) throws InstantiationException, IllegalAccessException,
      ClassNotFoundException
  {
    MessageDigest dig;
    // Unlike Cipher.getInstance, a failed lookup is thrown and not turned into null. The class
    // name is the argument with "Digest" appended.
    Class m = Class.forName("com.jaltatia.encryption." + alg + "Digest");
    dig = (MessageDigest) m.newInstance();
    return dig;
  }

  /**
   * Get Message Digest Name
   *
   * @return The MessageDigest name
   */
  public abstract String getName();
  /**
   * Reset Digest
   */
  public abstract void reset();
  /**
   * Update Digest
   *
   * @param input Added to the digest
   * @param offset Base offset
   * @param length Length to process (+offset)
   */
  public abstract void update(byte[] input, int offset, int length);
  /**
   * Update Digest
   *
   * @param buf Update the digest with a byte array
   */
  public void update(byte[] buf)
  {
    // Passing null throws NullPointerException here.
    this.update(buf, 0, buf.length);
  }
  /**
   * Update Digest
   *
   * @param s Update the digest with a String
   */
  public void update(String s)
  {
    // Uses the platform default charset, so the same text can hash differently on different
    // platforms.
    this.update(s.getBytes());
  }
  /**
   * Process Digest
   *
   * @return The Digest
   */
  public abstract byte[] digest();
  /**
   * Get Block Size
   *
   * @return The block size
   */
  public abstract int blockSize();
  /**
   * Get Hash Size
   *
   * @return The hash size
   */
  public abstract int hashSize();


}
