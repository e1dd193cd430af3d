package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.alarming.util.URIUtils;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageTransportWrapper;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * The BaseContext class is the abstract base for agent contexts. It loads the
 * agent configuration properties and provides access to host and agent
 * information.
 * 
 * <br>
 * <br>
 * 
 */

public abstract class BaseContext {
	/**
	 * The trailing space is part of the value and is passed unchanged as the process name to
	 * SPIRITLogger.init.
	 */
	public static final String PROCESS_NAME = "SPIRITAgent ";
	/**
	 * This map is static and shared by every context. clearSingletons empties it.
	 */
	protected static Map namedSingletonMap = Collections.synchronizedMap(new HashMap());

	
	private String applicationName;
	/**
	 * This is static, so all subclasses share one set of base properties, and it is refilled each
	 * time initBase runs.
	 */
	private static SPIRITProperties baseProperties = new SPIRITProperties();
	private SPIRITProperties properties = new SPIRITProperties();
	private Locale locale;
	/**
	 * Keys are built as segment + SEPARATOR + name, for example "DEFAULT" + "." + "debug.locale"
	 * gives "DEFAULT.debug.locale". The field is not final, so reassigning it changes every key
	 * composed afterwards.
	 */
	public static String SEPARATOR = ".";

	private Date lastUpdatedTimeStamp;
	private boolean failedToLoadContextInd;

	public static final String DEFAULT_LOCALE = "debug.locale";
	public static final String DEFAULT_LOCALE_DEFAULT = "EN";
	public static final String DEFAULT_SEGMENT = "DEFAULT";
	/**
	 * Output has no zone field and uses the JVM default time zone. HH is the 24-hour clock.
	 */
	public static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final String BASE_TYPE = "BaseAgentConfig";
	public static final String ROLLING_FILE_APPENDER_NAME = "rolling.file.appender";
	/**
	 * This is null until initBase fetches it, and clearSingletons sets it back to null. While it
	 * is null, the next constructed context runs initBase again.
	 */
	private static AgentConfig agentConfig = null;

	/**
	 * 
	 * <b>Description</b> - Implementation of BaseContext Constructor.
	 * 
	 * @param applicationName
	 *            - Name of the Application.
	 */
	protected BaseContext(String applicationName) {
		super();
		// init must run first, because loadProperties reads agentConfig, which initBase sets.
		// loadProperties calls the abstract getType() from this constructor, so a subclass's
		// getType runs before that subclass's own field initializers.
		init(applicationName);
		try {
			// A load failure is only printed. The object is still built, with empty or partly
			// filled properties.
			loadProperties();
		} catch (SPIRITException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}// BaseContext

	/**
	 * Description - Initializes the AgentConfig that is common across all
	 * agents.
	 */
	public synchronized void initBase() {
		try {
			// The order is config, then base properties, then logger, because initLogger reads
			// agentConfig.getUUId().
			agentConfig = AgentConfig.getAgentInstance();
			loadBaseProperties();
			initLogger();
		} catch (SPIRITException ex) {
			// initLogger runs last, so it has not run in a failing call. With no config at all,
			// the error can only go to stdout.
			if (agentConfig == null) {
				System.out.println(this.getClass().getName() + ":initBase-" + ex);
			} else {
				SPIRITAgentLogger.getDebugLogger().fatal(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.BASE_CONTEXT_INIT_ERROR, new Object[] { ex.getMessage() }));
			}
		} catch (IOException ex) {
			if (agentConfig == null) {
				System.out.println(this.getClass().getName() + ":initBase-" + ex);
			} else {
				SPIRITAgentLogger.getDebugLogger().fatal(
						new SPIRITCodedMsg(SPIRITAgentMsgCode.BASE_CONTEXT_INIT_ERROR, new Object[] { ex.getMessage() }));
			}
		}
	}// initBase()

