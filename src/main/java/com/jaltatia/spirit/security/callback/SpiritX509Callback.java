package com.jaltatia.spirit.security.callback;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

/**
 * Provides methods to access and update the client X509 certificates during the login procedure.
 * The client callback handler uses this callback to provide the X509 certificates to the validation procedure.
 * Callback handler must simply reply on the {@link #setCertificates(X509Certificate[])} 
 * method during the callback, and the login module can then 
 * retrieve the certificates through the {@link #getCertificates()} method when the callback is returned.
 */
public class SpiritX509Callback implements Callback {
	
	/** the certificates passed to the login module */
	private X509Certificate[] certificates;		

	/**
	 * Default constructor.
	 */
	public SpiritX509Callback() {
	}

	/**
	 * Constructor with an array of {@link X509Certificate}s.
	 * @param certificates array of <code>X509Certificate</code>s to use.
	 */
	public SpiritX509Callback(X509Certificate[] certificates) {
		// The array is copied here, so later changes to the caller's array do not reach this
		// callback.
		setCertificates(certificates);
	}

	/**
	 * Returns a copy of the array of {@link X509Certificate}s which has been passed to the login module.
	 * @return copy of the array of <code>X509Certificate</code>s, or null if there are none
	 */
	public X509Certificate[] getCertificates() {
		X509Certificate[] certCopy = null;
		// An empty stored array is reported as null, just like a missing one, so callers only need
		// one check.
		if(certificates != null && certificates.length != 0) {
			certCopy = new X509Certificate[certificates.length];
			// The copy is shallow: the certificate objects themselves are shared, only the array
			// is new.
			System.arraycopy(certificates, 0, certCopy, 0, certificates.length);
		}
		return certCopy;
	}

	/**
	 * Stores a copy of the given array of {@link X509Certificate}s as the certificates
	 * used by the login module.
	 * @param c array of <code>X509Certificate</code>s
	 */
	public void setCertificates(X509Certificate[] c) {
		if(c == null) {
			certificates = null;
		}
		else {
			// A zero-length array is stored as given, but getCertificates still returns null for
			// it.
			this.certificates = new X509Certificate[c.length];
			System.arraycopy(c, 0, this.certificates, 0, c.length);
		}
	}
}
