package com.jaltatia.common.logging.client;

import java.nio.charset.Charset;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginConfiguration;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;

/**
 * Log4j integration class.
 * 
 */
@Plugin(name = "CommonLoggingLayout", category = "Core", elementType = "layout", printObject = true)
public class CommonLoggingLayout extends AbstractStringLayout {
    
    /*
     * Attributes from the log4j configuration.
     */
    private CommonLoggingLayoutAttributes attributes = new CommonLoggingLayoutAttributes();
    
    /**
     * Layout constructor
     * 
     * @param config
     * @param charset 
     * @param throwable    --- sets the layout to whether to output stack trace, default is false.
     * @param localize     --- sets the layout to decode the parameterised message, default is false.
     * @param displayPath  --- sets the layout to display the class information, default is false.
     * @param facility     --- sets the layout's syslog facility
     * @param jdoOverwrite --- sets the layout to over-write the default syslog attributes
     * @param overwriteSyslogSeverity
     */
    protected CommonLoggingLayout(final Configuration config, final Charset charset,
            boolean throwable, boolean localize, boolean displayPath, int facility, String jdoOverwrite,
            boolean overwriteSyslogSeverity) {
        // The layout supplies no header or footer, so the two trailing arguments are null.
        super(config, charset, null, null);
        attributes.setThrowable(throwable);
        attributes.setLocalize(localize);
        attributes.setDisplayPath(displayPath);
        attributes.setFacility(facility);
        attributes.setJdoOverwrite(jdoOverwrite);
        attributes.setOverwriteSyslogSeverity(overwriteSyslogSeverity);
    }

    /**
     * Log4j calls this factory when it builds the layout from configuration; unset attributes take
     * the defaults declared on each parameter, and an absent jdoOverwrite arrives as null.
     */
    @PluginFactory
    public static CommonLoggingLayout createLayout(@PluginConfiguration final Configuration config,
            @PluginAttribute(value = "charset", defaultString = "US-ASCII") final Charset charset,
            @PluginAttribute(value = "throwable", defaultBoolean = false) boolean throwable,
            @PluginAttribute(value = "localize", defaultBoolean = false) boolean localize,
            @PluginAttribute(value = "displayPath", defaultBoolean = false) boolean displayPath,
            @PluginAttribute(value = "facility", defaultInt = 1) int facility,
            @PluginAttribute(value = "jdoOverwrite") String jdoOverwrite,
            @PluginAttribute(value = "overwriteSyslogSeverity", defaultBoolean = false) boolean overwriteSyslogSeverity) {

     // The facility is passed through unchecked, so a value outside 0..23 still reaches the PRI
     // calculation.
     return new CommonLoggingLayout(config, charset, throwable, localize, displayPath,
                facility, jdoOverwrite, overwriteSyslogSeverity);
    }

    /**
     * Each event is formatted anew into one complete line ending in the platform line separator.
     */
    @Override
    public String toSerializable(final LogEvent event) {
        // One attributes object per layout is shared by every event formatted through it, so it is
        // only read here.
        return StandardFormatter.format(event, attributes);
    }
}