	/**
	 * 
	 * <b>Description</b> - Initialize the context.
	 * 
	 * @param applicationName
	 *            String name of the application
	 */
	protected void init(String applicationName) {
		this.applicationName = applicationName;
		// Only the first context, or the first after clearSingletons, runs initBase. Later
		// contexts reuse the static config.
		if (agentConfig == null) {
			initBase();
		}
	}

	/**
	 * <b>Description</b> -Implementation of getApplicationName()
	 * <p>
	 * 
	 * @return String - Application name
	 */
	public String getApplicationName() {
		return this.applicationName;
	}

	/**
	 * 
	 * <b>Description</b>-Implementation of loadProperties()
	 * 
	 * @see com.jaltatia.spirit.agent.BaseContext#loadProperties()
	 */
	protected synchronized void loadProperties() throws SPIRITException, IOException {
		// The map is cleared before the lookup. If the lookup or parse fails, the map is left
		// empty or partly loaded, and only reloadProperties restores the old values.
		properties.clear();
		SPIRITConfigDataIface agentConfigData = agentConfig.getForTypeForSpiritPVP(getType());
		if (agentConfigData == null) {
			throw new SPIRITException("BaseContext:loadProperties: Unable to find agentConfigData for Spirit PVP type:"
					+ getType());
		}
		ByteArrayInputStream is = new ByteArrayInputStream(agentConfigData.getConfigContent().getBytes());
		properties.loadFromXML(is);
		is.close();
	}// loadProperties

	/**
	 * 
	 * <b>Description</b> - Load AgentConfig properties in to baseProperties.
	 * 
	 * @see com.jaltatia.spirit.agent.BaseContext#loadBaseProperties()
	 */
	private void loadBaseProperties() throws SPIRITException, IOException {
		baseProperties.clear();
		// Unlike loadProperties, there is no null check here. A missing BaseAgentConfig entry
		// raises NullPointerException, which neither catch in initBase handles, so it propagates
		// out of the constructor.
		SPIRITConfigDataIface agentConfigData = agentConfig.getForTypeForSpiritPVP(BASE_TYPE);
		ByteArrayInputStream is = new ByteArrayInputStream(agentConfigData.getConfigContent().getBytes());
		baseProperties.loadFromXML(is);
		is.close();
	}// loadBaseProperties

	/**
	 * 
	 * Will attempt to reload any properties that have changed.
	 */
	public void reloadProperties() {
		synchronized (this) {
			SPIRITProperties previous = new SPIRITProperties();
			// A snapshot is needed because loadProperties clears the map first. A failed reload
			// then falls back to the previous settings.
			previous.putAll(properties);
			try {
				loadProperties();
			} catch (Exception e) {
				System.out.println(this.getClass().getName() + ":reloadProperties-" + e);
				e.printStackTrace();
				properties.clear();
				properties.putAll(previous);
			}
		}
	}

	/**
	 * <b>Description</b> -Implement getProperty(String section, String name)
	 * <p>
	 * 
	 * Get the property value for the specified property
	 * <p>
	 * 
	 * @param String
	 *            Section
	 * @param String
	 *            Name
	 * @return Returns the String value from the properties
	 */
	public String getProperty(String segment, String name) throws SPIRITException {
		// For example, segment "DEFAULT" and name "debug.locale" look up "DEFAULT.debug.locale".
		return getProperty(segment + SEPARATOR + name);
	}

	/**
	 * <b>Description</b> -Implement getProperty(String name)
	 * <p>
	 * 
	 * Get the property value for the specified property
	 * <p>
	 * 
	 * @param String
	 *            The property name
	 * @return Returns the String value from the properties
	 */
	public String getProperty(String name) throws SPIRITException {
		String result = getProperties().getProperty(name);
		if (result == null) {
			// The flag is set on the first missing key and nothing in this class resets it to
			// false.
			setFailedToLoadContextInd(true);
			System.out
					.println("Could not get property {0}.  Configuration file is corrupt.  Please Contact a Systems administrator and correct this.");
			throw new SPIRITException(name + ": not found");
		}
		// Returned values never carry leading or trailing whitespace.
		result = result.trim();
		return result;
	}

