package com.jaltatia.common.logging.client;

/**
 * Plain holder for the layout settings, passed to StandardFormatter on every event.
 */
public class CommonLoggingLayoutAttributes {
    
    /*
     * Attributes from the log4j configuration.
     */
    private boolean throwable = false;
    private boolean localize = false;
    private boolean displayPath = false;
    /**
     * Matches the layout factory default of 1, so an unset facility gives the same PRI either way.
     */
    private int facility = StandardFormatter.FACILITY_DEFAULT;
    /**
     * Null means no custom record class; the formatter then uses the logger's own record or the
     * message itself.
     */
    private String jdoOverwrite = null;
    /**
     * Stored but never read by StandardFormatter, so changing it has no effect on output.
     */
    private boolean overwriteSyslogSeverity = false;
    
    /**
     * @return the throwable
     */
    public boolean isThrowable() {
        return throwable;
    }
    
    /**
     * @param throwable the throwable to set
     */
    public void setThrowable(boolean throwable) {
        this.throwable = throwable;
    }
    
    /**
     * @return the localize
     */
    public boolean isLocalize() {
        return localize;
    }
    
    /**
     * @param localize the localize to set
     */
    public void setLocalize(boolean localize) {
        this.localize = localize;
    }
    
    /**
     * @return the displayPath
     */
    public boolean isDisplayPath() {
        return displayPath;
    }
    
    /**
     * @param displayPath the displayPath to set
     */
    public void setDisplayPath(boolean displayPath) {
        this.displayPath = displayPath;
    }
    
    /**
     * @return the facility
     */
    public int getFacility() {
        return facility;
    }
    
    /**
     * @param facility the facility to set
     */
    public void setFacility(int facility) {
        this.facility = facility;
    }
    
    /**
     * @return the jdoOverwrite
     */
    public String getJdoOverwrite() {
        return jdoOverwrite;
    }
    
    /**
     * @param jdoOverwrite the jdoOverwrite to set
     */
    public void setJdoOverwrite(String jdoOverwrite) {
        this.jdoOverwrite = jdoOverwrite;
    }

    /**
     * @return the overwriteSyslogSeverity
     */
    public boolean isOverwriteSyslogSeverity() {
        return overwriteSyslogSeverity;
    }
    
    /**
     * @param overwriteSyslogSeverity the overwriteSyslogSeverity to set
     */
    public void setOverwriteSyslogSeverity(boolean overwriteSyslogSeverity) {
        this.overwriteSyslogSeverity = overwriteSyslogSeverity;
    }
}
