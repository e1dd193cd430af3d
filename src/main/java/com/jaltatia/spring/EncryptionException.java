package com.jaltatia.spring;

/**
 * Thrown when a value cannot be encrypted or decrypted, or the cipher cannot be set up.
 * 
 * @see TripleDesEncrypter
 */
public class EncryptionException extends Exception {

  /**
   * Fixed value, so the serialized form stays compatible across rebuilds.
   */
  private static final long serialVersionUID = 1L;

  public EncryptionException(String message, Throwable cause) {
    super(message, cause);
  }

}