	/**
	 * <b>Description</b> - Retrieves the specified property. If it is not
	 * found, then it returns the default.
	 * 
	 * @param segment
	 *            - Section
	 * @param name
	 *            - Property name
	 * @param defaultValue
	 *            - Default value
	 * @return the property value
	 */
	public String getPropertyWithDefault(String segment, String name, String defaultValue) {
		return this.getPropertyWithDefault(segment + SEPARATOR + name, defaultValue);
	}

	/**
	 * 
	 * <b>Description</b> -Retrieves the specified property. If it is not found,
	 * then it returns the default.
	 * 
	 * @param name
	 *            - Property name
	 * @param defaultValue
	 *            - Default value
	 * @return The property value
	 */
	private String getPropertyWithDefault(String name, String defaultValue) {
		String value;
		// Checking containsKey first means a missing key returns the default without setting
		// failedToLoadContextInd, which getProperty would do.
		if (getProperties().containsKey(name)) {
			try {
				value = getProperty(name);
				value = value.trim();
				return value;
			} catch (Exception ex) {
				System.out.println("The value " + name
						+ " was not found in the Context.  Will use the default value of " + defaultValue
						+ ".  Please enter a value for the entry  " + name + " in the properties file.");
				return defaultValue;
			}
		} else {
			System.out.println("The value " + name + " was not found in the Context.  Will use the default value of "
					+ defaultValue + ".  Please enter a value for the entry  " + name + " in the properties file.");
			return defaultValue;
		}
	}

	/**
	 * <b>Description</b> - Set the property name and value specified.
	 * <p>
	 * 
	 * @param segment
	 *            - Section
	 * @param name
	 *            - Property name
	 * @param value
	 *            - Property value
	 */
	public void setProperties(String segment, String name, String value) {
		String pName = segment + SEPARATOR + name;
		// The value lives only in the in-memory map. The next loadProperties or a successful
		// reloadProperties clears it.
		getProperties().setProperty(pName, value);
	}

	/**
	 * <b>Description</b> -Returns the Last time this configuration was updated.
	 * <p>
	 * 
	 * @return Date
	 */
	public Date getLastUpdatedTimeStamp() {
		return this.lastUpdatedTimeStamp;
	}

	/**
	 * <b>Description</b> -Set the last time the configuration was updated.
	 * <p>
	 * 
	 * @param Date
	 *            High Watermark
	 */
	public void setLastUpdatedTimeStamp(Date lastUpdatedTimeStamp) {
		this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
	}

	/**
	 * <b>Description</b> -Return the current working directory.
	 * <p>
	 * 
	 * @return String
	 */
	public String getCurrentDirectory() {
		String currentDir = System.getProperty("user.dir");
		return currentDir;
	}

	/**
	 * <b>Description</b> -Implement getLocale()
	 * <p>
	 * 
	 * @return Locale
	 */
	public Locale getLocale() {
		return this.locale;
	}

	/**
	 * <b>Description</b> - Implement setLocale(Locale locale).
	 * <p>
	 * 
	 * @param Locale
	 *            The application locale
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * <b>Description</b> -Retrieve the default Locale.
	 * <p>
	 * 
	 * @return Locale
	 */
	public Locale getDefaultLocale() {
		String localeString = getPropertyWithDefault(DEFAULT_SEGMENT, DEFAULT_LOCALE, DEFAULT_LOCALE_DEFAULT);
		// Locale lowercases the language, so the default "EN" becomes language "en".
		return new Locale(localeString);
	}

	/**
	 * <b>Description</b> -Returns the name of the current user.
	 * <p>
	 * 
	 * @return String
	 */
	public String getCurrentUserName() {
		return System.getProperty("user.name");
	}

