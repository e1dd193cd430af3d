package com.jaltatia.mgmt.trust;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.mgmt.trust.logging.LogEventCode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.cert.CRL;
import java.util.List;
import java.util.Properties;

/**
 * This is used to read the properties from the file.
 */
public class RevocationInfoFileImpl implements RevocationInfo
{

    private String revocationPropertiesFile;

    private Properties revocationProperties = new Properties();

    private static Logger logger = LogEventCode.getLogger();

    private String revoc_Validation_Value = "BEST_EFFORT";

    private String revoc_Type_Value = "CRL";

    private String type_Preference_Value = "CRL";

    private String check_Method_Value = "ONLY_END_ENTITY";

    protected RevocationInfoFileImpl()
    {
        // A null value is logged and every flag keeps its default.
        this.revocationPropertiesFile = System.getProperty("revocation.properties.file");
        try
        {
            if (revocationPropertiesFile != null)
            {
                try (FileInputStream fileInputStream = new FileInputStream(revocationPropertiesFile))
                {
                    revocationProperties.load(fileInputStream);
                    // Called inside the try so values are read only after a successful load; a
                    // failed load leaves the defaults.
                    readValues();
                }

                if (logger.isFineEnabled())
                    logger.fine(revocationProperties.toString());
            }
            else
            {
                logger.error("System property revocation.properties.file not set");
            }
        }
        catch (FileNotFoundException e)
        {
            logger.error("Unable to find file : " + revocationPropertiesFile, e);
        }
        catch (IOException e)
        {
            logger.error("Error while reading file : " + revocationPropertiesFile, e);
        }
    }

    /**
     * Reads the valid properties for revocation checking.
     */
    public void readValues()
    {
        // Missing keys take the same defaults as the field initializers, so the result matches
        // whether or not the file sets them.
        revoc_Validation_Value = revocationProperties.getProperty("REVOC_VALIDATION", "BEST_EFFORT");
        revoc_Type_Value = revocationProperties.getProperty("REVOC_TYPE", "CRL");
        type_Preference_Value = revocationProperties.getProperty("TYPE_PREFERENCE", "CRL");
        check_Method_Value = revocationProperties.getProperty("CHECK_METHOD", "ONLY_END_ENTITY");

    }

    /**
     * To determine if the revocation checking is enabled or disabled
     * 
     * @return true if revocation checking is enabled, false otherwise
     */
    @Override
    public boolean isRevocationcheckingEnabled()
    {
        // Any value other than these two, including NONE, disables checking.
        if (revoc_Validation_Value.equals("BEST_EFFORT"))
            return true;
        else if (revoc_Validation_Value.equals("MANDATORY"))
            return true;

        return false;
    }

    /**
     * To determine if OCSP (Online Certificate Status Protocol) is preferred over CRL
     * 
     * @return true if OCSP is preferred, false otherwise
     */
    @Override
    public boolean isOCSPPreffred()
    {
        if (revoc_Type_Value.equals("OCSP"))
            return true;
        else if (revoc_Type_Value.equals("BOTH") && type_Preference_Value.equals("OCSP"))
            return true;

        return false;

    }

    /**
     * To determine if fall back between OCSP and CRL is allowed or not.
     * 
     * @return true if fall back is allowed between OCSP and CRL, false otherwise
     */
    @Override
    public boolean isFallbackAllowed()
    {
        if (revoc_Type_Value.equals("BOTH"))
            return true;

        return false;

    }

    /**
     * To determine if Soft fail is allowed or not for certificate revocation checks.
     * 
     * @return true if soft fail is allowed, false otherwise
     */
    @Override
    public boolean isSoftFailAllowed()
    {
        // Any value other than MANDATORY or NONE allows soft fail.
        if (revoc_Validation_Value.equals("MANDATORY"))
            return false;
        else if (revoc_Validation_Value.equals("NONE"))
            return false;

        return true;

    }

    /**
     * To check if validation should check only end entity or entire cert chain.
     * 
     * @return true if only end entity certificate should be validated, false otherwise
     */
    @Override
    public boolean checkOnlyEndEntity()
    {
        // Any value but CERT_CHAIN checks only the end entity.
        if (check_Method_Value.equals("CERT_CHAIN"))
            return false;

        return true;

    }

    /**
     * Returns the list of currently loaded CRLs.
     * 
     * @return {@link List} of {@link CRL} objects
     * @throws IOException
     */
    @Override
    public List<CRL> getCRLList() throws IOException
    {
        // The first call builds the holder and can throw if the CRL folder cannot be watched; the
        // holder is retried on later calls.
        CRLHolder cRLHolder = CRLHolder.getInstance();
        return cRLHolder.getLoadedCRLs();
    }

}
