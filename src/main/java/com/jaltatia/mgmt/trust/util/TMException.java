package com.jaltatia.mgmt.trust.util;

/**
 * Thrown by the trust management client when a certificate request cannot be completed: the
 * certificate authority refused or failed the request, or the issued certificates could not be
 * made or stored.
 */
public class TMException extends Exception {

    private static final long serialVersionUID = 1L;

    public TMException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying security, I/O or EST exception available as the cause.
     */
    public TMException(String message, Throwable cause) {
        super(message, cause);
    }
}
