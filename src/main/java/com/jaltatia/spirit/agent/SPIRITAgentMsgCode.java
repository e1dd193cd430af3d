package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.common.logging.SPIRITMsgCode;

/**
 * SPIRIT Agent Message Codes.
 * 
 */
public class SPIRITAgentMsgCode extends SPIRITMsgCode {
	
	// Message Code List
		/**
		 * SPIRIT Agent message code for initializing Runtime Cotext.
		 */
		
		public static final SPIRITAgentMsgCode RUNTIME_CONTEXT_INITILIZING =
	        new SPIRITAgentMsgCode("TSDC00001");
		
		/**
		 * SPIRIT Agent message code for failed to initializing Runtime Cotext.
		 */
		public static final SPIRITAgentMsgCode RUNTIME_CONTEXT_INITIALIZATION_FAILED =
	        new SPIRITAgentMsgCode("TSDC00002");
		
		/**
		 * SPIRIT Agent message code for finished to initializing Runtime Cotext.
		 */
		public static final SPIRITAgentMsgCode RUNTIME_CONTEXT_INITIALIZED =
	        new SPIRITAgentMsgCode("TSDC00003");
		
		/**
		 * SPIRIT Agent message code for initializing Properties for the Runtime Context.
		 */
		public static final SPIRITAgentMsgCode LOAD_RUNTIME_CONTEXT_PROPERTY_INITILIZING =
	        new SPIRITAgentMsgCode("TSDC00004");
		
		/**
		 * SPIRIT Agent message code for error initializing Properties for the Runtime Context.
		 */
		public static final SPIRITAgentMsgCode LOAD_RUNTIME_CONTEXT_PROPERTY_INITIALIZATION_FAILED =
	        new SPIRITAgentMsgCode("TSDC00005");
		
		/**
		 * SPIRIT Agent message code for Finished initializing Properties for the Runtime Context.
		 */
		public static final SPIRITAgentMsgCode LOAD_RUNTIME_CONTEXT_PROPERTY_INITIALIZED =
	        new SPIRITAgentMsgCode("TSDC00006");
		
		/**
		 * SPIRIT Agent message code for handling Delivery Interface.
		 */
		public static final SPIRITAgentMsgCode DELIVERY_INTERFACE_HANDLING =
	        new SPIRITAgentMsgCode("TSDC00007");
		
		/**
		 * SPIRIT Agent message code for error handling Delivery Interface.
		 */
		public static final SPIRITAgentMsgCode DELIVERY_INTERFACE_HANDLE_FAILED =
	        new SPIRITAgentMsgCode("TSDC00008");
		
		/**
		 * SPIRIT Agent message code for finished handling Delivery Interface.
		 */
		public static final SPIRITAgentMsgCode DELIVERY_INTERFACE_HANDLED =
	        new SPIRITAgentMsgCode("TSDC00009");
		
		/**
		 * SPIRIT Agent message code for error getting the property.
		 */
		public static final SPIRITAgentMsgCode RUNTIME_CONTEXT_GET_PROPERTY_FAILED =
	        new SPIRITAgentMsgCode("TSDC00010");
		
		/**
		 * SPIRIT Agent message code for storing the runtime context properties.
		 */
		public static final SPIRITAgentMsgCode TSDRUNTIME_CONTEXT_STORE_PROPERTIES =
	        new SPIRITAgentMsgCode("TSDC00011");

		/**
		 * SPIRIT Agent message code for unable to parse the command. It is a blank line
		 */
		public static final SPIRITAgentMsgCode BLANK_MESSAGE =
	        new SPIRITAgentMsgCode("TSDC00012");
		
		/**
		 * SPIRIT Agent message code for an invalid SPIRIT user.
		 */
		public static final SPIRITAgentMsgCode INVALID_SPIRIT_USER =
	        new SPIRITAgentMsgCode("TSDC00013");
		
		/**
		 * SPIRIT Agent message code for processing the CLI commands 
		 * received for the Configuration Manager
		 * 
		 */
		public static final SPIRITAgentMsgCode PROCESSING_CLI_CONFIGURATION_CHANGES =
	        new SPIRITAgentMsgCode("TSDC00014");
		
		/**
		 * SPIRIT Agent message code for UCS Configuration file is NOT Found.
		 */
		public static final SPIRITAgentMsgCode CONFIGURATION_FILE_NOT_FOUND =
	        new SPIRITAgentMsgCode("TSDC00015");
		
