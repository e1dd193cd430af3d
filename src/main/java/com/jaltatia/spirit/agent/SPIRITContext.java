package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.common.SPIRITException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Provides runtime context parameters for the TSD Agent.
 * 
 */

public class SPIRITContext extends BaseContext {
	
	// Version of the SPIRIT CLI
	private static String CLI_VERSION = "1.0.2";
	// The name of the TSD application. This is used by the lookup method to get the instance
	// of this singleton, SPIRITContext object.
	public static final String TSD_CONTEXT = "TSD";
	// Log Harvest pointer properties
	public static final String WRITE_OUT_FILE_POINTER_LINE_COUNT_TAG = "writeOutFilePointerLineCount";			
	public static final String WRITE_OUT_FILE_POINTER_LINE_COUNT_DEFAULT = "1000";
    public static final String LOG_TAIL_PAUSE_INTERVAL = "logFilePauseAfterEveryRecordInMillis";
    public static final long LOG_TAIL_PAUSE_INTERVAL_DEFAULT = 0;
	
	// Main SPIRIT section.
	public static final String SPIRIT_SEGMENT = "SPIRIT";
    //MIB property group
    public static final String SUBAGENT_SEGMENT = "SUBAGENT";
    public static final String MIB_NAME_PREFIX = "mib";
    
	// CLI section.
	public static final String CLI_SEGMENT = "CLI";
	
	// Alarming Module - HeartBeat section.
	public static final String HEARTBEAT_SEGMENT = "HEARTBEAT";
	// Agent Management section.
	public static final String AGENT_MANAGEMENT_SEGMENT = "AGENT";
	// The following properties are part of the CLI section.
	public static final String CLI_USER_NAME = "userName";
	public static final String CLI_USER_NAME_DEFAULT = "cli";
	
	// The following properties are part of the SPIRIT section.
	public static final String LOCAL_FILE_DIR = "localFileDirectory";
    public static final String MAX_SIZE_LOG_BUFFERS = "maximumSizeLogBuffers";
    public static final String LOCAL_FILE_DIR_DEFAULT = "";
    public static final String DEFAULT_MAX_SIZE_LOG_BUFFERS = "2147483648"; 
    
	public static final String REMOTE_FILE_DIR = "remoteFileDirectory";
	public static final String REMOTE_FILE_DIR_DEFAULT = "";
	public static final String REMOTE_HOST_NAME = "remoteHostName";
	public static final String REMOTE_HOST_NAME_DEFAULT = "";
	public static final String REMOTE_USER_NAME = "remoteUserName";
	public static final String REMOTE_USER_NAME_DEFAULT = "";
	public static final String USER_NAME = "userName";
	public static final String USER_NAME_DEFAULT = "spirit";
	
	// Platform web service method names.
    public static final String CLI_SEGMENT_WS_SUBMIT_METHOD = "submit";
    public static final String CLI_SEGMENT_WS_ACTIVE_METHOD = "isSPIRITAgentActive";
	
    // Alarming Module
    
	public static final String AGENT_MANAGEMENT_ON = "on"; // SPIRIT "Agent Management" on/off
	public static final String AGENT_MANAGEMENT_ON_DEFAULT = "false";
    public static final String ALARM_ID = "alarmid";
    public static final String ALARM_ID_DEFAULT = "0";

    // Frequency in seconds, used for regular heartbeat interval frequency
	public static final String HEARTBEAT_INTERVAL = "heartbeat.interval";
	public static final String HEARTBEAT_INTERVAL_DEFAULT = "10800";
    // Max amount of time in seconds, used to help validate heartbeat interval frequency. The value in
    // heartbeat interval should NOT be greater than this one. This max time is set in total number of seconds.
    public static final String HEARTBEAT_INTERVAL_MAX = "heartbeat.interval.max";
    public static final String HEARTBEAT_INTERVAL_MAX_DEFAULT = "86400";
    // Min amount of time in seconds, used to help validate heartbeat interval frequency. The value in
    // heartbeat interval should NOT be less than this one. This min time is set in total number of seconds.
    public static final String HEARTBEAT_INTERVAL_MIN = "heartbeat.interval.min";
    public static final String HEARTBEAT_INTERVAL_MIN_DEFAULT = "900";
    // Frequency in seconds, used for regular heartbeat latency frequency
	public static final String HEARTBEAT_LATENCY = "heartbeat.latency";
	public static final String HEARTBEAT_LATENCY_DEFAULT = "10800";
    // Max amount of time in seconds, used to help validate heartbeat latency frequency. The value in
    // heartbeat latency should NOT be greater than this one. This max time is set in total number of seconds.
    public static final String HEARTBEAT_LATENCY_MAX = "heartbeat.latency.max";
    public static final String HEARTBEAT_LATENCY_MAX_DEFAULT = "86400";
    // Min amount of time in seconds, used to help validate heartbeat latency frequency. The value in
    // heartbeat latency should NOT be less than this one. This min time is set in total number of seconds.
    public static final String HEARTBEAT_LATENCY_MIN = "heartbeat.latency.min";
    public static final String HEARTBEAT_LATENCY_MIN_DEFAULT = "900";

