/*
 * Reads revocation settings from a database whose connection details come from the file named by
 * the revocation.properties.databaseConnectionFile system property. The constructor loads that
 * file, then opens one JDBC connection, reads four settings from the tmconfdata table into string
 * fields, and closes the connection. The boolean query methods are worked out from those strings
 * only; when any step fails, the logged error leaves the defaults BEST_EFFORT, CRL, CRL and
 * ONLY_END_ENTITY in place. CRLs do not come from the database but from the shared CRLHolder
 * singleton.
 */
package com.jaltatia.mgmt.trust;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.mgmt.trust.logging.LogEventCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.CRL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * This class is used as default database implementation for revocation.
 */
public class RevocationInfoDBImpl implements RevocationInfo
{

    /**
     * Used only during construction; createDBConnection closes it once readValues has finished.
     */
    private Connection connection = null;

    /**
     * Holds whichever statement readValues created, plain or prepared, so it can be closed after
     * the rows are read.
     */
    private Statement stmt = null;

    private static Logger logger = LogEventCode.getLogger();

    private String dbDriver = null;

    private String dbUrl = null;

    private String dbUserName = null;

    private String dbPassword = null;

    private File propertiesFile = null;

    private FileInputStream fin = null;

    /**
     * Profile name from the connection file; when empty, readValues queries the four fixed keys
     * instead of a profile.
     */
    private String revoc_mode = "";

    /**
     * These four defaults stay in force when the database cannot be read or a key has no row.
     */
    private String revoc_Validation_Value = "BEST_EFFORT";

    private String revoc_Type_Value = "CRL";

    private String type_Preference_Value = "CRL";

    private String check_Method_Value = "ONLY_END_ENTITY";

