package com.jaltatia.mgmt.trust.tmclient;

import com.jaltatia.mgmt.trust.data.TMCertificateRequestData;

/**
 * Gives the certificate request for a set of request settings.
 */
public class TMCertificateRequestFactory {

    /**
     * Every call makes a new request that keeps this data object, so a later setKeyLength call
     * affects it.
     */
    public TMCertificateRequest getCertificateRequestInstance(TMCertificateRequestData data) {
        return new TMCertificateRequest(data);
    }
}