	/**
	 * <b>Description</b> - Specifies the operating system name.
	 * <p>
	 * 
	 * @return String
	 */
	public String getOSName() {
		return System.getProperty("os.name");
	}

	/**
	 * <b>Description</b> -Specifies the name of the temporary directory. The
	 * Java File IO kernel and other system libraries read this property to
	 * locate temporary files. A temporary file is a file that will be
	 * automatically be deleted at a later time or when the VM exits.
	 * <P>
	 * 
	 * @return TMP Directory long name
	 */
	public String getTMPDirName() {
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * <b>Description</b>-Returns the operating system architecture
	 * <p>
	 * 
	 * @return String
	 */
	public String getOSArchName() {
		return System.getProperty("os.arch");
	}

	/**
	 * <b>Description</b> -These methods return the operating system version.
	 * <p>
	 * 
	 * @return String
	 */
	public String getOSVersionName() {
		return System.getProperty("os.version");
	}

	/**
	 * <b>Description</b> -Returns true if unable to load the context properly.
	 * <p>
	 * 
	 * @return boolean
	 * 
	 */
	public boolean isFailedToLoadContextInd() {
		return failedToLoadContextInd;
	}

	/**
	 * 
	 * <b>Description</b> - Set a flag based on failure to load the properties
	 * context.
	 * 
	 * @param failedToLoadContext
	 *            Indicator
	 * @see #isFailedToLoadContextInd()
	 */
	public void setFailedToLoadContextInd(boolean failedToLoadContextInd) {
		this.failedToLoadContextInd = failedToLoadContextInd;
	}

	/**
	 * <b>Description</b> -Return the current time.
	 * <p>
	 * 
	 * @return Calendar
	 */
	public static Calendar getCurrentTime() {
		return Calendar.getInstance();
	}

	/**
	 * 
	 * <b>Description</b> -Return the current time in the default time zone.
	 * 
	 * @return Calendar
	 */
	public static Calendar getGMTTime() {
		return Calendar.getInstance();
	}

	/**
	 * 
	 * <b>Description</b> - Creates a URI from a string
	 * 
	 * @param source
	 *            String
	 * @return URI
	 */

	protected URI parseURI(String source) {
		if ((source == null) || (source.trim().length() == 0)) {
			System.out.println("Invalid URI format, required format is IP:port");
			return null;
		}

		String community = "public";
		// Only the first '@' splits the string, so a community string cannot contain '@'.
		int communityDelim = source.indexOf("@");
		if (communityDelim != -1) {
			community = source.substring(0, communityDelim);
		}

		// With no '@', communityDelim is -1, so substring(0) tokenizes the whole string.
		// StringTokenizer skips empty tokens, so "a::162" still yields two tokens, while an IPv6
		// address yields more than two and is rejected.
		StringTokenizer st = new StringTokenizer(source.substring(communityDelim + 1), ":");
		if (st.countTokens() != 2) {
			System.out.println("Invalid URI format, required format is IP:port");
			return null;
		}
		String addr = st.nextToken();
		// A non-numeric port throws NumberFormatException to the caller instead of returning null.
		int port = Integer.parseInt(st.nextToken());

		return URIUtils.buildURI("snmpv2", addr, community, port);
	}

	/**
	 * 
	 * <b>Description</b> - Creates a string representing the current date and
	 * time. The date and time is based on the default time zone and locale
	 * 
	 * @return String
	 */
	public static String getDefaultCurrentTimeString() {
		String defaultCurrentTimeString = "";
		Calendar cal = Calendar.getInstance();
		defaultCurrentTimeString = SIMPLE_DATE_FORMAT.format(cal.getTime());
		return defaultCurrentTimeString;
	}

	/**
	 * 
	 * <b>Description</b> - Returns the SPIRITProperties object.
	 * 
	 * @return SPIRITProperties object
	 * @see com.jaltatia.spirit.util.SPIRITProperties
	 */
	public SPIRITProperties getProperties() {
		return properties;
	}

	/**
	 * 
	 * <b>Description</b> - Sets the SPIRITProperties object.
	 * 
	 * @param properties
	 *            SPIRITProperties object
	 */
	public void setProperties(SPIRITProperties properties) {
		// This replaces the object, so later loadProperties and reloadProperties calls fill the
		// new object.
		this.properties = properties;
	}

	/**
	 * <b>Description</b> - Returns the type of BaseContext extending classes
	 *
	 * @return the string identifying the subtype of BaseContext
	 */
	public abstract String getType();

	/**
	 * <b>Description</b> - Return the host IP Address in String format
	 *
	 * @return the host IP address
	 */
	public static String getHostIpAddress() {
		String ipAddr = "";
		try {
			//
			// Read the properties for IP address. If these have not been set,
			// or if there is some issue with them, fall back to
			// getting the address from the network interface.
			//
			// Override the logic with the following system properties
			//
			//    spirit.agent.ip.address
			//
			// which is the IP address to use
			//
			//    spirit.agent.interface.name
			//
			// which is the name of the interface to use to get 
			// the agent IP address
			//
			ipAddr = System.getProperty("spirit.agent.ip.address");
			// The precedence is spirit.agent.ip.address, then spirit.agent.interface.name (read
			// only when no address is set), then the local host address.
			String intfName = (ipAddr == null || ipAddr.length() <= 0) ? System
					.getProperty("spirit.agent.interface.name") : null;
			// The do/while(false) lets break skip the interface lookup once an address is already
			// set.
			do {
				if (ipAddr != null && ipAddr.length() > 0)
					break;
				if (intfName != null && intfName.length() > 0) {
					// Attempt to get address from interface
					try {
						// getByName returns null for an unknown name. The resulting
						// NullPointerException is caught below and the default method is used.
						NetworkInterface ni = NetworkInterface.getByName(intfName);
						Enumeration<InetAddress> addresses = ni.getInetAddresses();
						for (InetAddress address : Collections.list(addresses)) {
							// The first IPv4 address of the interface wins. An interface with only
							// IPv6 addresses falls through to getLocalHost.
							if (address instanceof Inet4Address) {
								ipAddr = address.getHostAddress();
								break;
							}
						}
					} catch (Throwable ex) {
						// some problem with the interface name - report the
						// error and proceed.
						SPIRITAgentLogger
								.getDebugLogger()
								.info("Unable to get IP address using the system property 'spirit.agent.interface.name' so falling back to the default method. Exception = "
										+ ex.getLocalizedMessage());
					}
				}
			} while (false);
			if (ipAddr == null || ipAddr.length() == 0) {
				// get address using standard method
				InetAddress addr = java.net.InetAddress.getLocalHost();
				ipAddr = addr.getHostAddress();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			SPIRITAgentLogger.getDebugLogger().fatal(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.BLANK_MESSAGE, new Object[] { ex.getMessage() }));
		}
		// The result can be null if the address property was unset and getLocalHost failed.
		return ipAddr;
	}

	/**
	 * <b>Description</b> - Return the host address in String format
	 *
	 * @return the host name address
	 */
	public static String getHostNameAddress() {
		String hostname = "";
		try {
			InetAddress addr = java.net.InetAddress.getLocalHost();
			hostname = addr.getHostName();
		} catch (Throwable ex) {
			ex.printStackTrace();
			SPIRITAgentLogger.getDebugLogger().fatal(
					new SPIRITCodedMsg(SPIRITAgentMsgCode.BLANK_MESSAGE, new Object[] { ex.getMessage() }));
		}
		// The result is the empty string if the local host cannot be resolved.
		return hostname;
	}

	/**
	 * <b>Description</b> - Return the host Time zone
	 *
	 * @return the Time zone
	 */
	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	/**
	 * <b>Description</b> - Return the host Proces Id
	 * <p>
	 * ie 3588
	 * 
	 * @return String
	 */
	public String getProcessId() {
		// If wrapper.pid is unset or empty, the literal "noProcessID" is used.
		String processId = System.getProperty("wrapper.pid");
		if (TextUtil.isEmpty(processId)) {
			processId = "noProcessID";
		}
		return processId;
	}

	/**
	 * <b>Description</b> - Returns the instance of MessageTransport.
	 *
	 * @return MessageTransport
	 */
	public MessageTransportWrapper getMessageTransport() {
		return MessageTransportWrapper.getInstance();
	}

	/**
	 * <b>Description</b> - Return the backup directory.
	 *
	 * @return String
	 */
	public String getBackupDirectory() {
		return getAgentConfig().getSpiritAgentBackupDirectory();
	}

	/**<b>Description</b> 
	 * Return the Spirit Agent log directory.
	 * @return String
	 */
	public String getLogDirectory() {
		return getAgentConfig().getSpiritAgentLogDirectory();
	}

	/**
	 * <b>Description</b> - Return the Agent's base configuration
	 * directory.
	 *
	 * @return String
	 */
	public String getBaseConfigDirectory() {
		return getAgentConfig().getSpiritBaseConfigDirectory();
	}

	/**
	 * <b>Description</b> - Return the Agent configuration directory.
	 *
	 * @return String
	 */
	public String getAgentConfigDirectory() {
		return getAgentConfig().getSpiritAgentConfigDirectory();
	}

	/**
	 * <b>Description</b> - Return the Agent Config record.
	 *
	 * @return AgentConfig
	 */
	public AgentConfig getAgentConfig() {
		try {
			// The static field is refreshed on every call. On failure it keeps its old value,
			// which may be null, and then the directory getters above throw NullPointerException.
			agentConfig = AgentConfig.getAgentInstance();
		} catch (AgentManagementException ex) {
			System.out.println("Error getting AgentConfig: " + ex);
			ex.printStackTrace();
		}
		return agentConfig;
	}

	/**
	 * 
	 * Description - Initialize the log manager with the correct default values
	 * 
	 */
	
	private void initLogger() {
		String hostName = BaseContext.getHostNameAddress();
		String processId = getProcessId();
		String processName = PROCESS_NAME;
		String productType = null;
		// This requires agentConfig to be non-null. The only caller, initBase, sets it first.
		productType = agentConfig.getUUId();

		TimeZone timeZone = BaseContext.getTimeZone();

		SPIRITLogger.init(hostName, processId, processName, productType, timeZone);
	}

	/**
	 * <b>Description</b> -Return the schema directory of the agent.
	 * 
	 * @return String
	 */
	public String getSchemaDirectory() {
		return getAgentConfig().getSchemaDirectory();
	}

	/**
	 * 
	 * Description - Clear the singleton object map and the Agent Configuration.
	 * 
	 */
	public static synchronized void clearSingletons() {
		namedSingletonMap.clear();
		// The next BaseContext construction will run initBase again, reloading base properties and
		// reinitializing the logger.
		agentConfig = null;
	}

	/**
	 * 
	 * Description - Determine if the agent is running in remote debug mode.
	 * Remote debugging is determined by the system property spirit.remote.debug
	 * being set to true
	 * 
	 * @return - true indicates remote debug is active, false otherwise
	 */
	public static boolean isRemoteDebugOn() {
		boolean isRemoteDebugOn = false;
		String isRemoteDebugOnStr = System.getProperty("spirit.remote.debug");
		// The match is exact and case-sensitive, so "TRUE" or " true" leaves remote debug off.
		if ((!TextUtil.isEmpty(isRemoteDebugOnStr)) && (isRemoteDebugOnStr.equals("true"))) {
			isRemoteDebugOn = true;
		}

		return isRemoteDebugOn;
	}
}
