package com.jaltatia.spirit.security.callback;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Callback handler for the SPIRIT login modules. It answers the user name
 * (NameCallback), the password (PasswordCallback) and the client X509
 * certificates (SpiritX509Callback) it was created with.
 */
public class SpiritCallbackHandler implements CallbackHandler {

	private String userName;

	private char[] password;

	private X509Certificate[] certificates;

	/**
	 * @param userName the user name, may be null
	 * @param password the password, may be null
	 * @param certificates the client certificate chain, may be null
	 */
	public SpiritCallbackHandler(String userName, char[] password,
			X509Certificate[] certificates) {
		this.userName = userName;
		// The copies mean later changes to the caller's arrays do not change what the callbacks
		// are answered with.
		if (password != null) {
			this.password = (char[]) password.clone();
		}
		if (certificates != null) {
			this.certificates = (X509Certificate[]) certificates.clone();
		}
	}

	/**
	 * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
	 */
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(userName);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password);
			} else if (callbacks[i] instanceof SpiritX509Callback) {
				((SpiritX509Callback) callbacks[i]).setCertificates(certificates);
			} else {
				// Callbacks earlier in the array have already been filled when this exception is
				// thrown for an unknown one.
				throw new UnsupportedCallbackException(callbacks[i],
						"Unrecognized Callback");
			}
		}
	}
}
