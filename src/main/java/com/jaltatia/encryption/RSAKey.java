package com.jaltatia.encryption;

import java.math.BigInteger;

/**
 * RSA Key
 *
 * <p>This class is the base of the RSA encryption keys: an exponent and a modulus</p>
 */
public class RSAKey implements Key
{
  /**
   * RSAKey
   *
   * @param e the exponent of the key represented as a BigInteger
   * @param n the modulus of the key represented as a BigInteger
   */
  public RSAKey(BigInteger e, BigInteger n)
  {
    this.e = e;
    this.n = n;
  }
  /**
   * Get Algorithm Name
   *
   * @return The name of the algorithm used for this key
   */
  public String getAlgorithm()
  {
    return "RSA";
  }
  /**
   * Get Format Name
   *
   * @return The format name for this key
   */
  public String getFormat()
  {
    return "RAW";
  }
  /**
   * Get Key Data
   *
   * @return the exponent then the modulus, each as a 4 byte length and its bytes
   */
  public byte[] getEncoded()
  {
    // toByteArray gives big-endian two's-complement bytes, so a modulus with its top bit set gains
    // a leading zero byte. For example, e = 65537 takes 3 bytes and a 2048-bit n takes 257, so the
    // array is 8 + 3 + 257 = 268 bytes.
    byte[] be = e.toByteArray(), bn = n.toByteArray();
    // The 8 covers the two 4-byte length prefixes written by putInt.
    java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(8 + be.length + bn.length);
    buf.putInt(be.length).put(be).putInt(bn.length).put(bn);
    return buf.array();
  }

  private BigInteger e, n;
}