		/**
		 * SPIRIT Agent message code when the UCS Configuration file save 
		 * into like old_saspa.ini
		 */
		public static final SPIRITAgentMsgCode OLD_CONFIGURATION_FILE_SAVE_AS =
	        new SPIRITAgentMsgCode("TSDC00016");
		
		/**
		 * SPIRIT Agent message code when the UCS Configuration file save
		 * into like new_saspa.ini 
		 */
		public static final SPIRITAgentMsgCode NEW_CONFIGURATION_FILE_SAVE_AS =
	        new SPIRITAgentMsgCode("TSDC00017");
		
		
		/**
		 * SPIRIT Agent message code for stopping SPIRIT by Delivery Interface
		 */
		public static final SPIRITAgentMsgCode STOPPING_SPIRIT =
	        new SPIRITAgentMsgCode("TSDC00018");
		
		/**
		 * SPIRIT Agent message code for restarting SPIRIT by Delivery Interface
		 */
		public static final SPIRITAgentMsgCode RESTARTING_SPIRIT =
	        new SPIRITAgentMsgCode("TSDC00019");
		
		/**
		 * SPIRIT Agent message code when newly updated UCS Configuration file 
		 * into like new_saspa.ini reloaded into system along with extra file 
		 * into like old_saspa.ini upon request by Delivery Interface
		 */
		public static final SPIRITAgentMsgCode NEW_CONFIGURATION_FILE_RELOADED =
	        new SPIRITAgentMsgCode("TSDC00020");
		
		/**
		 * SPIRIT Agent message code when updating UCS Configuration file.
		 */
		public static final SPIRITAgentMsgCode UPDATING_CONFIGURATION_FILE =
	        new SPIRITAgentMsgCode("TSDC00021");
		
		/**
		 * SPIRIT Agent message code when UCS Configuration file is updated.
		 */
		public static final SPIRITAgentMsgCode CONFIGURATION_FILE_UPDATED =
	        new SPIRITAgentMsgCode("TSDC00022");
		
		/**
		 * SPIRIT Agent message code when restoring Factory configuration file.
		 */
		public static final SPIRITAgentMsgCode RESTORING_FACTORY_CONFIGURATION_FILE =
	        new SPIRITAgentMsgCode("TSDC00023");
		
		/**
		 * SPIRIT Agent message code when Factory configuration file is restored.
		 */
		public static final SPIRITAgentMsgCode FACTORY_CONFIGURATION_FILE_RESTORED =
	        new SPIRITAgentMsgCode("TSDC00024");
		
		/**
		 * SPIRIT Agent message code when restoring Customer configuration file.
		 */
		public static final SPIRITAgentMsgCode RESTORING_CUSTOMER_CONFIGURATION_FILE =
	        new SPIRITAgentMsgCode("TSDC00025");
		
		/**
		 * SPIRIT Agent message code when Customer configuration file is restored.
		 */
		public static final SPIRITAgentMsgCode CUSTOMER_CONFIGURATION_FILE_RESTORED =
	        new SPIRITAgentMsgCode("TSDC00026");
		
		
		/**
		 * SPIRIT Agent message code for Requesting New maintenance Cycle. If the
		 * version of maintenance seed is lesser than version of the updated maintenance 
		 * seed.
		 */
		public static final SPIRITAgentMsgCode REQUESTING_MANAGED_SEED_FILE =
	        new SPIRITAgentMsgCode("TSDC00027");
		
		/**
		 * SPIRIT Agent message code for New maintenance cycle received and the
		 * previous version has been updated.
		 */
		public static final SPIRITAgentMsgCode LOADING_MAINTENANCE_SEED_FILE =
	        new SPIRITAgentMsgCode("TSDC00028");
		
		/**
		 * SPIRIT Agent message code for Requested maintenance file configuration file is Invalid.
		 */
		public static final SPIRITAgentMsgCode INVALID_MAINTENANCE_SEED_FILE =
	        new SPIRITAgentMsgCode("TSDC00029");

		/**
		 * SPIRIT Agent message code for SPIRIT Agent Initializing.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_INITILIZING =
	        new SPIRITAgentMsgCode("TSDC00030");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent Initialization failed.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_INITIALIZATION_FAILED =
	        new SPIRITAgentMsgCode("TSDC00031");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent Initialization finished.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_INITIALIZED =
	        new SPIRITAgentMsgCode("TSDC00032");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent failed to start.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_START_FAILED =
	        new SPIRITAgentMsgCode("TSDC00033");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent error at if SPIRIT is not Started Error.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_NOT_STARTED =
	        new SPIRITAgentMsgCode("TSDC00034");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent started.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_STARTED =
	        new SPIRITAgentMsgCode("TSDC00035");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent has failed to stop Error.
		 */
		public static final SPIRITAgentMsgCode STOPPED_SPIRIT_FAILED =
	        new SPIRITAgentMsgCode("TSDC00036");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent has Stopped.
		 */
		public static final SPIRITAgentMsgCode STOPPED_SPIRIT =
	        new SPIRITAgentMsgCode("TSDC00037");
		
