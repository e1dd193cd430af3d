/*
 * Keeps one process-wide registry of agent configuration elements. Each element has a status of
 * Pending, Current or Previous and is backed by two files: a content XML file at its location and
 * a descriptor file with the ".cel" suffix in a separate directory. A static initializer loads
 * agentManagement.xml into a shared properties table, which supplies the directories, delimiter
 * and suffix used to build every file name. getAgentInstance builds the singleton, whose init
 * reloads all descriptors from disk and makes sure a UUID exists. Updates arrive as Pending and
 * are promoted by updateStatusFromPendingToCurrent, while most lookups also delete the files of
 * all but the newest matching element.
 */
package com.jaltatia.spirit.agent.agentmgmt.config;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCustomerFileConfigCommand;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.UUID;

/**
 * Instances are made only through getAgentInstance. The private constructor does no work, so an
 * instance is usable only after init has loaded the element list.
 */
public class AgentConfig  implements SPIRITConfigIface
{
	/**
	 * When a file-pointer property holds this value, compared ignoring case, getLogFilePointer
	 * returns the file's current length instead of a parsed offset.
	 */
	public static final String FILE_TAIL_END_TAG = "END";

	/**
	 * Type names stored on elements. Of these, only CONFIG_TYPE_DATA_TRANSPORT and
	 * CONFIG_TYPE_SPIRIT are referenced within this class, by the UUID handling.
	 */
	public static final String CONFIG_TYPE_DATA_TRANSPORT = "DataTransportConfig";

	public static final String CONFIG_TYPE_INVENTORY = "InventoryConfig";

	public static final String CONFIG_TYPE_ALARMING = "AlarmingConfig";

	public static final String CONFIG_TYPE_SPIRIT = "BaseAgentConfig";

	public static final String CONFIG_TYPE_EP_RUNNING_CONFIG = "EPRunningConfig";

	public static final String CONFIG_TYPE_EP_RULE_PROCESSOR_CONFIG = "EPRuleProcessorConfig";

	public static final String CONFIG_TYPE_ENTERPRISE_UPDATE = "EnterpriseConfigUpdate";

	/**
	 * Joined to a file name to form the key that getLogFilePointer reads. For example, file
	 * app.log is looked up under the key filePointer_app.log.
	 */
	public static final String FILE_POINTER_TAG_PREFIX = "filePointer_";

    public static final String SNMPOID = "snmpoid";

	/**
	 * Key in the shared properties under which createUUId stores the generated UUID; hasUUID and
	 * getUUId read it back.
	 */
	private static final String SPIRIT_UUID_TAG = "UUID";

	/**
	 * Together with version "1" and patch "0", this identifies the agent's own elements as built
	 * by getSpiritPVPConfigElement.
	 */
	private static final String SPIRIT_PRODUCT =  "SPIRITAgent";

	private static final String SPIRIT_VERSION = "1";

	private static final String SPIRIT_PATCH = "0";

	/**
	 * Assigned only after init returns without throwing, so a failed init leaves it null and the
	 * next getAgentInstance call tries again from scratch.
	 */
	private static AgentConfig singleton = null;

	/**
	 * Set when a new UUID has been created, so the first getAgentInstance() makes a factory config backup.
	 */
	private static boolean isUUIDCreated = false;

	/**
	 *  A list of all of the agent configuration elements, current
	 *  pending and previous.
	 */
	private List configElements = Collections.synchronizedList( new ArrayList());

	/**
	 * Only files ending in this suffix inside the element directory are read as descriptors. Their
	 * properties are fed to AgentConfigElement.loadElement, while the config content itself lives
	 * at the element's location.
	 */
	private static final String configElementFileSuffix = ".cel";

	/**
	 * Resolved by plain string concatenation with the spirit.config.dir value, so that value must
	 * end with a path separator.
	 */
	private static final String propertyFileName ="agentManagement.xml";

	//property keys
	private static final String AGENT_CONFIG_ELEMENT_DIRECTORY_TAG = "agentConfigElementDirectory";

	/**
	 * Content XML directory. getFullyQualifiedFileName prefixes it directly to the file name, so
	 * it needs a trailing separator, as does the element directory key above.
	 */
	private static final String AGENT_CONFIG_DIRECTORY_TAG = "agentConfigDirectory";

	/**
	 * Read from JVM system properties, not from the properties file. loadProps throws a
	 * RuntimeException when it is unset.
	 */
	private static final String BASE_CONFIG_DIRECTORY_TAG = "spirit.config.dir";

	private static final String TRANSPORT_CONFIG_DIRECTORY_TAG = "transportConfigDirectory";

	private static final String SECURITY_CONFIG_DIRECTORY_TAG = "securityConfigDirectory";

	private static final String AGENT_LOG_FILE_DIRECTORY_TAG = "agentLogFileDirectory";

	private static final String AGENT_BACKUP_DIRECTORY_TAG = "agentBackupDirectory";

	/**
	 * Appended to content file names by getFullyQualifiedFileName. The delimiter below is passed
	 * to buildFileNameNoExtension for both content and descriptor names.
	 */
	private static final String AGENT_CONFIG_SUFFIX_TAG = "agentConfigSuffix";

	private static final String AGENT_CONFIG_FILE_NAME_DELIMITER_TAG = "agentConfigFileNameDelimiter";

	private static final String AGENT_CONFIG_FQ_LOG_CONFIG_FILE = "agentConfigFQLogConfigFile";

	private static final String AGENT_CONFIG_FQ_LOG_FILE = "agentConfigFQLogFile";

	/**
	 * Holds sl configuration properties used to locate and build SPIRFIT
	 * configuration elements
	 */
	private static final SPIRITProperties properties = new SPIRITProperties(); //NOSONAR


	/**
	 * Keys whose values are returned by the simple getters near the end of the class.
	 */
	private static final String SCHEMA_DIRECTORY_TAG = "schemaDirectory";
	private static final String PID_DIRECTORY_TAG = "pidDirectory";
	private static final String LOG4J_SYSLOG_LEVEL_TAG = "log4jSyslogLevel";
	private static final String JMX_SERVICE_URL_TAG = "jmxServiceURL";
	private static final String CLI_FQ_LOG_FILE_TAG = "cliFQLogFile";

	/**
	 * Created in the static initializer after loadProps; init recreates it only when it is still
	 * null.
	 */
	private static Logger logger = null;

	//
	// Agent Upgrade
	//
	private static String SPIRIT_AGENT_VERSION_TAG = "versionNumber";
	/**
	 * Key read by getSPIRITAgentUpgradeDirectory; the version key above is read by
	 * getSPIRITAgentVersion.
	 */
	private static String SPIRIT_AGENT_UPGRADE_DIRECTORY_TAG = "agentUpgradeDirectory";

	// Load the properties, then create the logger
	static
	{
		// loadProps throws a RuntimeException when the config directory property or the file is
		// missing. That failure aborts class initialisation before the logger exists, so the log
		// line below never runs in that case.
		loadProps();
		initBaseLogger();
		logger.info("Properties for AgentConfig have been loaded");
	}