	public static final String HEARTBEAT_MESSAGE_SUBTYPE = "NEW";
	public static final String HEARTBEAT_MESSAGE_TYPE = "HEARTBEAT";
	// Heartbeat On
	public static final String HEARTBEAT_ON = "heartbeat.on";
	public static final String HEARTBEAT_ON_DEFAULT = "true";
	
	
	// Used to tail log files as they are used during runtime.  Log entries are harvested from these log files.
	public static final String TAIL_FILE_NAME_PREFIX = "tailFileName";
    public static final String TAIL_FILE_FILTER_NAME_PREFIX = "tailFileFilterName";
    public static final String MAX_HARVEST_FILE_LENGTH = "maxharvestfilelength";    
    public static final String COMPONENT = "component"; 
	public static final String MAX_HARVEST_FILE_LENGTH_DEFAULT = "1000000";
	public static final String ENTERPRISE_LOGGING_SERVICE_URL = "LoggingServiceURL";
	public static final String ENTERPRISE_LOGGING_SERVICE_URL_DEFAULT = "";
	    
    //LogFileTailBuffer Configuration Properties
    public static final String LOG_FILE_TAIL_FILE_SWAP_DELAY = "LogFileTailFileSwapDelay";
    public static final String LOG_FILE_TAIL_FILE_SWAP_DELAY_DEFAULT = "5000";
    public static final String LOG_FILE_TAIL_BUFFER_FILE_COUNT = "LogFileTailBufferFileCount";
    public static final String LOG_FILE_TAIL_BUFFER_FILE_COUNT_DEFAULT = "2";    
    
    // Customer properties that SPIRIT Agent needs
	private static final String CUSTOMER_ID = "Customer.Id";
	private static final String CUSTOMER_ID_DEFAULT = "000000001";
	private static final String CUSTOMER_MANAGED_ELEMENT_NAME	= "Customer.ManagedElementName";
	private static final String CUSTOMER_MANAGED_ELEMENT_NAME_DEFAULT = "Unknown";
    	
	public static final String UID_DOWNGRADEABLE = "uid.downgradeable";
	public static final String UID_DOWNGRADEABLE_DEFAULT = "true";
	
	public static final String TAIL_FILE_CHECK_NEW_FILE_DELAY = "tail.check.newfile.delay";
	//Check for new file every two minutes
	public static final int TAIL_FILE_CHECK_NEW_FILE_DELAY_DEFAULT = 2 * 60 * 1000;
	
	// User forwarded log properties
	public static final String FORWARD_LOGS = "forwardLogs";
	public static final String FORWARD_LOGS_DEFAULT = "";
    public static String FORWARD_CS1KLOCAL3_LOGS = "forwardCS1KLocal3Logs";
    public static final String FORWARD_CS1KLOCAL3_LOGS_DEFAULT = "false";
        
	public static final String AUTO_REACTIVATION = "true";
	public static final String FIPS_MODE = "fipsMode";
	public static final String FIPS_MODE_DEFAULT = "false";
		   
	// VMware sensor resources fetch delay (milliseconds)
	public static String VMWARE_SENSOR_RESOURCES_FETCHDELAY = "vmwareSensorResourcesFetchDelay";
	public static final long VMWARE_SENSOR_RESOURCES_FETCHDELAY_DEFAULT = 60000;
	
	/**
	 * Constructs the SPIRIT Context.
	 *
	 */
	protected SPIRITContext() {
		// Registers this context under the TSD application name, which is the key lookup uses to
		// find the singleton.
		super( TSD_CONTEXT );
	}
		
