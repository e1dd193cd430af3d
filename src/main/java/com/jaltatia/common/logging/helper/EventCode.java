package com.jaltatia.common.logging.helper;

import com.jaltatia.common.logging.client.LogLevel;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message code whose text is kept in a resource bundle. A code made from a location resolves
 * against the bundle "location.messageCodes"; a code made from a name space (and level) resolves
 * against "nameSpace.EventCodes". The code is the key; the text may hold MessageFormat
 * placeholders {0}, {1}, ... for the event's parameters.
 */
public class EventCode {

    private static final String LOCATION_BUNDLE = "messageCodes";
    private static final String NAME_SPACE_BUNDLE = "EventCodes";

    private final String code;
    private final String nameSpace;
    private final LogLevel logLevel;
    private final String bundleName;

    /**
     * @param code the code, key into the location's messageCodes bundle
     * @param location the package-style location of the bundle, also the name space
     */
    public EventCode(String code, String location) {
        this.code = code;
        this.nameSpace = location;
        // Codes made from a location carry no level, so getLogLevel returns null for them.
        this.logLevel = null;
        // A location "com.x.app" resolves against the bundle "com.x.app.messageCodes"; the name
        // space is the location itself.
        this.bundleName = location + "." + LOCATION_BUNDLE;
    }

    /**
     * @param code the code, key into the name space's EventCodes bundle
     * @param nameSpace the package-style name space of the bundle
     * @param logLevel the level the event is logged at
     */
    public EventCode(String code, String nameSpace, LogLevel logLevel) {
        this.code = code;
        this.nameSpace = nameSpace;
        this.logLevel = logLevel;
        this.bundleName = nameSpace + "." + NAME_SPACE_BUNDLE;
    }

    public String getCode() {
        return code;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * @return the unformatted text of this code from its bundle
     * @throws AssertionError when the bundle or the code's key in it is missing
     */
    String getMessage() {
        try {
            // The bundle is looked up for the default locale on every call.
            return ResourceBundle.getBundle(bundleName).getString(code);
        } catch (MissingResourceException e) {
            // An Error rather than an exception, so a catch of Exception around logging does not
            // hide a code missing from its bundle.
            throw new AssertionError("No text for message code " + code + " in bundle " + bundleName, e);
        }
    }

    @Override
    public String toString() {
        // The bare code, so the code can be shown where the text cannot be resolved.
        return code;
    }
}
