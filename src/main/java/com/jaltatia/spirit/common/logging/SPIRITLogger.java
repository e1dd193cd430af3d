package com.jaltatia.spirit.common.logging;

import com.jaltatia.common.logging.client.CommonLogManager;
import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.common.logging.client.Logger;

import java.net.URL;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * <p>
 * <i>Description:</i>
 * 
 * A SPIRITLogger is a wrapper of a Log4J Logger class that initializes it from a JDO config.
 * It provides new methods to mirror the IJOPENlogManager methods for Logging.
 * 
 */
@ Deprecated
public class SPIRITLogger extends Logger
{
    // This is the class that Log4J will intercept into for logging locations.
    // Appending a "." will remove this class from the log-stack line reference.
    static String FQCN = SPIRITLogger.class.getName() + ".";

    // The Log4J Logger being used for all logging.
    private Logger mLogger;

    // These are used by the module instantiating the SPIRIT Logger to identify what log type is used when calling the
    // 'getLogger' method.
    public static final String OPERATIONAL_LOG = "com.jaltatia.mgmt.fm.OperationalLogger";
    public static final String AUDIT_LOGGER = "com.jaltatia.mgmt.fm.AuditLogger";
    public static final String DEBUG_LOGGER = "com.jaltatia.mgmt.fm.DebugLogger";
    public static final String CONSOLE_LOGGER = "com.jaltatia.mgmt.fm.ConsoleLogger";
    public static final String FATAL_LOGGER = "com.jaltatia.mgmt.fm.FatalLogger";
    public static final String ROOT_LOGGER = "com.jaltatia.mgmt.fm.RootLogger";
    public static final String SECURITY_LOGGER = "com.jaltatia.mgmt.fm.SecurityLogger";

    // Location of a logging configuration file; not used.
    private static String configurationFileLocation;

    // The URL to the file with logging parameters; not used.
    private static URL configurationURL;

    // Set once at least one logger has been created
    private static boolean isInitialized = false;

    // Loggers created so far, by name.
    private static HashMap singleton = new HashMap();

    private static String hostName; // Used to generate MSGNAME for each log entry
    private static String processId; // Used to generate MSGNAME for each log entry
    private static String processName; // Used to generate MSGNAME for each log entry
    private static String productType; // Used to generate MSGNAME for each log entry
    private static TimeZone timeZone;

    private static final String HOST_NAME_DEFAULT = "noHostDefined";
    private static final String PROCESS_ID_DEFAULT = "noProcessId";
    private static final String PROCESS_NAME_DEFAULT = "noProcessName";
    private static final String PROCESS_TYPE_DEFAULT = "noProcessType";

    // Some predefined loggers
    private static SPIRITLogger securityLogger;
    private static SPIRITLogger debugLogger;
    private static SPIRITLogger auditLogger;
    private static SPIRITLogger operationalLogger;

    /**
     * Creates a SPIRITLogger with the given name and initializes its JDO.
     * 
     * @param aName
     */
    protected SPIRITLogger( String aName )
    {
        super( aName );
        // The JDO is set and initialized from the current static identity fields, so init must be
        // called before the first logger of a name is created, or that logger keeps the defaults.
        super.setJDO(aName);
        initializeJDO(aName);
    }

    /**
     * @deprecated
     */
    protected SPIRITLogger()
    {
    }

    /**
     * @param fullyQualifiedLoggerConfigFileName
     * @param loggerName
     * @return
     */
    @Deprecated
    public static synchronized SPIRITLogger getSPIRITLogger( String fullyQualifiedLoggerConfigFileName,
            String loggerName )
     {
         // The configuration file name is ignored; only the logger name matters.
         return getLogger(loggerName);
     }

    /**
     * @deprecated
     * @param url
     * @param loggerName
     * @return
     */
    @Deprecated
    public static synchronized SPIRITLogger getSPIRITLogger( URL url,
            String loggerName )
    {
        // The URL is ignored; only the logger name matters.
        return getLogger(loggerName);
    }

    /**
     * @deprecated
     * @param loggerName
     * @return
     */
    @Deprecated
    public static SPIRITLogger getLogger( String loggerName )
    {
        SPIRITLogger logger = null;

        // Both branches create and cache a logger when none exists. On a first call the else
        // branch overwrites any entry under that name. The map is unsynchronized, so concurrent
        // first calls may build two instances.
        if ( isInitialized() )
        {
            logger = (SPIRITLogger) singleton.get( loggerName );

            if ( logger == null )
            {
                logger = new SPIRITLogger( loggerName );
                singleton.put( loggerName, logger );
            }
        }
        else
        {
            logger = new SPIRITLogger( loggerName );
            singleton.put( loggerName, logger );
        }

        return logger;
    }

    /**
     * @deprecated
     * @param aClass
     * @return
     */
    @Deprecated
    public static SPIRITLogger getLogger( Class aClass )
    {
        return getLogger( aClass.getName() );
    }

    /**
     * @deprecated
     * @return
     */
    @Deprecated
    public static SPIRITLogger getRootLogger()
    {
        // Not cached and built with no name or JDO, so each call gives a fresh uninitialized
        // logger.
        return new SPIRITLogger();
    }

    @Deprecated
    public Logger getLog4jLogger()
    {
        return mLogger;
    }

    /**
     * Debug level logging. This is done in place of a call to the Log4Logger.
     * 
     * @param aMsg
     */
    @Deprecated
    public void debug( Object aMsg )
    {
        debug( aMsg, null );
    }