	/**
	 * Returns the singleton instance of this class.
	 * 
	 * @return SPIRITContext the singleton instance.
	 */
	public static synchronized SPIRITContext getSPIRITContext() {
		// The cast holds because lookup under TSD_CONTEXT only ever stores a SPIRITContext in the
		// map.
		return (SPIRITContext) lookup(TSD_CONTEXT);
	}
	
	protected static synchronized BaseContext lookup( String applicationName ) {
		// Creates the context lazily on first lookup and stores it under the application name, so
		// later calls with the same name return the same instance. The method is synchronized so
		// that two threads cannot each create and register their own copy.
		SPIRITContext singleton = (SPIRITContext) namedSingletonMap.get( applicationName );
		if ( singleton == null ) {
			singleton = new SPIRITContext();
			namedSingletonMap.put( applicationName, singleton );
		}
		return singleton;
	}
	
	/**
	 * Returns the TSD product version.
	 * 
	 * @return String in the format X.X.x
	 */
	public String getSpiritVersion(){
		return getAgentConfig().getSpiritPVP().getVersion();
	}
	
	/**
	 * Returns the TSD CLI product version.
	 * 
	 * @return String in the format X.X.x
	 */
	public String getCLIVersion() {
	  return CLI_VERSION;
	}
	
	/**
	 * Returns the alarm id.
	 * 
	 * @return long the alarm id
	 */
	public long getSPIRITAlarmId() {
          // The default alarm id "0" is used when the key is absent. A non-numeric value throws
          // NumberFormatException.
          String alarmingModuleAlarmIdStr = getPropertyWithDefault(SPIRIT_SEGMENT,
                                                                      ALARM_ID, ALARM_ID_DEFAULT);
                
                long alarmingModuleAlarmId = Long.parseLong(alarmingModuleAlarmIdStr);
                return alarmingModuleAlarmId;
	}
	
	 /**
	  * Returns the UUID from the agent configuration.
	  * The UUID is used to uniquely identify each SPIRIT Agent.
	  * 
	  * @return String
	  */
	 public String getSPIRITUUID() {
		 return getAgentConfig().getUUId(); 
	 }
     
     /**
      * Returns the CLI user name.
      * 
      * @return String
      */
     public String getCLIUserName() {
          return getPropertyWithDefault(CLI_SEGMENT, CLI_USER_NAME, CLI_USER_NAME_DEFAULT);
     }
     
     public void setCLIUserName( String value ) {
          setProperties(CLI_SEGMENT, CLI_USER_NAME, value);
     }
     
     /**
      * Checks whether the current user ID is a valid CLI user.
      * The user ID is declared in the configuration file.
      * 
      * @return boolean
      */
     public boolean isValidCLIUser() {
		boolean isValidCLIUser = false;
	    // A failure while reading or comparing the names leaves the user not yet valid and falls
	    // through to the prefix-list check instead of propagating.
	    try {
	    	if (getCurrentUserName().equals(getCLIUserName())) {
	    		isValidCLIUser = true;
	    	}
	    } catch (Exception e) {
	    }
	    if(!isValidCLIUser) {
          // Runs only if the single configured name did not match. Any key under CLI.userName,
          // such as CLI.userName1 or CLI.userName2, adds another accepted user, so several CLI
          // users can be allowed.
          List cliUserList = getProperties().getValueListForKeysStartPrefix(CLI_SEGMENT + "." + CLI_USER_NAME);
          if(cliUserList != null && cliUserList.contains(getCurrentUserName())) {
	         isValidCLIUser = true;
          } 
	    }
               
	    return isValidCLIUser;
     }
     
     
     /**
      * Returns the local file directory.
      * 
      * @return String
      */
     public String getLocalFileDir(){
          return getPropertyWithDefault(SPIRIT_SEGMENT, LOCAL_FILE_DIR, LOCAL_FILE_DIR_DEFAULT);
     }
     
    public String getMaximumLogBufferDirectorySize() {
        // Returned as a string because the default of 2147483648 is one more than
        // Integer.MAX_VALUE, so the caller must parse it as a long.
        return getPropertyWithDefault(SPIRIT_SEGMENT, MAX_SIZE_LOG_BUFFERS, 
        		DEFAULT_MAX_SIZE_LOG_BUFFERS);
    }

     
    public void setLocalFileDir( String value ) {
          setProperties(SPIRIT_SEGMENT, LOCAL_FILE_DIR, value);
     }
     