		/**
		 * SPIRIT Agent message code for if the run time property does not Exists Error.
		 */
		public static final SPIRITAgentMsgCode RUNTIME_CONTEXT_USING_DEFAULT_VALUE =
	        new SPIRITAgentMsgCode("TSDC00038");
		
		/**
		 * SPIRIT Agent message code for SPRIT Agent has re-started.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_RESTARTED =
	        new SPIRITAgentMsgCode("TSDC00039");
		
		/**
		 * SPIRIT Agent message code for SPRIT Agent failed to re-start Error.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_RESTART_FAILED =
	        new SPIRITAgentMsgCode("TSDC00040");
		
		/**
		 * SPIRIT Agent message code if Alarm ID is not configured Error.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_MANAGED_ALARM_ID_FAILED =
	        new SPIRITAgentMsgCode("TSDC00041");
		
		/**
		 * SPIRIT Agent message code for  the Heart beat Task is still running Error.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_RUNNING =
	        new SPIRITAgentMsgCode("TSDC00042");
		
		/**
		 * SPIRIT Agent message code for the heart Beat Task running fail error.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_RUN_FAILED =
	        new SPIRITAgentMsgCode("TSDC00043");
		
		/**
		 * SPIRIT Agent message code for the heart beat task has ran.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_RAN =
	        new SPIRITAgentMsgCode("TSDC00044");
		
		/**
		 * SPIRIT Agent message code for the heart beat task Inintializing.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_INITIALIZING =
	        new SPIRITAgentMsgCode("TSDC00045");
		
		/**
		 * SPIRIT Agent message code for the heart Beat Task initialization failed.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_INITIALIZATION_FAILED =
	        new SPIRITAgentMsgCode("TSDC00046");
		
		/**
		 * SPIRIT Agent message code for the heart Beat Task initialization finished.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_INITIALIZED =
	        new SPIRITAgentMsgCode("TSDC00047");
		
		/**
		 * SPIRIT Agent message code for sending the Heart Beat Strategy Pulse.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_PULSE_SENDING =
	        new SPIRITAgentMsgCode("TSDC00048");
		
		/**
		 * SPIRIT Agent message code for Sending Heart Beat Strategy Pulse Failed.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_PULSE_SENT_FAILED =
	        new SPIRITAgentMsgCode("TSDC00049");
		
		/**
		 * SPIRIT Agent message code for Sending Heart Beat Strategy Pulse is send.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_PULSE_SENT =
	        new SPIRITAgentMsgCode("TSDC00050");
		
		/**
		 * SPIRIT Agent message code for Heart Beat Stategy is Stopping.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_STOPPING =
	        new SPIRITAgentMsgCode("TSDC00051");
		
		/**
		 * SPIRIT Agent message code for fail in stop heart beat Stategy.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_STOP_FAILED =
	        new SPIRITAgentMsgCode("TSDC00052");
		
		/**
		 * SPIRIT Agent message code for  Heart Beat Stategy stops.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_STOPPED =
	        new SPIRITAgentMsgCode("TSDC00053");
		
		/**
		 * SPIRIT Agent message code for Re-Starting the Heart Beat Strategy Failed.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_RESTART_FAILED =
	        new SPIRITAgentMsgCode("TSDC00054");
		
		/** SPIRIT Agent message code for heart Beat Task is not initialized */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_NOT_INITIALIZED =
	        new SPIRITAgentMsgCode("TSDC00055");
		
		/** SPIRIT Agent message code for sending the Heart Beat Strategy Pulse Shutdown Strategy.  */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENDING =
	        new SPIRITAgentMsgCode("TSDC00056");
		