    /**
     * Debug level logging. This is done in place of a call to the Log4Logger.
     * 
     * @param aMsg
     * @param aThrowable
     */
    @Deprecated
    public void debug( Object aMsg, Throwable aThrowable )
    {
        // The throwable is dropped; only the message is logged at DEBUG level.
        super.log( aMsg, null, LogLevel.DEBUG );
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static SPIRITLogger getSPIRITFatalLogger()
    {
        // Creates a new instance on every call and bypasses the cache, so each call reinitializes
        // the fatal logger's JDO.
        return new SPIRITLogger( FATAL_LOGGER );
    }

    /**
     * Return a Fatal Logger
     * 
     * @return
     */
    @Deprecated
    public static SPIRITLogger getFatalLogger()
    {
        return getSPIRITFatalLogger();
    }

    private static boolean isEmpty( String fieldValue )
    {
        // Treats whitespace-only values as empty, so "  " falls back to the default.
        return ( fieldValue == null || fieldValue.trim().length() == 0 );
    }

    private static boolean isInitialized()
    {
        // Once any logger is cached the flag latches true and never resets.
        if ( singleton.size() > 0 )
        {
            isInitialized = true;
        }
        return isInitialized;
    }
    
    /**
     * @param hostName
     * @param processId
     * @param processName
     * @param productType
     * @param timeZone
     */
    @Deprecated
    public static void init( String hostName, String processId, String processName, String productType, TimeZone timeZone )
    {
        // Takes effect only for loggers created afterwards; already cached loggers keep the
        // identity they were initialized with.
        SPIRITLogger.hostName = hostName;
        SPIRITLogger.processId = processId;
        SPIRITLogger.processName = processName;
        SPIRITLogger.productType = productType;
        SPIRITLogger.timeZone = timeZone;
    }

    /**
     * @param fullyQualifiedLoggerConfigFileName
     * @param hostName
     * @param processId
     * @param processName
     * @param productType
     * @param timeZone
     */
    @Deprecated
    public static void init( String fullyQualifiedLoggerConfigFileName, String hostName, String processId,
            String processName, String productType, TimeZone timeZone )
    {
        // The configuration file name is ignored.
        SPIRITLogger.init( hostName, processId, processName, productType, timeZone );
    }

    /**
     * Returns an Operational Logger
     * 
     * @return
     */
    @Deprecated
    public static SPIRITLogger getOperationalLogger()
    {
        // Lazily cached in a static field without locking; the first caller also fixes the
        // identity this logger uses.
        if ( operationalLogger == null )
        {
            operationalLogger = getLogger( OPERATIONAL_LOG );
        }
        return operationalLogger;
    }

    /**
     * Returns an Audit Logger
     * 
     * @return
     */
    @Deprecated
    public static SPIRITLogger getAuditLogger()
    {
        if ( auditLogger == null )
        {
            auditLogger = getLogger( AUDIT_LOGGER );
        }
        return auditLogger;
    }

    /**
     * Returns a Debug Logger
     * 
     * @return
     */
    @Deprecated
    public static SPIRITLogger getDebugLogger()
    {
        if ( debugLogger == null )
        {
            debugLogger = getLogger( DEBUG_LOGGER );
        }
        return debugLogger;
    }

    /**
     * Return a Security Logger
     * 
     * @return
     */
    @Deprecated
    public static SPIRITLogger getSecurityLogger()
    {
        if ( securityLogger == null )
        {
            securityLogger = getLogger( SECURITY_LOGGER );
        }
        return securityLogger;
    }

    /**
     * @param loggerName
     */
    private static void initializeJDO( String loggerName )
    {
        // Each getter below replaces an empty field with its default and stores it, so a later
        // init with blanks is repaired again at the next creation.
        CommonLogManager.initializeJDO(loggerName, getHostName(), getSpiritLoggerProcessId(), getSpiritLoggerProcessName(),
                getSpiritLoggerTimeZone(), getSpiritLoggerProcessType());
    }

    /**
     * Use this callback method to obtain the mo hostName
     * 
     * @return
     */
    private static String getHostName()
    {
        if ( isEmpty( hostName ) )
        {
            hostName = HOST_NAME_DEFAULT;
        }

        return hostName;
    }

    /**
     * Use this callback method to obtain the mo processId
     * 
     * @return
     */
    private static String getSpiritLoggerProcessId()
    {
        if ( isEmpty( processId ) )
        {
            processId = PROCESS_ID_DEFAULT;
        }

        return processId;
    }

    /**
     * Use this callback method to obtain the mo processName
     * 
     * @return
     */
    private static String getSpiritLoggerProcessName()
    {
        if ( isEmpty( processName ) )
        {
            processName = PROCESS_NAME_DEFAULT;
        }

        return processName;
    }

    /**
     * Use this callback method to obtain the mo processType
     * 
     * @return
     */
    private static String getSpiritLoggerProcessType()
    {
        if ( isEmpty( productType ) )
        {
            productType = PROCESS_TYPE_DEFAULT;
        }

        return productType;
    }

    /**
     * Use this callback method to obtain the mo timeZone
     * 
     * @return
     */
    private static TimeZone getSpiritLoggerTimeZone()
    {
        if ( timeZone == null )
        {
            // Captured once; later changes to the JVM default are not picked up.
            timeZone = TimeZone.getDefault();
        }

        return timeZone;
    }
}