     /**
      * Returns the remote file directory.
      * 
      * @return String
      */
     public String getRemoteFileDir(){
          return getPropertyWithDefault(SPIRIT_SEGMENT, REMOTE_FILE_DIR, REMOTE_FILE_DIR_DEFAULT);
     }
     
     public void setRemoteFileDir( String value ) {
          setProperties(SPIRIT_SEGMENT, REMOTE_FILE_DIR, value);
     }
     
     /**
      * Returns the remote user name.
      * 
      * @return String
      */
    public String getRemoteUserName(){
          return getPropertyWithDefault(SPIRIT_SEGMENT, REMOTE_USER_NAME, REMOTE_USER_NAME_DEFAULT);
     }
     
     public void setRemoteUserName( String value ) 
     {
          setProperties(SPIRIT_SEGMENT, REMOTE_USER_NAME, value);
     }
     
     
     /**
      * Returns the expected user from the configuration file.
      * This user ID is compared to the actual User ID the TSD Agent executes
      * under to ensure that the TSD Agent is running under the correct user. 
      * 
      * @return String
      */
     public String getSPIRITUserName() {
          return getPropertyWithDefault(SPIRIT_SEGMENT, USER_NAME, USER_NAME_DEFAULT);
     }
     
     public void setSPIRITUserName( String value ) 
     {
          setProperties(SPIRIT_SEGMENT, USER_NAME, value);
     }
     
     /**
      * Returns the remote host name used for the remote file directory.
      * 
      * @return String
      */
     public String getRemoteHostName(){
          return getPropertyWithDefault(SPIRIT_SEGMENT, REMOTE_HOST_NAME, REMOTE_HOST_NAME_DEFAULT);
     }
     
     public void setRemoteHostName( String value ) {
          setProperties(SPIRIT_SEGMENT, REMOTE_HOST_NAME, value);
     }
     
     
     /**
      * Checks whether the current user ID is a valid SPIRIT user.
      * The user ID is declared in the configuration file.
      * 
      * @return boolean
      */
     public boolean isValidUser() {
          boolean isValidUser = false;
          // An exception from the name lookup is swallowed, so the result is decided only by the
          // list check below.
          try {
               if (getCurrentUserName().equals(getSPIRITUserName())) {
                    isValidUser = true;
               }
          }catch (Exception e) {}
          
          if(!isValidUser) {
               // Second chance after the primary name check. Every value whose key starts with
               // SPIRIT.userName counts as an allowed user.
               List userList = getProperties().getValueListForKeysStartPrefix(SPIRIT_SEGMENT + "." + USER_NAME);
               if(userList != null && userList.contains(getCurrentUserName())) {
                    isValidUser = true;
               }    
          }
          
          return isValidUser;
     }
     
     
     /**
      * Returns the TailFileNames configured under the SPIRIT section.
      * 
      */
     public List getTailFileNameList() throws SPIRITException {
          return getProperties().getValueListForKeysStartPrefix(SPIRIT_SEGMENT + "." + TAIL_FILE_NAME_PREFIX);
     }
     
     public Properties getTailFileNameProperties() {
          return getProperties().getPropertiesWithStartPrefix(SPIRIT_SEGMENT + "." + TAIL_FILE_NAME_PREFIX);

     }
     
     public Properties getTailFileFilterNameProperties() {
          return getProperties().getPropertiesWithStartPrefix(SPIRIT_SEGMENT + "." + TAIL_FILE_FILTER_NAME_PREFIX);
     }
     
     
     /**
      * Clears the Tail File Names List from the Properties object before changing it with a new set of files.
      *
      */
     
     public void clearTailFileNameList() {
    	// Matching keys are gathered first and removed in a second pass, because removing entries
    	// while iterating the key set would break that iteration.
    	List keyList = new ArrayList();
    	Iterator iter = getProperties().keySet().iterator();
    	while (iter.hasNext()) {
    		String key = (String) iter.next();
    		// Prefix match, so keys such as SPIRIT.tailFileName0 and SPIRIT.tailFileName12 are
    		// both removed.
    		if (key.startsWith(SPIRIT_SEGMENT + "." + TAIL_FILE_NAME_PREFIX)) {
    			keyList.add(key);
    		}
    	}
    	iter = keyList.iterator();
    	while (iter.hasNext()) {
    		getProperties().remove(iter.next().toString());
    	}
     }
     