		/**
		 * SPIRIT Agent message code for failed to sending Heart Beat Strategy Pulse Shutdown.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENT_FAILED =
	        new SPIRITAgentMsgCode("TSDC00057");
		
		/**
		 * SPIRIT Agent message code for Heart Beat Strategy Pulse Shutdown is sent.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENT =
	        new SPIRITAgentMsgCode("TSDC00058");
		
		/**
		 * SPIRIT Agent message code for HeartBeat Task is shutting down.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_SHUTTING_DOWN =
	        new SPIRITAgentMsgCode("TSDC00059");
		
		/**
		 *	SPIRIT Agent message code for HeartBeat Task shutdown failed.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_SHUTDOWN_FAILED =
	        new SPIRITAgentMsgCode("TSDC00060");
		
		
		/**
		 * SPIRIT Agent message code for HeartBeat Task shut downed.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_TASK_SHUTDOWN =
	        new SPIRITAgentMsgCode("TSDC00061");
		
		/**
		 * SPIRIT Agent message code for Heartbeat is not configured to start.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_NOT_CONFIGURED_TO_START =
	        new SPIRITAgentMsgCode("TSDC00062");
		
		/**
		 * SPIRIT Agent message code for start Heart Beat Failed.
		 */
		public static final SPIRITAgentMsgCode HEATBEAT_START_FAILED =
	        new SPIRITAgentMsgCode("TSDC00063");
		
		/**
		 * SPIRIT Agent message code for failed to send Deliver Pulse Interface pulse event.
		 */
		public static final SPIRITAgentMsgCode HEARTBEAT_STRATEGY_UNDELIVERABLE_MESSAGES =
	        new SPIRITAgentMsgCode("TSDC00064");
		
		/**
		 * SPIRIT Agent message code for SPIRIT Agent could not be created.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_AGENT_CREATE_FAILED =
	        new SPIRITAgentMsgCode("TSDC00065");
		
		/**
		 * SPIRIT Agent message code for Method is not implemented in SPIRITComponent interface.
		 */
		public static final SPIRITAgentMsgCode SPIRIT_UNIMPLEMENTED_METHOD =
	        new SPIRITAgentMsgCode("TSDC00066");
		
		/** 
		 * Unrecognized configuration type
		 */
		public static final SPIRITAgentMsgCode UNRECOGNIZED_CONFIG_TYPE =
	        new SPIRITAgentMsgCode("TSDC00067");
		
		/** 
		 * Config change notify message received.
		 */
		public static final SPIRITAgentMsgCode CONFIG_CHANGE_NOTIFY_RECEIVED =
	        new SPIRITAgentMsgCode("TSDC00068");
		
		/** 
		 * Error updating ConfigData.
		 */
		public static final SPIRITAgentMsgCode ERROR_UPDATING_CONFIG_DATA =
	        new SPIRITAgentMsgCode("TSDC00069");
		
		/** 
		 * Unexpected message received by message handler
		 */
		public static final SPIRITAgentMsgCode UNEXPECTED_MESSAGE_RECEIVED_BY_HANDLER =
	        new SPIRITAgentMsgCode("TSDC00070");
		
		/**
		 * Error in Registering SPIRIT Component.
		 */
		public static final SPIRITAgentMsgCode REGISTER_COMPONENT_ERROR =
	        new SPIRITAgentMsgCode("TSDC00071");
		
		/**
		 * Error in Deregistering SPIRIT Component.
		 */
		public static final SPIRITAgentMsgCode DEREGISTER_COMPONENT_ERROR =
	        new SPIRITAgentMsgCode("TSDC00072");
		
		/**
		 * Error in Sending message.
		 */
		public static final SPIRITAgentMsgCode SEND_MESSAGE_ERROR =
	        new SPIRITAgentMsgCode("TSDC00073");
		
		/** 
		 * Starting SPIRIT Agent Component.
		 */
		public static final SPIRITAgentMsgCode START_AGENT_COMPONENT =
	        new SPIRITAgentMsgCode("TSDC00074");
		
		/** 
		 * Restarting SPIRIT Agent Component.
		 */
		public static final SPIRITAgentMsgCode RESTART_AGENT_COMPONENT =
	        new SPIRITAgentMsgCode("TSDC00075");
		
		/** 
		 * Stopping SPIRIT Agent Component.
		 */
		public static final SPIRITAgentMsgCode STOP_AGENT_COMPONENT =
	        new SPIRITAgentMsgCode("TSDC00076");
		
		/**
		 * No class associated with the components
		 */
		public static final SPIRITAgentMsgCode NO_CLASS_FOR_COMPONENT_NAME =
	        new SPIRITAgentMsgCode("TSDC00077");
		
