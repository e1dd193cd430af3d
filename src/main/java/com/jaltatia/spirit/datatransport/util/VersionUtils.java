package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.util.logging.LoggingIface;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class containing version helper functions.
 */
public class VersionUtils {

    ///
    /// Constants
    ///
    public static final String VERSION_BUNDLE = "com.jaltatia.spirit.datatransport.util.version";

    /**
     * Keys looked up in the version bundle. All six must be present, or the version reads as
     * UNKNOWN.
     */
    public static final String VERSION_MAJOR = "release.version.major";
    public static final String VERSION_MINOR = "release.version.minor";
    public static final String VERSION_SERVICE_PACK = "release.version.servicepack";
    public static final String VERSION_SERVICE_RELEASE = "release.version.servicerelease";
    public static final String VERSION_BUILD = "release.version.build";
    public static final String VERSION_BUILD_TIME = "release.version.build.time";
    public static final String UNKNOWN_VERSION_STRING = "UNKNOWN";

    /**
     * Example: values 1, 2, 0, 3, 45 and a build time T format as "1.2.0.3.45 (T)".
     */
    private static final String VERSION_FORMAT = "{0}.{1}.{2}.{3}.{4} ({5})";

    ///
    /// Class Properties
    ///
    private static String VersionString = "";

    ///
    /// Private defines
    ///
    private static final int DT_MESSAGE_VERSION = 1000;

    /**
     * Default protected constructor to prevent instantiation
     */
    protected VersionUtils() {
    }

    /**
     * Gets the ResourceBundle containing the Version information
     * @return version ResourceBundle
     */
    protected ResourceBundle getVersionBundle() throws MissingResourceException {
        // Overridable so that a subclass can supply another bundle to
        // getCurrentAppVersion(VersionUtils).
        return ResourceBundle.getBundle(VERSION_BUNDLE);
    }

    /**
     * Get the Message version of messages that this software can understand.
     * @return message version
     */
    public static int getCurrentMessageVersion() {
        // A non-empty system property overrides the built-in message version. A non-numeric value
        // throws NumberFormatException.
        String versionToReturn = System.getProperty("spirit.dt.test.version");

        if (versionToReturn == null || versionToReturn.equals("")) {
            return DT_MESSAGE_VERSION;
        } else {
            return Integer.parseInt(System.getProperty("spirit.dt.test.version"));
        }
    }

    /**
     * Get the current version of DataTransport Application.
     * @return application version String
     */
    public static synchronized String getCurrentAppVersion() {
        // Cached result. The method is synchronized with the overload so the cache is filled once.
        if (!"".equals(VersionString)) {
            return VersionString;
        }

        return getCurrentAppVersion(new VersionUtils());
    }

    /**
     * Get the current application version from a resource bundle.
     * This looks at the resource bundle given, parses it, and returns the version
     * from the parsed bundle.
     * @param version which version resource bundle should be parsed
     * @return current version of application
     */
    static synchronized String getCurrentAppVersion(VersionUtils version) {
        ResourceBundle resource = null;
        try {
            resource = version.getVersionBundle();
            VersionString = MessageFormat.format(VERSION_FORMAT,
                                               resource.getString(VERSION_MAJOR),
                                               resource.getString(VERSION_MINOR),
                                               resource.getString(VERSION_SERVICE_PACK),
                                               resource.getString(VERSION_SERVICE_RELEASE),
                                               resource.getString(VERSION_BUILD),
                                               resource.getString(VERSION_BUILD_TIME));
        } catch (MissingResourceException x) {
            LoggingIface logger = new SPIRITCommonLogger(SPIRITLogManager.getLogManager());
            logger.log(DTMsgCode.FAILED_LOAD_DT_VERSION_NUMBER, x);
            // A missing bundle or key is logged and cached as UNKNOWN rather than thrown.
            VersionString = UNKNOWN_VERSION_STRING;
        }

        return VersionString;
    }
}
