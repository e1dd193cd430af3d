package com.jaltatia.encryption;

import java.math.BigInteger;

/**
 * RSA Public Key
 *
 * <p>This class represents a public RSA encryption key</p>
 */
public class RSAPublicKey extends RSAKey implements PublicKey
{
  /**
   * RSAPublicKey
   *
   * constructor that serves as a wrapper for the base RSAKey class
   *
   * @param e the exponent of the key represented as a BigInteger
   * @param n the modulus of the key represented as a BigInteger
   */
  public RSAPublicKey(BigInteger e, BigInteger n)
  {
    // Exponent comes first and modulus second, both handed to RSAKey as given.
    super(e, n);
  }
}