     /**
      * Replaces the TailFileNames with the given list, numbering the entries in list order.
      *
      */
     public void setTailFileNameList(List fileNameList) {
       // Old entries are cleared first so that a shorter new list leaves no stale higher-numbered
       // keys behind.
       clearTailFileNameList();
   	   Iterator iter = fileNameList.iterator();
   	   int count = 0;
   	   while (iter.hasNext()) {
         // Keys are numbered from zero in list order. A list of a.log and b.log gives
         // SPIRIT.tailFileName0=a.log and SPIRIT.tailFileName1=b.log. Each element is stored
         // through toString, so a null element throws.
         getProperties().put(SPIRIT_SEGMENT + "." + TAIL_FILE_NAME_PREFIX + count, iter.next().toString());
         count++;
       }
   	}
     
     
       
     /**
      * Returns the number of lines a harvested file pointer will update itself to prevent the update of the pointer on
      * every rewrite to its position so as to write it out later in the properties file.
      * 
      * @return long
      */
     public long getWriteOutFilePointerLineCount() {
          // A value that is not numeric throws NumberFormatException to the caller. Unlike the
          // pause and delay getters further down, this getter does not catch the error.
          return Long.parseLong(getPropertyWithDefault(SPIRIT_SEGMENT, WRITE_OUT_FILE_POINTER_LINE_COUNT_TAG, WRITE_OUT_FILE_POINTER_LINE_COUNT_DEFAULT));
     }

     /**
      * Returns whether or not heartbeat is on.
      * 
      * @return true if the heartbeat is on and false if it is not.
      */
     public boolean isHeartbeatOn() {
          String isHeartbeatOnStr = getPropertyWithDefault(SPIRIT_SEGMENT, HEARTBEAT_ON, HEARTBEAT_ON_DEFAULT);
          
          // Boolean.valueOf is true only for "true" in any case. Any other text, including a
          // misspelling, turns the heartbeat off.
          boolean isHeartbeatOnInd = Boolean.valueOf(isHeartbeatOnStr).booleanValue();
          return isHeartbeatOnInd;  
     }
	
     /**
      * Returns - in seconds - the heartbeat interval.
      * 
      * @return long, the heartbeat interval in seconds
      */
     public long getHeartbeatInterval() {
          
          // The range checks against heartbeat.interval.min and heartbeat.interval.max are not
          // applied here. This returns the raw configured number of seconds.
          String alarmingModuleHeartbeatIntervalStr = getPropertyWithDefault(SPIRIT_SEGMENT,
                                                                             HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL_DEFAULT);
          
          // The value is parsed as an int and then widened to long. A number beyond the int range
          // throws even though the method returns long.
          int alarmingModuleHeartbeatInterval = Integer.parseInt(alarmingModuleHeartbeatIntervalStr);
          return alarmingModuleHeartbeatInterval;       
     }
     
     /**
      * Returns - in seconds - the heartbeat latency.
      * 
      * @return long, the heartbeat latency in seconds
      */
     public long getHeartbeatLatency() {
          
          String alarmingModuleHeartbeatLatencyStr = getPropertyWithDefault(SPIRIT_SEGMENT, HEARTBEAT_LATENCY, HEARTBEAT_LATENCY_DEFAULT);
          
          // Parsed as an int, so a latency beyond the int range throws NumberFormatException.
          int alarmingModuleHeartbeatLatency = Integer.parseInt(alarmingModuleHeartbeatLatencyStr);
          return alarmingModuleHeartbeatLatency;       
     }
     
     /**
      * Returns - in seconds - the minimum allowed heartbeat interval length of time. 
      * 
      * @return int, the heartbeat interval min value in seconds
      */
     public int getHeartbeatIntervalMin() {
          
          String alarmingModuleHeartbeatIntervalMinStr = getPropertyWithDefault(SPIRIT_SEGMENT, HEARTBEAT_INTERVAL_MIN, HEARTBEAT_INTERVAL_MIN_DEFAULT);
          
          int alarmingModuleHeartbeatIntervalMin = Integer.parseInt(alarmingModuleHeartbeatIntervalMinStr);
          return alarmingModuleHeartbeatIntervalMin;       
     }
     