		/**
		 * Unknown CLI Notification Type
		 */
		public static final SPIRITAgentMsgCode UNKNOWN_CLI_NOTIFICATION_TYPE =
	        new SPIRITAgentMsgCode("TSDC00078");
		
		/**
		 * Unable to access the file
		 */
		public static final SPIRITAgentMsgCode FILE_ACCESS_ERROR =
	        new SPIRITAgentMsgCode("TSDC00079");
		
		/**
		 * Unable to parse the address book file
		 */
		public static final SPIRITAgentMsgCode ADDRESS_BOOK_PARSE_ERROR =
	        new SPIRITAgentMsgCode("TSDC00080");
		
		/**
		 * Unable to process the Handle message
		 */
		public static final SPIRITAgentMsgCode HANDLE_MESSAGE_ERROR =
	        new SPIRITAgentMsgCode("TSDC00081");
		
		/**
		 * Error in storage of valid configuration file for rollback
		 */
		public static final SPIRITAgentMsgCode VALID_CONFIG_STORAGE_ERROR =
	        new SPIRITAgentMsgCode("TSDC00082");
		
		/**
		 * Unable to retreive property from the configuration file
		 */
		public static final SPIRITAgentMsgCode PROPERTIES_LOOKUP_ERROR =
	        new SPIRITAgentMsgCode("TSDC00083");
		
		/**
		 * Unable to retreive property from the configuration file which was not found
		 */
		public static final SPIRITAgentMsgCode PROPERTIES_LOOKUP_CONFIG_NOT_FOUND =
	        new SPIRITAgentMsgCode("TSDC00084");
		
		/**
		 * Unexpected exception creating the component
		 */
		public static final SPIRITAgentMsgCode UNEXPECTED_EXCEPTION_CREATING_COMPONENT =
	        new SPIRITAgentMsgCode("TSDC00085");
		
		/**
		 * Invalid alarm ID
		 */
		public static final SPIRITAgentMsgCode INVALID_ALARM_ID =
	        new SPIRITAgentMsgCode("TSDC00086");
		
		/**
		 * Upgrading the SPIRIT Agent
		 */
		public static final SPIRITAgentMsgCode UPGRADE_SPIRIT_AGENT =
	        new SPIRITAgentMsgCode("TSDC00087");
		
		/**
		 * SNMP Oid Configuration file is  Not Found.
		 */
		public static final SPIRITAgentMsgCode SNMPOIDCONFIG_FILE_NOT_FOUND =
	        new SPIRITAgentMsgCode("TSDC00088");
		
		
		//Log Forwarding strategy
		/** 
		 * Trap forwarding task initializing
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_TASK_INITIALIZING =
	        new SPIRITAgentMsgCode("TSDC00089");
		
		/** 
		 * Trap forwarding task initialized
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_TASK_INITIALIZED =
	        new SPIRITAgentMsgCode("TSDC00090");
		
		/** 
		 * Trap forwarding task failed to start
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_START_FAILED =
	        new SPIRITAgentMsgCode("TSDC00091");
		
		/** 
		 * Trap forwarding task stopping
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_STOPPING =
	        new SPIRITAgentMsgCode("TSDC00092");
		
		/** 
		 * Trap forwarding task stopped
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_STOPPED =
	        new SPIRITAgentMsgCode("TSDC00093");
		
		/** 
		 * Trap forwarding task failed to stop
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_STOP_FAILED =
	        new SPIRITAgentMsgCode("TSDC00094");
		
		/**
		 * Failed to write persistent file
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_WRITE_FAIL =
	        new SPIRITAgentMsgCode("TSDC00095");
		
		/**
		 * Enterprise Service not found
		 */
		public static final SPIRITAgentMsgCode LOG_FORWARDING_NO_ENTERPRISE_SERVICE =
	        new SPIRITAgentMsgCode("TSDC00096");
			                                                                                
		/**
		 * Unable to initialize base context
		 */
        public static final SPIRITAgentMsgCode BASE_CONTEXT_INIT_ERROR =
            new SPIRITAgentMsgCode("TSDC00097");
        
	/**
	 * Protected constructor.
	 * 
	 * @param aCode the message code.
	 */
	protected SPIRITAgentMsgCode(final String aCode) {
		// The code string goes to SPIRITMsgCode exactly as given, so the public constants above
		// must carry one "TSDC" code each, numbered in sequence with no number used twice. A new
		// message takes the next free number, which after this list is TSDC00098. Because this
		// constructor is protected, only this class and its subclasses can create codes, which
		// keeps the set of agent message codes to the constants declared here.
		super(aCode);
	}
}
