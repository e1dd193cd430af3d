package com.jaltatia.mgmt.trust;

/**
 * This factory is used to initialize database instance or file instance of {@link RevocationInfo}.
 * If database configuration details are present, {@link RevocationInfoDBImpl} will be initialized. {@link RevocationInfoFileImpl} will be initialized otherwise.
 */
public class RevocationInfoFactory
{

    private RevocationInfoFactory()
    {

    }

    /**
     * Returns an instance of revocationInfo to get revocation details either from db or file.
     * 
     * @return {@linkplain RevocationInfo} instance.
     */
    public static RevocationInfo getRevocationInfo()
    {
        // Only the presence of the property is checked; an unreadable or broken file still selects
        // the database implementation, which then falls back to its defaults.
        if (System.getProperty("revocation.properties.databaseConnectionFile") != null)
        {
            return new RevocationInfoDBImpl();
        }
        else
        {
            return new RevocationInfoFileImpl();
        }
    }

}