     /**
      * Returns - in seconds - the maximum allowed heartbeat interval length of time. 
      * 
      * @return int, the heartbeat interval max value in seconds
      */
     public int getHeartbeatIntervalMax() {
          
          String alarmingModuleHeartbeatIntervalMaxStr = getPropertyWithDefault(SPIRIT_SEGMENT, HEARTBEAT_INTERVAL_MAX, 
                                                                                HEARTBEAT_INTERVAL_MAX_DEFAULT);
          
          int alarmingModuleHeartbeatIntervalMax = Integer.parseInt(alarmingModuleHeartbeatIntervalMaxStr);
          return alarmingModuleHeartbeatIntervalMax;       
     }
	
     /**
      * Returns - in seconds - the minimum allowed heartbeat latency length of time. 
      * 
      * @return int, the heartbeat latency min value in seconds
      */
     public int getHeartbeatLatencyMin() {
          
          String alarmingModuleHeartbeatLatencyMinStr = getPropertyWithDefault(SPIRIT_SEGMENT, HEARTBEAT_LATENCY_MIN, HEARTBEAT_LATENCY_MIN_DEFAULT);
          
          int alarmingModuleHeartbeatLatencyMin = Integer.parseInt(alarmingModuleHeartbeatLatencyMinStr);
          return alarmingModuleHeartbeatLatencyMin;       
     }
     
     /**
      * Returns - in seconds - the maximum allowed heartbeat latency length of time. 
      * 
      * @return int, the heartbeat latency max value in seconds
      */
     public int getHeartbeatLatencyMax() {
          
          String alarmingModuleHeartbeatLatencyMaxStr = getPropertyWithDefault(SPIRIT_SEGMENT, HEARTBEAT_LATENCY_MAX, HEARTBEAT_LATENCY_MAX_DEFAULT);
          
          int alarmingModuleHeartbeatLatencyMax = Integer.parseInt(alarmingModuleHeartbeatLatencyMaxStr);
          return alarmingModuleHeartbeatLatencyMax;       
     }
     
     /**
      * Returns whether or not Agent Management is on.
      * 
      * @return true if the Agent Management is on and false if it is not.
      */
     public boolean isAgentManagementModuleOn() {
          String isInventoryOnStr = getPropertyWithDefault(AGENT_MANAGEMENT_SEGMENT, AGENT_MANAGEMENT_ON, AGENT_MANAGEMENT_ON_DEFAULT);
          
          // Any value other than "true", ignoring case, leaves Agent Management off. The default
          // is "false".
          boolean isAgentManagementModuleOn = Boolean.valueOf(isInventoryOnStr).booleanValue();
          return isAgentManagementModuleOn;  
     }
     
     /**
      * Returns the configured name of the TSD rolling file appender.
      * 
      * @return String the rolling file appender name
      * @throws IOException if the Properties Configuration contains no rolling file appender
      */
	 public String getFullyQualifiedSPIRITFileAppenderName() throws IOException {
		 try {
           // This key has no default, so an absent entry surfaces as a SPIRITException. That
           // exception is rethrown as an IOException carrying only its message.
           return getProperty(SPIRIT_SEGMENT, "rolling.file.appender");
		 } catch (SPIRITException e) {
           throw new IOException(e.getLocalizedMessage());
		 }
     }
     
     /**
	  * Returns the maximum file length in bytes that should be combined into
	  * a Harvest Object.
	  *
	  * 
	  * @return long the maximum harvest file length in bytes.
	  */
	 public long getMaxHarvestFileLength() {
          long maxHarvestFileLength = 0;
                  
          String maxHarvestFileLengthStr = getPropertyWithDefault(SPIRIT_SEGMENT, 
                                                                      MAX_HARVEST_FILE_LENGTH, MAX_HARVEST_FILE_LENGTH_DEFAULT);
          // The default of 1000000 bytes applies only when the key is absent. A non-numeric value
          // throws.
          maxHarvestFileLength = Long.parseLong(maxHarvestFileLengthStr);
          return maxHarvestFileLength; 
	 }
	 
	  public void setMaxHarvestFileLength( String value ) {
          setProperties(SPIRIT_SEGMENT, MAX_HARVEST_FILE_LENGTH, value);
	  }
	  
