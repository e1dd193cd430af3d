package com.jaltatia.mgmt.trust;

import java.io.IOException;
import java.security.cert.CRL;
import java.util.List;

/**
 * This interface contains all the methods for querying the revocation checking configuration
 */
public interface RevocationInfo
{

    /**
     * Key names for revocation settings; the implementations read their values under other names
     * such as REVOC_VALIDATION.
     */
    public static final String REVOCATION_CHECK_ENABLED = "RevocationCheckEnabled";

    public static final String OCSP_PREFERRED = "OCSPPreferred";

    public static final String FALLBACK = "FallbackOnFailure";

    public static final String SOFT_FAIL = "SoftFailAllowed";

    public static final String ONLY_END_ENTITY = "OnlyEndEntity";

    public static final String CRL_FOLDER = "CRLFolder";

    /**
     * To determine if the revocation checking is enabled or disabled
     * 
     * @return true if revocation checking is enabled, false otherwise
     */
    public boolean isRevocationcheckingEnabled();

    /**
     * To determine if OCSP (Online Certificate Status Protocol) is preferred over CRL
     * 
     * @return true if OCSP is preferred, false otherwise
     */
    public boolean isOCSPPreffred();

    /**
     * To determine if fall back between OCSP and CRL is allowed or not.
     * 
     * @return true if fall back is allowed between OCSP and CRL, false otherwise
     */
    public boolean isFallbackAllowed();

    /**
     * To determine if Soft fail is allowed or not for certificate revocation checks.
     * 
     * @return true if soft fail is allowed, false otherwise
     */
    public boolean isSoftFailAllowed();

    /**
     * To check if validation should check only end entity or entire cert chain.
     * 
     * @return true if only end entity certificate should be validated, false otherwise
     */
    public boolean checkOnlyEndEntity();

    /**
     * Returns the list of currently loaded CRLs.
     * 
     * @return {@link List} of {@link CRL} objects
     * @throws IOException
     */
    public List<CRL> getCRLList() throws IOException;
}