    public RevocationInfoDBImpl()
    {
        // Every exception, including ClassNotFoundException from driver loading, is caught here,
        // so construction never fails and the defaults apply.
        try
        {
            //reading properties from the database connection file
            if (readProperties())
            {
                //if success loading JDBC driver and establishing connection with DB.  
                if (createDBConnection())
                {
                    logger.fine("DB connection is successful");
                }
                else
                {
                    logger.error("Failure occurred in DB connection");
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Exception occurred while loading JDDB driver ", e);
        }
    }

    /**
     * Reads the database connection file to load database properties  
     * @return true if loading properties is success. false otherwise
     */
    private boolean readProperties()
    {
        try
        {
            // When the property is unset, nothing is read and the method still returns true.
            if (System.getProperty("revocation.properties.databaseConnectionFile") != null)
            {

                propertiesFile = new File(System.getProperty("revocation.properties.databaseConnectionFile"));

                fin = new FileInputStream(propertiesFile);
                Properties revocProps = new Properties();
                revocProps.load(fin);
                //Details of DB
                dbDriver = revocProps.getProperty("dbDriver", "").trim();
                dbUrl = revocProps.getProperty("dbUrl", "").trim();
                dbUserName = revocProps.getProperty("dbUserName", "").trim();
                dbPassword = revocProps.getProperty("dbPassword", "").trim();
                // profile name revocation_check
                revoc_mode = revocProps.getProperty("revocationCheckProfile", "").trim();

            }
        }
        catch (Exception e)
        {
            logger.error(e);
            // Returning false makes the constructor skip the database step, so the defaults
            // remain.
            return false;

        }
        finally
        {
            try
            {
                if (fin != null)
                {
                    fin.close();
                }
            }
            catch (IOException e)
            {
                logger.error(e);
            }

        }
        return true;

    }

    /**
     * loading JDBC driver and establishing connection with DB
     * @return true if the connection was established, false otherwise
     * @throws ClassNotFoundException
     */
    private boolean createDBConnection() throws ClassNotFoundException

    {
        //Load driver for DB
        Class.forName(dbDriver);
        //Try if username is not configured for database.
        if (dbUserName.equals(""))
        {
            try
            {
                // An empty user name selects the form of getConnection that takes only the URL.
                connection = DriverManager.getConnection(dbUrl);
                //if connection is successful read the flags from DB
                readValues();

            }
            catch (SQLException e)
            {
                logger.error("Database connection error occurred ", e);
                return false;
            }
            finally
            {
                // The connection is closed whether readValues succeeded or not; the values it read
                // are already in the fields.
                if (connection != null)
                {
                    try
                    {
                        connection.close();
                    }
                    catch (SQLException e)
                    {
                        logger.error("Error occurred while closing database connection", e);
                    }
                }

            }

        }
        else
        {
            //database configured with username and password
            try
            {
                connection = DriverManager.getConnection(dbUrl, dbUserName, dbPassword);
                //if connection is successful read the flags from DB
                readValues();
            }
            catch (SQLException e)
            {
                logger.error("Database connection error occurred ", e);
                return false;
            }
            finally
            {
                if (connection != null)
                {
                    try
                    {
                        connection.close();
                    }
                    catch (SQLException e)
                    {
                        logger.error("Error occurred while closing database connection", e);
                    }
                }

            }
        }
        return true;

    }

    private void readValues()
    {
        if (connection == null)
            System.err.println("Connection is null Returning TRUE");
        else
        {
            try
            {

                StringBuilder query = new StringBuilder("");
                ResultSet rs;
                //revoc_mode refers to the profile name in database. If this field is not empty, the flags are fetched from that profile, otherwise from the default keys.
                if (!revoc_mode.equals(""))
                {
                    // The pattern matches any key ending with the profile name. Example: profile
                    // STRICT matches REVOC_TYPE_STRICT, and the prefix checks below send its value
                    // to revoc_Type_Value.
                    query = new StringBuilder("select key, value from tmconfdata where key like ?");
                    PreparedStatement pstmt = connection.prepareStatement(query.toString());
                    pstmt.setString(1, "%" + revoc_mode);
                    stmt = pstmt;
                    rs = pstmt.executeQuery();
                }
                else
                {
                    stmt = connection.createStatement();
                    query = new StringBuilder(
                            "select key, value from tmconfdata where key in ('CHECK_METHOD', 'TYPE_PREFERENCE', 'REVOC_TYPE', 'REVOC_VALIDATION')");
                    rs = stmt.executeQuery(query.toString());
                }
                // Each row overwrites the field its key prefix selects, so if two rows share a
                // prefix, the last row returned wins.
                while (rs.next())
                {
                    if (rs.getString("key").startsWith("REVOC_VALIDATION"))
                        revoc_Validation_Value = rs.getString("value");
                    else if (rs.getString("key").startsWith("REVOC_TYPE"))
                        revoc_Type_Value = rs.getString("value");
                    else if (rs.getString("key").startsWith("TYPE_PREFERENCE"))
                        type_Preference_Value = rs.getString("value");
                    else if (rs.getString("key").startsWith("CHECK_METHOD"))
                        check_Method_Value = rs.getString("value");
                }
                rs.close();
                if (stmt != null)
                    stmt.close();
            }
            catch (Exception e)
            {
                logger.error(e);
            }

        }

    }

    @Override
    public boolean isRevocationcheckingEnabled()
    {
        // Only BEST_EFFORT and MANDATORY enable checking; NONE or any other value, compared
        // case-sensitively, disables it.
        if (revoc_Validation_Value.equals("BEST_EFFORT"))
            return true;
        else if (revoc_Validation_Value.equals("MANDATORY"))
            return true;

        return false;

    }

    @Override
    public boolean isOCSPPreffred()
    {
        // Example: REVOC_TYPE BOTH with TYPE_PREFERENCE CRL gives false, and BOTH with OCSP gives
        // true.
        if (revoc_Type_Value.equals("OCSP"))
            return true;
        else if (revoc_Type_Value.equals("BOTH") && type_Preference_Value.equals("OCSP"))
            return true;

        return false;

    }

    @Override
    public boolean isFallbackAllowed()
    {
        if (revoc_Type_Value.equals("BOTH"))
            return true;

        return false;
    }

    @Override
    public boolean isSoftFailAllowed()
    {
        // Soft fail is refused only for MANDATORY and NONE, so BEST_EFFORT or an unknown value
        // allows it.
        if (revoc_Validation_Value.equals("MANDATORY"))
            return false;
        else if (revoc_Validation_Value.equals("NONE"))
            return false;

        return true;
    }

    @Override
    public boolean checkOnlyEndEntity()
    {
        // Only the exact value CERT_CHAIN selects the whole chain; any other value means end
        // entity only.
        if (check_Method_Value.equals("CERT_CHAIN"))
            return false;

        return true;
    }

    @Override
    public List<CRL> getCRLList() throws IOException
    {
        // Can throw IOException when the first CRLHolder construction fails to register its folder
        // watch.
        CRLHolder cRLHolder = CRLHolder.getInstance();
        return cRLHolder.getLoadedCRLs();
    }

}