	  public String getLoggingServiceURL() {
	    return getPropertyWithDefault(SPIRIT_SEGMENT, ENTERPRISE_LOGGING_SERVICE_URL,
	    		ENTERPRISE_LOGGING_SERVICE_URL_DEFAULT );	          
	  }
	  
	  public void setLoggingServiceURL( String value ) {
	          setProperties(SPIRIT_SEGMENT, ENTERPRISE_LOGGING_SERVICE_URL, value);
	  }
	  
      public int getLogFileTailBufferDelay() {
          int fileSwapDelay = 0;
          
          String fileSwapDelayStr = getPropertyWithDefault(SPIRIT_SEGMENT, 
                  LOG_FILE_TAIL_FILE_SWAP_DELAY, LOG_FILE_TAIL_FILE_SWAP_DELAY_DEFAULT);
          // The default swap delay is 5000. A non-numeric value throws NumberFormatException.
          fileSwapDelay = Integer.parseInt(fileSwapDelayStr);
          return fileSwapDelay; 
      }
      
      public void setLogFileTailBufferDelay( String value ) {
              setProperties(SPIRIT_SEGMENT, LOG_FILE_TAIL_FILE_SWAP_DELAY, value);
      }
      
      public int getLogFileTailBufferFileCount() {
          int fileStackCount = 0;
          
          String fileStackCountStr = getPropertyWithDefault(SPIRIT_SEGMENT, 
                  LOG_FILE_TAIL_BUFFER_FILE_COUNT, LOG_FILE_TAIL_BUFFER_FILE_COUNT_DEFAULT);
          // The default buffer file count is 2. A non-numeric value throws NumberFormatException.
          fileStackCount = Integer.parseInt(fileStackCountStr);
          return fileStackCount; 
      }
      
      public void setLogFileTailBufferFileCount( String value ) {
              setProperties(SPIRIT_SEGMENT, LOG_FILE_TAIL_BUFFER_FILE_COUNT, value);
      }
      
	  /**
	   * Returns the managed element name.
	   * 
	   * Call to this method is valid only after the Agent Config attributes have been 
	   * initialized.
	   * 
	   * @return customer's managed element name.
	   */
	  public String getCustomerManagedElementName() {
		  return getPropertyWithDefault( SPIRIT_SEGMENT,
				  CUSTOMER_MANAGED_ELEMENT_NAME,CUSTOMER_MANAGED_ELEMENT_NAME_DEFAULT );
	  }

	  /**
	   * Returns the customer Id.
	   * 
	   * Call to this method is valid only after the Agent Config attributes have been 
	   * initialized.
	   * 
	   * @return customer Id
	   */
	  public long getCustomerId() {
		  String customerIdString = getPropertyWithDefault( SPIRIT_SEGMENT, CUSTOMER_ID, 
				  CUSTOMER_ID_DEFAULT );
		  
		  // Parsed as a long, so the default "000000001" yields 1 and its leading zeros are lost.
		  return Long.parseLong(customerIdString);
	  }
	  
	 /**
	  * Returns the type of context, 
	  * part of implementation of Context interface.
	  * 
	  * @return  String "BaseAgentConfig"                  
	  */
   	@Override
   	public String getType() {
		return "BaseAgentConfig";
	}

   	/** Is the enhanced alarming trap downgradeable option set to true?
   	 * 
   	 * @return true if the downgradeable option of the next traps will be set to true.
   	 */
    public boolean isUIDDowngradeable() {
          // The Boolean string constructor follows the same rule as Boolean.valueOf: only "true",
          // ignoring case, gives true.
          Boolean result = new Boolean( getPropertyWithDefault(SPIRIT_SEGMENT, UID_DOWNGRADEABLE, UID_DOWNGRADEABLE_DEFAULT ) );
 
          return result.booleanValue();  
        }
    

	public long getHeartbeatLatencyMilliSeconds() {
		// Converts seconds to milliseconds. With the default of 10800 seconds, this gives
		// 10,800,000 ms.
		return getHeartbeatLatency() * 1000;
	}
	
