package com.jaltatia.spirit.agent.tools.cli;

/**
 * This class identifies a command line option
 * 
 * 
 */
public class SPIRITCommandLine {
    /* Specify command line option constants */
    public static   String ALARM_ID_CMD          = "alarmId";
    /**
     * Option names are matched as spelled here; they are public and non-final, so any class can
     * reassign them at runtime.
     */
    public static   String TEST_ALARM_CMD        = "testAlarm";
    public static   String HEARTBEAT_CMD         = "heartbeat";
    public static   String HEARTBEAT_INC_CMD     = "heartbeatInc";
    public static   String HEARTBEAT_LAT_CMD     = "heartbeatLat";
	/**
	 * Customer local log, backup and restore options; the restore name omits the "Local" used by
	 * the other two.
	 */
	public static   String CUSTOMER_LOG_LOCAL_CMD = "custLocalLog";
	public static   String CUSTOMER_BACKUP_LOCAL_CMD = "custLocalBackup";
	public static   String CUSTOMER_RESTORE_LOCAL_CMD = "custRestore";
	
    public static   String ALARMING_RESTART_CMD  = "alarmRestart";
    public static   String ALARMING_STATUS_CHANGE_CMD = "alarmStatus";
    public static   String SPIRIT_RESTART_CMD    = "spiritRestart";
    public static   String RESTORE_FACTORY_CONFIG_CMD = "restoreFactory";
    public static   String SPIRIT_APP_NAME_CMD   = "spiritAppName";
    public static   String SPIRIT_USER_NAME_CMD  = "spiritUserName";
    public static   String SPIRIT_HEALTH_CHECK_CMD = "spiritHealthCheck";
    public static   String SPIRIT_ACTIVE_CHECK_CMD = "spiritActiveCheck";
	/**
	 * The version check option is the plain word "version", unlike the "spirit" prefix of its
	 * neighbours.
	 */
	public static   String SPIRIT_VER_CHECK_CMD  = "version";
	public static   String CREATE_SUPPORTED_PRODUCT_CMD = "createSupProduct";
	public static   String APPEND_SUPPORTED_PRODUCT_CMD = "appendSupProduct";
	public static   String TEST_ALARM_IP_CMD     = "testAlarmIP";
    public static   String PROXY_STATUS_CMD      = "proxyStatus";
    public static   String PROXY_IP_CMD          = "proxyIP";
    public static   String PROXY_PORT_CMD        = "proxyPort";
    public static   String PROXY_TYPE_CMD        = "proxyType";
    public static   String PROXY_AUTH_CMD        = "proxyAuth";
    public static   String PROXY_USER_CMD        = "proxyUser";
    /**
     * Names the option that carries the proxy password; the field itself holds only the option
     * name.
     */
    public static   String PROXY_PASS_CMD        = "proxyPass";
    public static   String PROXY_SET_CMD         = "proxySet";

    
    /**
     * Name of the option as typed, compared against the constants above.
     */
    private String commandName;
    /**
     * How many parameters the option accepts; nothing here checks it is non-negative.
     */
    private int    numberOfParameters;
    private String helpCommandString;


    
    /**
     * Empty Constuctor
     */
    public SPIRITCommandLine() {
        // Leaves all fields null or zero until the setters are called.
        super();
    }

    /**
     * Constructor
     * 
     * @param commandName               The name of the command line option
     * @param numberOfParameters        The number of parameters the command
     *                                  line option can have
     * @param helpCommandString         The help string
     */
    public SPIRITCommandLine(String commandName, int numberOfParameters, String helpCommandString) {
        // Stores the arguments as given, so null or negative values pass through unchanged.
        super();
        this.commandName = commandName;
        this.numberOfParameters = numberOfParameters;
        this.helpCommandString = helpCommandString;
    }
 


    /**
     * @return Returns the commandName.
     */
    public String getCommandName() {
        return commandName;
    }

    /**
     * @param commandName The commandName to set.
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    /**
     * @return Returns the numberOfParameters.
     */
    public int getNumberOfParameters() {
        return numberOfParameters;
    }

    /**
     * @param numberOfParameters The numberOfParameters to set.
     */
    public void setNumberOfParameters(int numberOfParameters) {
        this.numberOfParameters = numberOfParameters;
    }

    /**
     * @return Returns the helpCommandString.
     */
    public String getHelpCommandString() {
        return helpCommandString;
    }

    /**
     * @param helpCommandString The helpCommandString to set.
     */
    public void setHelpCommandString(String helpCommandString) {
        this.helpCommandString = helpCommandString;
    }
}