	private static synchronized void initBaseLogger()
	{
		// Every call replaces the static logger with the one named "AgentConfig".
		logger = Logger.getLogger("AgentConfig");
	}


	/*
	 * property handling methods
	 */
	public static String getFullyQualifiedLogConfigurationFileName()
	{
		// Both lookups read the shared table loaded by loadProps, so they reflect any reload done
		// by reInitialize.
		return properties.getProperty(AGENT_CONFIG_FQ_LOG_CONFIG_FILE);
	}

	public static String getFullyQualifiedLogFileName()
	{
		return properties.getProperty(AGENT_CONFIG_FQ_LOG_FILE);
	}

	/**
	 * Protect the singleton constructor !
	 */
	private AgentConfig()
	{};


	/**
	 * Builds a new list, so callers can change it without touching configElements, but the
	 * elements inside are the shared objects.
	 */
	public List getCurrentConfigurations()
	{
		List currentList = new ArrayList();

		Iterator iter = configElements.iterator();

		while (iter.hasNext())
		{
			AgentConfigElement element = (AgentConfigElement)iter.next();

			// Every element must have a non-null status here, or the equals call throws
			// NullPointerException.
			if (element.getStatus().equals("Current"))
				currentList.add(element);
		}

		return currentList;
	}

	/**
	 * Same scan as getCurrentConfigurations, selecting elements with status exactly "Pending".
	 */
	public List getPendingConfigurations()
	{
		List currentList = new ArrayList();

		Iterator iter = configElements.iterator();

		while (iter.hasNext())
		{
			AgentConfigElement element = (AgentConfigElement)iter.next();

			if (element.getStatus().equals("Pending"))
				currentList.add(element);
		}

		return currentList;
	}

	/**
	 * A private method used by getInstance()
	 * @throws AgentManagementException
     *
	 */
	private synchronized void init() throws AgentManagementException
	{
	    try
	    {
	        // The properties are empty after reInitialize clears them, so they are reloaded before
	        // any directory lookup below.
	        if (properties.isEmpty())
	        {
	            loadProps();

	            if (logger == null)
	            {
	                initBaseLogger();
	            }
	        }

	        // Elements must be loaded before the UUID check, because getUUId creates a UUID only
	        // if it finds a Current BaseAgentConfig element in the list.
	        loadConfigElements();
	        logger.info("Config Elements Have been Loaded");

		    // UUID check
		    getUUId();
	    }
	    catch(AgentManagementException ex)
	    {
	        logger.fatal("Init Error", ex);
	        throw ex;
	    }
	    catch(Throwable ex)
	    {
	        // Any other failure, including the RuntimeException from loadProps or getUUId, is
	        // wrapped so callers see only AgentManagementException.
	        logger.fatal("Init Error", ex);
	        throw new AgentManagementException(ex);
	    }
	}