    public long getLogTailPauseInterval() {    	
           String theDelay = getPropertyWithDefault(SPIRIT_SEGMENT, LOG_TAIL_PAUSE_INTERVAL, String.valueOf(LOG_TAIL_PAUSE_INTERVAL_DEFAULT));
           // If the value cannot be parsed, the method prints a message and returns 0, not the
           // configured default. With the default of 0, this means no pause after each record.
           long returnLong = 0; 
           try {
		      returnLong = Long.parseLong(theDelay);
           } catch (NumberFormatException ex) {
        	  System.out.println("Invalid numeric format for logFilePauseAfterEveryRecordInMillis");
           }
           return returnLong;
	}
    
     public int getTailFileNewFileCheckDelay() {
           String theDelay = getPropertyWithDefault(SPIRIT_SEGMENT, TAIL_FILE_CHECK_NEW_FILE_DELAY, String.valueOf(TAIL_FILE_CHECK_NEW_FILE_DELAY_DEFAULT));
           // Starts from the two-minute default (2 * 60 * 1000 = 120000 ms) so that a malformed
           // value falls back to it.
           int returnInt = TAIL_FILE_CHECK_NEW_FILE_DELAY_DEFAULT; 
           try {
        	 returnInt = Integer.parseInt(theDelay);
           } catch (NumberFormatException ex) {
        	   System.out.println("Invalid numeric format for " + TAIL_FILE_CHECK_NEW_FILE_DELAY);
           }

    	   return returnInt;
     }
    
     public String getForwardLogs() {
       return getPropertyWithDefault(SPIRIT_SEGMENT, FORWARD_LOGS, FORWARD_LOGS_DEFAULT);	          
     }
  
     public void setForwardLogs(String value) {
       setProperties(SPIRIT_SEGMENT, FORWARD_LOGS, value);
     }

     public String getFORWARD_CS1KLOCAL3_LOGS() {
    	return getPropertyWithDefault(SPIRIT_SEGMENT, FORWARD_CS1KLOCAL3_LOGS, FORWARD_CS1KLOCAL3_LOGS_DEFAULT); 
     }
 
     public void setFORWARD_CS1KLOCAL3_LOGS(String forward_cs1klocal_logs) {
    	setProperties(SPIRIT_SEGMENT, FORWARD_CS1KLOCAL3_LOGS, forward_cs1klocal_logs);
     }   
     
     /**
      * Returns the list of mibs that can be loaded by subagent
      * @return List of MIBs
      * @throws SPIRITException if the list of mibs cannot be read
      */
     public List getMibList() throws SPIRITException {
       // Every value whose key starts with SUBAGENT.mib is one MIB name.
       return getProperties().getValueListForKeysStartPrefix(SUBAGENT_SEGMENT + "." + MIB_NAME_PREFIX);
     }
     
     public void setAutoReactivation(String auto_reactivation)
     {
       setProperties(SPIRIT_SEGMENT, AUTO_REACTIVATION, auto_reactivation);	          
     }

     public String getAutoReactivation()
     {
       return getPropertyWithDefault(SPIRIT_SEGMENT, AUTO_REACTIVATION, AUTO_REACTIVATION);	          
     }   
     
     public void setFipsMode(String fipsMode)
     {
       setProperties(SPIRIT_SEGMENT, FIPS_MODE, fipsMode);	          
     }

     public String getFipsMode()
     {
       return getPropertyWithDefault(SPIRIT_SEGMENT, FIPS_MODE, FIPS_MODE_DEFAULT);	          
     }  
     
	  /**
	   * Gets the delay in milliseconds between subsequent updates of the VMWare SPIRIT Agent Sensor Metrics.
	   *
	   * @return long the delay in milliseconds
	   */
	  public long getVMWARE_SENSOR_RESOURCES_FETCHDELAY() {
	    String theDelay = getPropertyWithDefault(SPIRIT_SEGMENT,
	    		VMWARE_SENSOR_RESOURCES_FETCHDELAY, String.valueOf(VMWARE_SENSOR_RESOURCES_FETCHDELAY_DEFAULT));
	    // Starts from the 60000 ms default so that a malformed value falls back to it.
	    long returnLong = VMWARE_SENSOR_RESOURCES_FETCHDELAY_DEFAULT; 
	    try {
	      returnLong = Integer.parseInt(theDelay);
	    } catch (NumberFormatException ex) {
       	   System.out.println("Invalid numeric format for " + VMWARE_SENSOR_RESOURCES_FETCHDELAY);
	    }

	    return returnLong;
	  }
     
}
