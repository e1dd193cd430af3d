package com.jaltatia.encryption;

/**
 * Private Key Interface
 *
 * <p>This should be implemented by any class that represents a private encryption key</p>
 */
public interface PrivateKey extends Key
{
}