	/**
	 * Load up all of the agent configuration elements and store them
	 * @throws AgentManagementException
	 *
	 */
	private void loadConfigElements() throws AgentManagementException
	{
	    // Clearing first makes a reload replace the in-memory list instead of appending duplicates
	    // to it.
	    configElements.clear();
	    File directory = new File(properties.getProperty(AGENT_CONFIG_ELEMENT_DIRECTORY_TAG));
	    // File.listFiles returns null when the path is not a readable directory. In that case no
	    // elements are loaded and no error is raised.
	    File []fileList = directory.listFiles();
	    if (fileList != null)
	    {
	        for (int i = 0; i < fileList.length; i++)
	        {
	            SPIRITProperties configProperties = new SPIRITProperties();
	            //Read in the properties
	            File file = fileList[i];
	            // Files without the ".cel" suffix, including content XML files kept in the same
	            // directory, are ignored.
	            if ( file.getName().endsWith(configElementFileSuffix))
	            {
	                FileInputStream in = null;
	                try
	                {
	                    logger.info("Attempting to load Config Element File: " + file.getName());
	                    in = new FileInputStream(file);
	                    // Each descriptor is read into its own fresh properties table created at
	                    // the top of the loop.
	                    configProperties.loadFromXML(in);
	                    in.close();
	                    // The canonical descriptor path is added as an extra key, so it passes
	                    // through loadElement together with the file's own entries.
	                    configProperties.put("celFileName", file.getCanonicalPath());
	                }
	                catch (FileNotFoundException ex)
	                {
	                    logger.fatal( "FileNotFound", ex);

	                    if ( in != null )
                        {
                            try
                            {
                                in.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
	                    // A descriptor that cannot be opened or read is logged and skipped;
	                    // loading continues with the next file.
	                    continue;
	                }
	                catch (IOException ex)
	                {
	                    logger.fatal( "IOError", ex);
	                    if ( in != null )
                        {
                            try
                            {
                                in.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

	                    // The same skip applies to an IOException raised while parsing the XML.
	                    continue;
	                }

	                AgentConfigElement agentConfigElement = new AgentConfigElement();
	                // Key/value pairs are applied one at a time. A ParseException on one key is
	                // logged and the remaining keys are still applied, so the element may be only
	                // partly filled.
	                Iterator iter = configProperties.keySet().iterator();

	                while (iter.hasNext())
	                {
	                    String key = (String)iter.next();
	                    String value = (String)configProperties.get(key);
	                    try
	                    {
	                        agentConfigElement.loadElement(key, value);
	                    }
	                    catch (ParseException ex)
	                    {
	                        logger.fatal("Parse Error", ex);
	                    }
	                }

	                try
	                {
	                    File configFile =  new File( agentConfigElement.getLocation());
	                    String xml = null;
	                    // The content file is read only if it exists. A missing or empty file
	                    // leaves xml empty, and the element is then logged and left out of the
	                    // list, while its descriptor stays on disk.
	                    if (configFile.exists())
	                    {
	                        xml = FileUtil.getFileAsString(agentConfigElement.getLocation());
	                    }
	                    if(TextUtil.isEmpty(xml))
	                    {
	                        logger.fatal("LoadConfigElements:XML is empty for file :" +
	                                agentConfigElement.getLocation() );
	                    }
	                    else
	                    {
	                        agentConfigElement.setConfigContent(xml);
	                        // Only elements whose content could be read enter configElements.
	                        // Failures thrown from this block are logged, and the loop goes on.
	                        configElements.add(agentConfigElement);
	                    }
	                }
	                catch (Exception ex)
	                {
	                    logger.fatal("File Access Error", ex);
	                }
	            }
	        }
	    }
	}


	/**
	 * Save the properties to a file IOException gagged, and output is sent to debug logger
	 *
	 * @param configElement AgentConfigElement
	 */
	private synchronized void saveConfigFileNoFileNameUpdate(AgentConfigElement configElement)
	{
	    FileOutputStream os = null;
	    try
	    {
	        // Overwrites the content file at the element's current location. Unlike the status
	        // transitions, it neither rebuilds the file name nor rewrites the descriptor.
	        os = new FileOutputStream(configElement.getLocation());
	        configElement.getConfigContentAsSpiritProperies().storeToXML(os, null);
	    }
	    catch (Throwable ex)
	    {
	        // Any failure, not only an IOException, is just logged, so callers cannot tell that
	        // the save failed.
	        SPIRITLogger.getDebugLogger().error(new SPIRITCodedMsg(AgentConfigMessageCode.ERROR_SAVING_PROPERTIES, new Object[]{configElement.getLocation(), ex.getMessage()}));
	    }
	    finally
	    {
	        if (os != null)
	        {
	            try
	            {
	                os.close();
	            }
	            catch (IOException ex)
	            {
	                SPIRITLogger.getDebugLogger().error(ex);
	            }
	        }
	    }
	}

	/**
	 * Save the given properties to a file relative to the base config directory,
	 * errors are gagged and output sent to debug logger
	 *
	 */
	public static synchronized void saveAgentManagementProps(String fileName, SPIRITProperties props)
	{
	    FileOutputStream os = null;
	    try
	    {
	        // The target path is the spirit.config.dir value concatenated with fileName. If the
	        // system property is unset, string concatenation makes the path begin with "null".
	        String baseDirProperty = System.getProperty(BASE_CONFIG_DIRECTORY_TAG);
	        os = new FileOutputStream(baseDirProperty + fileName);
	        props.storeToXML(os, null);
	    }
	    catch (Throwable ex)
	    {
	        SPIRITLogger.getDebugLogger().error(
	                    new SPIRITCodedMsg(AgentConfigMessageCode.ERROR_SAVING_PROPERTIES, new Object[]{System.getProperty(BASE_CONFIG_DIRECTORY_TAG) + fileName, ex.getMessage()}));
	    }
	    finally
	    {
	        if (os != null)
	        {
	            try
	            {
	                os.close();
	            }
	            catch (IOException ex)
	            {
	                SPIRITLogger.getDebugLogger().error(ex);
	            }
	        }
	    }
	}


	/**
	 * Save the properties to file, IO Exception gagged and output sent to debug logger
	 *
	 */
	public static synchronized void saveAgentManagementProps()
	{
	    // Writes the shared table back to agentManagement.xml, including keys added at runtime by
	    // setAgentManagementProperty or createUUId.
	    saveAgentManagementProps(propertyFileName, properties);
	}


	/**
	 * Delete the properties from the file system !
	 */
	public static synchronized boolean deleteAgentManagementProps(String relativeFileName)
	{
	    String baseDirProperty = System.getProperty(BASE_CONFIG_DIRECTORY_TAG);
	    String fileName = baseDirProperty + relativeFileName;
	    File aFile = new File(fileName);
	    // Returns false when the file does not exist or cannot be deleted; no exception is raised.
	    return aFile.delete();
	}


	/**
	 * Load the properties from a file
	 *
	 */
	private static synchronized void loadProps()
	{
	    // Clear the properties
	    properties.clear();
	    String baseDirProperty = System.getProperty(BASE_CONFIG_DIRECTORY_TAG);

	    // Checked after the clear, so a failure here leaves the shared properties empty.
	    if (baseDirProperty == null)
		{
	        throw new RuntimeException("System Property "+BASE_CONFIG_DIRECTORY_TAG+" not set.");
		}

	    FileInputStream in = null;
	    try
	    {
	        in = new FileInputStream(baseDirProperty +
	                propertyFileName);
	        // XML properties format. Entries are added to the table cleared above.
	        properties.loadFromXML(in);
	        in.close();
	    }
	    catch (FileNotFoundException ex)
	    {
	        // The missing-file case gives an unchecked exception with the attempted path. The
	        // properties stay cleared.
	        throw new RuntimeException("Unable to find AgentManagementConfig file " + baseDirProperty +
	                propertyFileName + " \n" );
	    }
	    catch (IOException ex)
	    {
	        if ( in != null )
	        {
	            try
	            {
	                in.close();
	            }
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        throw new RuntimeException(ex);
	    }
	}


	/**
	 * Allow reinitializing
	 *
	 */
	public static synchronized AgentConfig reInitialize() throws AgentManagementException
	{
	    // Clear the properties
	    properties.clear();
		// With no singleton yet, this only logs. The getAgentInstance call below then builds one,
		// and its init reloads the cleared properties because they are empty.
		if (singleton == null)
		{
		    SPIRITLogger.getOperationalLogger().info(new SPIRITCodedMsg(AgentConfigMessageCode.AGENT_INIT));
		}
		else
		{
		    SPIRITLogger.getOperationalLogger().info(new SPIRITCodedMsg(AgentConfigMessageCode.AGENT_REINIT));
			// The existing instance is reloaded in place, so callers already holding it see the
			// new element list. init reloads the properties because they were just cleared above.
			singleton.configElements.clear();
			singleton.init();
		}
		return getAgentInstance();
	}


	/**
	 * Return the Singleton Instance of the AgentConfig
	 *
	 */
	public static synchronized AgentConfig getAgentInstance() throws AgentManagementException
	{
	    if (singleton == null )
	    {
	        // init runs on a local instance first, so the shared field never exposes a
	        // half-initialised object.
	        AgentConfig theSingleton = new AgentConfig();
	        theSingleton.init();
	        singleton = theSingleton;

	        // A new UUID was created, so back up the factory configuration
	        if (isUUIDCreated)
	        {
	            // isUUIDCreated is set by createUUId during init, so this factory backup runs only
	            // on the first instance that generated a new UUID.
	            SPIRITCustomerFileConfigCommand command = new SPIRITCustomerFileConfigCommand();
	            try
	            {
	                command.factoryConfigBackup();
	            }
	            catch(SPIRITException ex)
	            {
	                // When the backup throws, singleton is already assigned and the flag stays
	                // true. Later calls skip this block anyway, because singleton is then
	                // non-null.
	                throw new AgentManagementException("AgentConfig : getAgentInstance() " + ex);
	            }

	            isUUIDCreated = false;
	        }
	    }
	    return singleton;
	}


	/**
	 * Fulfill contract with SPIRITConfigIface
	 *
	 */
	public static synchronized SPIRITConfigIface getInstance() throws AgentManagementException
	{
		return getAgentInstance();
	}


	/**************** APIS **********************/

	/**
	 * Mark the configuration element for the ProductVersionPatch as current.
	 * This involves setting the status to current, and deleting any previous config
	 * element or pending config elements
	 *
	 */
	public void storeValidated(ProductVersionPatchIface configElement) throws AgentManagementException
	{
	    // The lookup also deletes the files of every older Pending element with the same product,
	    // version, patch and type.
	    AgentConfigElement pending = findPendingConfigElement(configElement);
	    if ( pending == null)
	    {
	        SPIRITLogger.getOperationalLogger().error(new SPIRITCodedMsg(AgentConfigMessageCode.CANT_FIND_PENDING_CONFIG_ELEMENT, new Object[]{configElement.toString()}));
	        // Thrown after logging when no Pending element matches, so nothing is promoted.
	        throw new AgentManagementException( "Unable to find pending config element:" + configElement );
	    }

	    try
	    {
    	    SPIRITLogger.getOperationalLogger().info(new SPIRITCodedMsg(AgentConfigMessageCode.UPDATING_CONFIGURATION, new Object[]{pending.getLocation()}));
    	    SPIRITLogger.getOperationalLogger().debug(new SPIRITCodedMsg(AgentConfigMessageCode.UPDATING_CONFIGURATION, new Object[]{"\n" + pending.toString()}));
    	    SPIRITLogger.getAuditLogger().info(new SPIRITCodedMsg(AgentConfigMessageCode.UPDATING_CONFIGURATION, new Object[]{"\n" + pending.toString()}));
    	    // Promotes the Pending element itself. Its descriptor and content are rewritten under
    	    // names rebuilt after its status becomes Current.
    	    updateStatusFromPendingToCurrent(pending);
	    }
	    catch (IOException ex)
	    {
	        SPIRITLogger.getDebugLogger().error("IO Error",ex);
	        throw new AgentManagementException(ex);
	    }
	}


	/**
	 * Find Product, Version,Patch,Type,Status of list
	 * @return
	 */
	private List findProductVersionPatchTypeStatus(String product, String version,
	        String patch, String type, String status)
	{
	    List returnList = new ArrayList();
	    // Starts from all statuses of the product, version and patch, then narrows them by type
	    // and, optionally, status.
	    List baseList =  findProductVersionPatchAllStatus(product, version, patch);

	    AgentConfigElement compareConfigElement = new AgentConfigElement();
	    compareConfigElement.setProduct(product);
	    compareConfigElement.setVersion(version);
	    compareConfigElement.setPatch(patch);
	    compareConfigElement.setType(type);

	    compareConfigElement.setStatus(status);

	    Iterator iter = baseList.iterator();
	    while (iter.hasNext())
	    {
	        AgentConfigElement configElement = (AgentConfigElement)iter.next();
	        if ( configElement.sameProductVersionPatchAndType(compareConfigElement))
	        {
	            // A null status returns every element of the same type, whatever its status.
	            if (status == null )
	            {
	                returnList.add(configElement);
	            }
	            else
	            {
	                // Only an exact, case-sensitive status match is kept; the element's status
	                // must be non-null.
	                if ( configElement.getStatus().equals(compareConfigElement.getStatus()))
	                {
	                    returnList.add(configElement);
	                }
	            }
	        }
	    }
	    return returnList;
	}


	/**
	 * Find Product, Version, Patch set
	 *
	 */
	private List findProductVersionPatchAllStatus(String product, String version, String patch)
	{
	    return findProductVersionPatchStatus(product,version,patch,null);
	}


	/**
	 * Find Product, Version, Patch and Status
	 *
	 */
	private List findProductVersionPatchStatus(String product, String version,
	        String patch, String status)
	{
	    // Type is not compared here, only product, version and patch, plus the status when one is
	    // given.
	    Iterator iter = configElements.iterator();
	    List returnList = new ArrayList();

	    AgentConfigElement compareConfigElement = new AgentConfigElement();
	    compareConfigElement.setProduct(product);
	    compareConfigElement.setVersion(version);
	    compareConfigElement.setPatch(patch);
	    while ( iter.hasNext())
	    {
	        AgentConfigElement configElement = (AgentConfigElement)iter.next();
	        if (configElement.sameProductVersionPatch(compareConfigElement))
	        {
	            // A null status means any status is accepted.
	            if ( status != null  )
	            {
	                if ( status.equals(configElement.getStatus()))
	                {
	                    returnList.add(configElement);
	                }
	            }
	            else
	            {
	                returnList.add(configElement);
	            }
	        }
	    }
	    return returnList;
	}


	/**
	 * Cheesy way to find the latest element and delete the rest
	 *
	 */
	private AgentConfigElement getLatestConfigElementAndDeleteOthers (List configElementList)
	{
	    // The newest timestamp wins. On a tie the first element seen is kept, because only a
	    // strictly later timestamp replaces it; with 10:00, 10:05 and 10:05, the first 10:05
	    // element is returned.
	    AgentConfigElement configElement = null;
	    Iterator iter = configElementList.iterator();
	    Date latest = null;

	    while (iter.hasNext())
	    {
	        AgentConfigElement element =(AgentConfigElement)iter.next();
	        if (latest == null)
	        {
	            latest = element.getConfigTimestamp();
	            configElement = element;
	        }
	        else
	        {
	            // Every element in the list must have a non-null timestamp, or this comparison
	            // throws NullPointerException.
	            if (element.getConfigTimestamp().after(latest))
	            {
	                latest = element.getConfigTimestamp();
	                configElement = element;
	            }
	        }
	    }

	    // Takes the latest time and deletes the others
	    if ( configElement != null)
	    {
	        // Deletes the files of matches with any other timestamp. Elements that share the
	        // newest timestamp, such as both 10:05 entries above, are all kept.
	        removeAllConfigElementComponents(configElement, configElement.getStatus(), latest);
	    }

	    return configElement;
	}


	/**
	 * Find the Pending Configuration Element for the specified configElement
	 *
	 */
	public AgentConfigElement findPendingConfigElement(ProductVersionPatchIface configElement)
	{
	    AgentConfigElement returnConfigElement = null;
	    List configList;
        // The match uses the argument's product, version, patch and type with status "Pending".
        configList = findProductVersionPatchTypeStatus(configElement.getProduct(),configElement.getVersion(),configElement.getPatch(),configElement.getType(),
                    "Pending");

	    if ( !configList.isEmpty())
	    {
	        // Reached only for a non-empty list, so the method returns null exactly when nothing
	        // is Pending.
	        returnConfigElement = getLatestConfigElementAndDeleteOthers(configList);
	    }

	    return returnConfigElement;
	}

	/**
	 * Find the PrevioustConfiguration Element for the specified configElement
	 *
	 */
	private AgentConfigElement findPreviousConfigElement(ProductVersionPatchIface configElement)
	{
	    AgentConfigElement returnConfigElement = null;
	    List configList;
        configList = findProductVersionPatchTypeStatus(configElement.getProduct(),configElement.getVersion(),configElement.getPatch(),configElement.getType(),
                    "Previous");

	    if ( !configList.isEmpty())
	    {
	        returnConfigElement = getLatestConfigElementAndDeleteOthers(configList);
	    }

	    return returnConfigElement;
	}

	/**
	 * Find the Current Configuration Element for the specified configElement
	 *
	 */
	private AgentConfigElement findCurrentConfigElement(ProductVersionPatchIface configElement)
	{
	    AgentConfigElement returnConfigElement = null;
	    List configList;

	        configList = findProductVersionPatchTypeStatus(configElement.getProduct(),configElement.getVersion(),configElement.getPatch(),configElement.getType(),
	                "Current");

	    if ( !configList.isEmpty())
	    {
	        returnConfigElement = getLatestConfigElementAndDeleteOthers(configList);
	    }

	    return returnConfigElement;
	}


	/**
	 * Save the element status as pending, and persist AFAP!
	 *
	 */
	private void saveAsPending(AgentConfigElement agentConfigElement) throws IOException
	{
	    // removePending then searches configElements for an earlier Pending match. This element is
	    // not in the list yet, so only older entries and their files are removed.
	    agentConfigElement.setStatus("Pending");

	    //Remove other pending version
	    removePending(agentConfigElement);

	    // The timestamp and location are set after adding, on the same object, so the list entry
	    // carries them.
	    configElements.add(agentConfigElement);
	    Date now = new Date();

	    agentConfigElement.setConfigTimestamp(now);
	    String fullyQualifiedFileName = getFullyQualifiedFileName( agentConfigElement );
	    agentConfigElement.setLocation(fullyQualifiedFileName);

	    // The content is written first, then the descriptor. An IOException from either reaches
	    // the caller with the element already in the list as Pending.
	    saveConfigElementXML(fullyQualifiedFileName, agentConfigElement.getConfigContent());
	    saveConfigElementFile(agentConfigElement);
	    SPIRITLogger.getOperationalLogger().info("Save config to Pending:\n" + agentConfigElement);
	}


	/**
	 * Save a configuration element to disk
	 * @param message AgentConfigUpdateMessage
	 * @throws IOException
	 */
	public AgentConfigElement storeUnValidated(AgentConfigUpdateMessage message) throws IOException
	{
	    AgentConfigElement agentConfigElement = new AgentConfigElement();
	    // The element's fields come entirely from the message before it is saved as Pending.
	    agentConfigElement.loadFromMessage(message);
	    saveAsPending(agentConfigElement);
	    return agentConfigElement;
	}


	/**
	 * Save a configuration element without Validation of the contents.
	 * @see storeUnValidated !
	 */
	public void storeConfigWithNoValidation(ProductVersionPatchIface pvp, SPIRITProperties properties, String source, AgentConfigUpdateMessage msg )
	throws AgentManagementException
	{
	    // 1. get Current
	    Date now = new Date();
	    // The lookup also deletes the files of older Current duplicates for this product, version,
	    // patch and type.
	    AgentConfigElement current = findCurrentConfigElement(pvp);
	    AgentConfigElement newConfigElement = new AgentConfigElement();
	    // The new element copies fields from the current element; when there is none, it takes
	    // product, version, patch and type from pvp.
	    if (current != null)
	    {
	        // Copying from the existing Current element carries over its fields, which are
	        // overwritten selectively below.
	        newConfigElement.loadFromAgentConfigElement(current);
	    }
	    else
	    {
	        newConfigElement.setProduct(pvp.getProduct());
	        newConfigElement.setVersion(pvp.getVersion());
	        newConfigElement.setPatch(pvp.getPatch());
	        newConfigElement.setType(pvp.getType());
	    }

	    // 2. update properties, status, Date, filneName
	    if (msg !=null){
	        // Only when a message is given are its ids copied; otherwise the ids copied from the
	        // current element, if any, remain.
	        newConfigElement.setConfigId(msg.getConfigId());
	        newConfigElement.setUserId(msg.getUserId());
	        newConfigElement.setTransactionId(msg.getTransactionId());

	        // user id is "CLI" when the message source is CLI
	        if((String.valueOf(msg.getSource())).equals("CLI")){
	            newConfigElement.setUserId("CLI");
	        }
	    }
	    newConfigElement.setSource(source);
	    newConfigElement.setStatus("Pending");
	    newConfigElement.setConfigTimestamp(now);
	    // Clearing the descriptor path stops saveConfigElementFile from deleting the copied
	    // element's descriptor, which still belongs to the current element.
	    newConfigElement.setCelFileName(null);

	    // The location is rebuilt from the new element's fields, so the caller's properties are
	    // written to a new content file.
	    String saveFileName = getFullyQualifiedFileName(newConfigElement);
	    newConfigElement.setLocation(saveFileName);

	    // 3. save to disk
	    FileOutputStream os = null;
	    try
	    {
	        os =  new FileOutputStream(saveFileName);
	        // The name properties here is the method parameter, which shadows the static table.
	        // The caller's properties become the content file.
	        properties.storeToXML(os, null);
	        os.close();

	        // Reading the file back makes the in-memory content match exactly what storeToXML
	        // wrote.
	        String xml = FileUtil.getFileAsString(saveFileName);
	        newConfigElement.setConfigContent(xml);

	        //  4. remove the old entry,
	        removePending(newConfigElement);
	        // After older Pending matches are dropped, the descriptor is first written with status
	        // Pending. The promotion below then rewrites both files under the Current names.
	        saveConfigElementFile(newConfigElement);

	        SPIRITLogger.getOperationalLogger().info("Updating Configuration: "  + newConfigElement.getLocation());
	        SPIRITLogger.getOperationalLogger().debug("Updating Configuration: \n"  + newConfigElement);
	        updateStatusFromPendingToCurrent(newConfigElement);
	        // The element joins configElements only after promotion, so the promotion's lookups
	        // see the old Current element, not this one.
	        SPIRITLogger.getAuditLogger().info("Updating Configuration: \n"  + newConfigElement);

	        // 5. store in the list
	        configElements.add(newConfigElement);
	    }
	    catch (IOException ex)
	    {
	        SPIRITLogger.getOperationalLogger().error("Unsuccessful attempt to save new config.\n" + newConfigElement);
	        SPIRITLogger.getDebugLogger().error("Unsuccessful attempt to save new config.\n" + newConfigElement, ex);
	        if (os != null)
	        {
	            try
	            {
	                os.close();
	            }
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        // The message carries only the class name and the cause's text. Files written before
	        // the failure stay on disk.
	        throw new AgentManagementException (this.getClass().getName() + ":storeConfigWithNoValidation: Error : " + ex);
	    }
	}

	/**
	 * @see storeConfigWithNoValidation !
	 */
	public void storeConfigWithNoValidation(ProductVersionPatchIface pvp, SPIRITProperties  properties, String source)
	throws AgentManagementException
	{
	    storeConfigWithNoValidation(pvp,properties, source, null);
	}

	/**
	 * Return the Fully Qualified File name of an agentConfigElement
	 *
	 * @param agentConfigElement AgentConfigElement
	 * @return String
	 */
	private String getFullyQualifiedFileName( AgentConfigElement agentConfigElement )
	{
	    // Plain concatenation of directory, name and suffix. For example, directory "/cfg/", name
	    // "abc" and suffix ".xml" give "/cfg/abc.xml".
	    return properties.getProperty(AGENT_CONFIG_DIRECTORY_TAG) +
	    agentConfigElement.buildFileNameNoExtension(properties.getProperty(AGENT_CONFIG_FILE_NAME_DELIMITER_TAG)) +
	    properties.getProperty(AGENT_CONFIG_SUFFIX_TAG);
	}

	private void removeFromConfigElementList(ProductVersionPatchIface pvp, String status)
	{
	    ListIterator iter = configElements.listIterator();
	    while (iter.hasNext())
	    {
	        AgentConfigElement element = (AgentConfigElement)iter.next();
	        // Removes every in-memory match of product, version, patch, type and status. No files
	        // are touched.
	        if (element.sameProductVersionPatchAndType(pvp) && element.getStatus().equals(status) )
	        {
	            iter.remove();
	        }
	    }
	}

	/**
	 * Delete the XML file from the disk
	 *
	 * @param location String
	 */
	private void deleteConfigElementXMLFile(String location)
	{
	    File file = new File(location);
	    if ( file.exists())
	    {
	        // The boolean result is ignored, so a failed delete goes unnoticed.
	        file.delete();
	    }
	}

	/**
	 * Delete the XML file from the disk
	 *
	 * @param configElement AgentConfigElement
	 */
	private void deleteConfigElementXMLFile(AgentConfigElement configElement)
	{
	    deleteConfigElementXMLFile(configElement.getLocation());
	}


	public void removePending(ProductVersionPatchIface  pvp)
	{
	    // The lookup first deletes the files of older Pending duplicates and returns the newest
	    // one.
	    AgentConfigElement configElement = findPendingConfigElement(pvp);
	    if (configElement != null)
	        {
	        // Every Pending match leaves the list; then the newest one's descriptor and content
	        // files are deleted.
	        removeFromConfigElementList(pvp,"Pending" );
	        deleteConfigElementFile(configElement);
	        deleteConfigElementXMLFile(configElement);
	    }
	}


	/**
	 * Delete the files of all matching elements except the one with the timestamp to keep
	 *
	 */
	private void removeAllConfigElementComponents(ProductVersionPatchIface pvp, String status, Date dateToKeep)
	{
	    // Searches for matches with the given status, or any status when status is null.
	    List configList = findProductVersionPatchTypeStatus(pvp.getProduct(),
	            pvp.getVersion(),pvp.getPatch(),pvp.getType(), status);
	    ListIterator iter = configList.listIterator();
	    while (iter.hasNext())
	    {
	        AgentConfigElement configElement = (AgentConfigElement)iter.next();
	        // The matches are compared against the kept timestamp with equals, so only an
	        // identical timestamp survives.
	        if ( ! configElement.getConfigTimestamp().equals(dateToKeep))
	        {
	            // This removes the entry only from the search result list. configElements keeps
	            // the elements whose files are deleted.
	            iter.remove();
	            deleteConfigElementFile(configElement);
	            deleteConfigElementXMLFile(configElement);
	        }
	    }
	}

	/**
	 * Delete the SPRFIT Configuration Element File from the disk
	 *
	 * @param element AgentConfigElement
	 */
	private void deleteConfigElementFile(AgentConfigElement element)
	{
	    String fileName = element.getCelFileName();

	    // When no descriptor path is recorded, the name is rebuilt from the element's current
	    // fields.
	    if (TextUtil.isEmpty(fileName))
	    {
	        fileName = properties.getProperty( AGENT_CONFIG_ELEMENT_DIRECTORY_TAG ) +
	            element.buildFileNameNoExtension(properties.getProperty(AGENT_CONFIG_FILE_NAME_DELIMITER_TAG) ) +
	            configElementFileSuffix;
	    }
	    File file = new File(fileName);
	    // The delete result is ignored, so a missing file is not an error.
	    file.delete();
	}

	/**
	 * Save a SPIRIT Configuration element to disk
	 *
	 * post condition: element.celFileName set to fileName
	 *
	 * @param element AgentConfigElement
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void saveConfigElementFile(AgentConfigElement element) throws IOException, FileNotFoundException
	{
	    FileOutputStream out = null;
	    try
	    {
	        // The name is rebuilt from the element's fields as they are at the time of the call,
	        // so it follows any change made just before.
	        String fileName = properties.getProperty( AGENT_CONFIG_ELEMENT_DIRECTORY_TAG ) +
	        element.buildFileNameNoExtension(properties.getProperty(AGENT_CONFIG_FILE_NAME_DELIMITER_TAG) ) +
	        configElementFileSuffix;
	        File file = new File(fileName);
	        // An existing file with the same name is deleted and recreated, so the write starts
	        // from an empty file.
	        if ( file.exists() )
	        {
	            file.delete();
	            file = new File(fileName);
	        }
	        file.createNewFile();

	        out = new FileOutputStream(file);
	        String oldFileName = element.getCelFileName();
	        // The new path is recorded before writing; the old one is kept to clean up afterwards.
	        element.setCelFileName(fileName);

	        SPIRITProperties properties = element.buildSpiritProperties();
	        properties.storeToXML(out, null);
	        // The old descriptor is deleted only after the new one is written and only when the
	        // path changed, so saving under the same name never removes the file just written.
	        if ( oldFileName != null && !oldFileName.equals(fileName))
	        {
	            file = new File(oldFileName);
	            if (file.exists())
	            {
	                file.delete();
	            }
	        }
	    }
	    finally
	    {
	        // The stream is closed even when the write throws, and the IOException still
	        // propagates.
	        if ( out != null )
	        {
	            out.close();
	        }
	    }
	}

	/**
	 * Save configuration element XML to the disk.
	 *
	 * @param fileName String
	 * @param xml String
	 * @throws IOException
	 */
	private void saveConfigElementXML( String fileName, String xml ) throws IOException
	{
	    FileWriter writer = null;
	    try
	    {
	        File file = new File(fileName);
	        // FileWriter truncates any existing file and encodes the string with the platform
	        // default charset.
	        writer = new FileWriter(file);
	        writer.write(xml);
	        writer.flush();
	    }
	    finally
	    {
	        if ( writer != null )
	        {
	            writer.close();
	        }
	    }
	}

	/**
	 * Move configuration from pending to current
	 * Also updates pervious
	 *
	 * @param element AgentConfigElement
	 * @throws IOException
	 */
	private void updateStatusFromPendingToCurrent(AgentConfigElement element) throws IOException
	{
	    // Verify things exist for the element
	    AgentConfigElement previous = findPreviousConfigElement(element);
	    // Both lookups run before any status changes, and each also deletes the files of older
	    // duplicates with its status.
	    AgentConfigElement current = findCurrentConfigElement(element);
	    String newXMLFileName, oldXMLLocation;

	    //Remove the previous
	    if ( previous != null )
	        {
	        // All Previous entries for this product, version, patch and type leave the list, and
	        // the newest one's files are deleted.
	        removeFromConfigElementList(element, "Previous" );
	        deleteConfigElementFile(previous);
	        deleteConfigElementXMLFile(previous);
	    }

	    //make current previous
	    if ( current != null )
	        {
	        // The old Current keeps its list entry but becomes Previous with a fresh timestamp.
	        current.setStatus("Previous" );
	        current.setConfigTimestamp(new Date());
	        // Its content is moved: the new file name is built from the changed fields, and the
	        // old location is saved for deletion.
	        newXMLFileName = getFullyQualifiedFileName(current);
	        oldXMLLocation = current.getLocation();

	        current.setLocation(newXMLFileName);
	        saveConfigElementFile(current);
	        saveConfigElementXML(current.getLocation(),current.getConfigContent());
	        // The old content file is deleted only after the descriptor and new content file are
	        // written.
	        deleteConfigElementXMLFile(oldXMLLocation);
	    }

	    // make element present
	    element.setStatus("Current");
	    element.setConfigTimestamp(new Date());
	    newXMLFileName = getFullyQualifiedFileName(element);
	    oldXMLLocation = element.getLocation();
	    element.setLocation(newXMLFileName);
	    saveConfigElementFile(element);
	    saveConfigElementXML(element.getLocation(),element.getConfigContent());
	    // Deletes the content file the element had while it was Pending.
	    deleteConfigElementXMLFile(oldXMLLocation);
	}


	/**
	 * Get the current configuration elements of the given type
	 *
	 * @return List
	 */
	public List getRulesByType(String type ) throws SPIRITException
	{
	    return getByType(type);
	}


	private List getByType(String type )
	{
	    Iterator iter = configElements.iterator();

	    List list = new ArrayList();

	    while (iter.hasNext())
	    {
	        AgentConfigElement element = (AgentConfigElement)iter.next();

	        // Each Current element must have a non-null type, or the equals call throws
	        // NullPointerException.
	        if ( element.getStatus().equals("Current") &&
	                element.getType().equals(type))
	            {
	            list.add(element);
	        }
	    }
	    return list;
	}


	/**
	 * Get configuration by PVP and Type
	 *
	 */
	public SPIRITConfigDataIface getRulesByProductVersionPatchAndType(ProductVersionPatchIface element) throws SPIRITException
	{
	    // Passes the argument's product, version, patch and type on to the lookup by those four
	    // values.
	    return getRulesByProductVersionPatchAndType(element.getProduct(),element.getVersion(),element.getPatch(), element.getType());
	}



	/**
	 * Get the latest current configuration element for ProductVersionPatch and Type.
	 *
	 */
	public SPIRITConfigDataIface getRulesByProductVersionPatchAndType(String product, String version, String patch, String type) throws SPIRITException
	{
	    return getByProductVersionPatchAndType(product, version, patch, type);
	}


	/**
	 * Get the latest current configuration element for ProductVersionPatch and Type.
	 *
	 */
	public SPIRITConfigDataIface getByProductVersionPatchAndType(String product, String version, String patch, String type)
	throws SPIRITException
	{
	    // Only elements with status Current and the same type are considered.
	    List configList = findProductVersionPatchTypeStatus(product, version, patch, type,
	            "Current");

	    // Returns null when nothing matches. A read through this path also deletes the files of
	    // older Current duplicates.
	    return getLatestConfigElementAndDeleteOthers(configList);
	}


	/**
	 * Get the latest current configuration element for ProductVersionPatch and Type.
	 *
	 * @param pvp ProductVersionPatchIface
	 * @return SPIRITConfigDataIface
	 */
	public SPIRITConfigDataIface getByProductVersionPatchAndType(ProductVersionPatchIface pvp) throws SPIRITException
	{
	    return getByProductVersionPatchAndType(pvp.getProduct(),pvp.getVersion(),pvp.getPatch(),pvp.getType());
	}


	/**
	 * Get the current configuration elements for ProductVersionPatch.
	 *
	 */
	public List getForProductVersionPatch(String product, String version, String patch)
	{
	    return findProductVersionPatchStatus( product, version, patch, "Current"  );
	}


	/**
	 * Get the list of SPIRITConfigData by ProductVersionPatch
	 */
	public List getRulesByProductVersionPatchList(List productVersionPatchList)
	{
	    Iterator iter = productVersionPatchList.iterator();
	    List returnList = new ArrayList();

	    while(iter.hasNext())
	    {
	        ProductVersionPatchIface pvp = (ProductVersionPatchIface) iter.next();

	        List subList = null;

	        // A null type widens the match to every Current element of that product, version and
	        // patch.
	        if (pvp.getType() == null)
	        {
	            subList = findProductVersionPatchStatus(pvp.getProduct(), pvp.getVersion(), pvp.getPatch(),
	                    "Current");
	        }
	        else
	        {
	            subList = findProductVersionPatchTypeStatus(pvp.getProduct(), pvp.getVersion(), pvp.getPatch(),
	                    pvp.getType(),  "Current");
	        }


	        if ( ! subList.isEmpty() )
	        {
	            // Results are appended as found, so overlapping entries in the input can add the
	            // same element twice.
	            returnList.addAll(subList);
	        }
	    }

	    return returnList;
	}

	/**
	 * Helper for getting a spirit pvp
	 */
	public ProductVersionPatchIface getSpiritPVP()
	{
	    return getSpiritPVPConfigElement();
	}


	/**
	 * Helper for getting a spirit pvp
	 */
	public static AgentConfigElement getSpiritPVPConfigElement()
	{
	    // Each call builds a new element, so callers can set its type without affecting anyone
	    // else.
	    AgentConfigElement element = new AgentConfigElement();
	    element.setProduct(SPIRIT_PRODUCT);
	    element.setVersion(SPIRIT_VERSION);
	    element.setPatch(SPIRIT_PATCH);
	    return element;
	}

	/**
	 * Get the SPIRIT agent configuration by type
	 * @param type
	 * @return
	 */
	public SPIRITConfigDataIface getForTypeForSpiritPVP(String type) throws SPIRITException
	{
	    // The type is set on a fresh object, then the lookup returns the newest Current element,
	    // or null.
	    ProductVersionPatchIface data = getSpiritPVP();
	    data.setType(type);
	    return getRulesByProductVersionPatchAndType(data);
	}

	public Properties getPropertiesByType(String type) throws SPIRITException
	{
		try
		{
			SPIRITProperties property = null;
			SPIRITConfigDataIface configData = getForTypeForSpiritPVP(type);

			// This exception is thrown inside the try and caught below, so the caller receives it
			// rewrapped as a PROPERTIES_LOOKUP_ERROR message.
			if (configData == null)
			{
				throw new SPIRITException(new SPIRITCodedMsg(SPIRITAgentMsgCode.PROPERTIES_LOOKUP_CONFIG_NOT_FOUND).toString());
			}

			// The cast holds because the lookup returns an AgentConfigElement.
			AgentConfigElement element = (AgentConfigElement)configData;


			property = element.getConfigContentAsSpiritProperies() ;


			return property;
		}
		catch (Exception ex)
		{
			// Any failure is reported with the type and the cause's message, and logged only at
			// debug level.
			String message = new SPIRITCodedMsg(SPIRITAgentMsgCode.PROPERTIES_LOOKUP_ERROR, new Object[]{type, ex.getMessage()}).toString();
			SPIRITAgentLogger.getOperationalLogger().debug(message);
			throw new SPIRITException(message);
		}
	}

	public boolean hasUUID()
	{
		// True only when a non-empty UUID is stored in the shared properties.
		String uuid = properties.getProperty(SPIRIT_UUID_TAG);
		return !TextUtil.isEmpty(uuid);
	}

	/**
     * Updates the DT config if uuid needs to be appended to its platform
     * qualifier. This occurs when a new UUID is created
     *
     * @param uuid
     * @throws IOException
     */
	private synchronized void updateDataTransportConfig(String uuid) throws IOException
	{
		// A fresh agent element with type DataTransportConfig is used to find the Current data
		// transport element.
		ProductVersionPatchIface pvp = getSpiritPVP();

		pvp.setType(CONFIG_TYPE_DATA_TRANSPORT);

		AgentConfigElement element = findCurrentConfigElement(pvp);
		if (element != null)
		{
			SPIRITProperties myProps = element.getConfigContentAsSpiritProperies();
			// for platform qualifier, need to add the UUID
			String fqdnKey = "OrganizationFQDN";
			String platformQualifierKey = "SpiritPlatformQualifier";
			// Appends "-" and the UUID to the existing qualifier; qualifier "q" with UUID "u"
			// becomes "q-u".
			myProps.setProperty(platformQualifierKey, myProps.getProperty(platformQualifierKey) + "-" + uuid);
			element.updateConfigContent(myProps);

			// Rewrites only the content file at its current location; the descriptor and the
			// element's status stay unchanged.
			saveConfigFileNoFileNameUpdate(element);
		}
	}

	/**
	 * Helper for generating and persisting a UUID
	 */
	public String getUUId()
	{
		// Reads the UUID that createUUId stores in the shared properties.
		String uuid = properties.getProperty(SPIRIT_UUID_TAG);
		if (TextUtil.isEmpty(uuid))
		{
			// config is present
			try
			{
			    AgentConfigElement element = (AgentConfigElement) getForTypeForSpiritPVP(CONFIG_TYPE_SPIRIT);

				// A UUID is generated only when none is stored and a Current BaseAgentConfig
				// element exists; otherwise the stored value, possibly empty, is returned.
				if (element != null)
				{
					uuid = createUUId();
					updateDataTransportConfig(uuid);
				}
			}
			catch (Exception ex)
			{
				// Any failure is rethrown unchecked; inside init it is wrapped as an
				// AgentManagementException.
				throw new RuntimeException(this.getClass().getName() +" : getUUId() " + ex);
			}
		}
		return uuid;
	}

	private synchronized String createUUId()
	{
		// A random UUID string, persisted at once by saveAgentManagementProps.
		String uuid = UUID.randomUUID().toString();
		properties.put(SPIRIT_UUID_TAG, uuid);
		saveAgentManagementProps();
		// Makes the first getAgentInstance call run the factory configuration backup.
		isUUIDCreated = true;
		return uuid;
	}

    public String getSpiritBaseConfigDirectory()
    {
        // Read from the system property, like loadProps does, not from the shared table.
        return System.getProperty(BASE_CONFIG_DIRECTORY_TAG);
    }

    public String getSpiritTransportConfigDirectory()
    {
        return properties.getProperty(TRANSPORT_CONFIG_DIRECTORY_TAG);
    }

    public String getSpiritSecurityConfigDirectory()
    {
        return properties.getProperty(SECURITY_CONFIG_DIRECTORY_TAG);
    }

    public String getSpiritAgentConfigDirectory()
    {
        return properties.getProperty(AGENT_CONFIG_DIRECTORY_TAG);
    }

    public String getSpiritAgentBackupDirectory()
    {
        return properties.getProperty(AGENT_BACKUP_DIRECTORY_TAG);
    }

    public String getSpiritAgentLogDirectory()
    {
        return properties.getProperty(AGENT_LOG_FILE_DIRECTORY_TAG);
    }

	public synchronized void setAgentManagementProperty( String propertyName, String propertyValue,boolean shouldPersist)
	{
	    // Updates the shared table used by every instance.
	    properties.put(propertyName, propertyValue);

	    // Without persisting, the value lasts only until the next loadProps clears the table.
	    if ( shouldPersist )
	    {
	        saveAgentManagementProps();
	    }
	}

	public long getLogFilePointer(String fileName)
	{
		long logFilePointer = 0;

		// The key is the prefix followed by the file name exactly as passed.
		String value = properties.getProperty(FILE_POINTER_TAG_PREFIX + fileName);

		if(value != null)
		{
			// A value of "END" gives the file's length, for example 4096 for a 4096-byte file, or
			// 0 when the file does not exist.
			if(value.equalsIgnoreCase(FILE_TAIL_END_TAG))
			{
				File theFile = new File(fileName);
				if(theFile.exists())
				{
					logFilePointer = theFile.length();
				}
			}
			else
			{
				// Any other value must be a decimal long; "120" gives 120, and text such as "x"
				// throws NumberFormatException. A missing key gives 0.
				logFilePointer = Long.parseLong(value);
			}
		}
		return logFilePointer;
	}

	/**
	 * Return the Directory that the schema files are located
	 *
	 * @return String
	 */
	public  String getSchemaDirectory()
	{
	    return properties.getProperty(SCHEMA_DIRECTORY_TAG);
	}

	/**
	 * Return the Directory thatthe Agent PID files are located
	 *
	 * @return
	 */
	public String getPIDDirectory()
	{
	    return properties.getProperty(PID_DIRECTORY_TAG);
	}


	/**
	 * Return a String that represents the Log4J Syslog facility
	 *
	 * @return String
	 */
	public String getLog4jSyslogFacility()
	{
	    return properties.getProperty(LOG4J_SYSLOG_LEVEL_TAG);
	}

	public String getJMXServiceURL()
	{
	    return properties.getProperty(JMX_SERVICE_URL_TAG);
	}

	public void setJMXServiceURL(String propertyValue)
	{
	    // Always persists, so the URL is written back to agentManagement.xml at once.
	    setAgentManagementProperty(JMX_SERVICE_URL_TAG,propertyValue,true);
	}

	public static String getCLIFullyQualifiedLogFile()
	{
	    return properties.getProperty( CLI_FQ_LOG_FILE_TAG);
	}

	/**
	 * Obtains the version of the SPIRIT Agent from the agent management properties,
	 * "0" if it is not set.
	 * @return
	 */
	public static String getSPIRITAgentVersion()
	{
		// Static, so it reads the table loaded by the static initializer without needing an
		// instance.
		String spiritAgentVersion = properties.getProperty(SPIRIT_AGENT_VERSION_TAG);
		if (TextUtil.isEmpty(spiritAgentVersion))
		{
			spiritAgentVersion = "0";
		}
		return spiritAgentVersion;
	}

	public String getSPIRITAgentUpgradeDirectory()
	{
	    return properties.getProperty(SPIRIT_AGENT_UPGRADE_DIRECTORY_TAG);
	}


	public static void main(String []args)
	{
		try
		{
			// Builds the singleton, then prints one file name for each Current element, using "_"
			// as the delimiter.
			AgentConfig config = AgentConfig.getAgentInstance();

			Iterator iter = config.getCurrentConfigurations().iterator();
			while (iter.hasNext())
			{
				AgentConfigElement element = (AgentConfigElement) iter.next();
				// The timestamp is changed only in memory before the name is built; nothing is
				// saved.
				element.setConfigTimestamp(new Date());
				System.out.println(element.buildFileNameNoExtension("_"));

			}

		}
		catch (Throwable ex)
		{
			System.out.println("Hey error : " + ex);
			ex.printStackTrace();
		}
	}
}
