package com.jaltatia.encryption;

/**
 * Public Key Interface
 *
 * <p>This class should be implemented by any class that represents a public encryption key</p>
 */
public interface PublicKey extends Key
{
}
