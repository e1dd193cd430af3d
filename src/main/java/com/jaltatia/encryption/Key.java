package com.jaltatia.encryption;

import java.io.Serializable;

/**
 * Key Interface
 *
 * <p>This should be implemented by any class that describes an encryption key.</p>
 */
public interface Key extends Serializable
{
  /**
   * Get Algorithm Name
   *
   * @return The name of the algorithm used for this key
   */
  public String getAlgorithm();

  /**
   * Get Format Name
   *
   * @return The format name for this key
   */
  public String getFormat();

  /**
   * Get Key Data
   *
   * @return Encoded form of this key
   */
  public byte[] getEncoded();
}
