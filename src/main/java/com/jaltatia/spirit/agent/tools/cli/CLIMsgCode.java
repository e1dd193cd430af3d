/*
 * Defines the fixed set of message codes for the command-line tool. Each code is a shared
 * constant, built once when the class is initialised, from a string of the form CLIC followed by a
 * five-digit number. Every constant is declared with the base message-code type rather than this
 * subclass, so callers can pass them anywhere that base type is expected.
 */
package com.jaltatia.spirit.agent.tools.cli;

import com.jaltatia.spirit.common.logging.SPIRITMsgCode;

/**
 * Adds no fields or behaviour of its own. The constructor is protected, so new codes can be
 * created only from this package or from a subclass, not by arbitrary callers.
 */
public class CLIMsgCode extends SPIRITMsgCode  {
	
	/**
	 * Hands the code string to the base constructor unchanged; any checking or storing of the
	 * string happens there.
	 */
	protected CLIMsgCode(String aCode) {
		super(aCode);
	}
	
	/**
	 * The codes run from CLIC00001 to CLIC00053 with no gaps, one per constant, so the next free
	 * code is CLIC00054. Nothing in this class rejects a repeated string, so each new constant
	 * must be given an unused number by hand.
	 */
	public static final SPIRITMsgCode CLI_MAIN_CHOICES = new CLIMsgCode("CLIC00001");
	public static final SPIRITMsgCode CLI_EXIT_NO_SAVE = new CLIMsgCode("CLIC00002");
	public static final SPIRITMsgCode CLI_PASSWORD_ECHO = new CLIMsgCode("CLIC00003");
	public static final SPIRITMsgCode CLI_VALIDATION = new CLIMsgCode("CLIC00004");
	public static final SPIRITMsgCode CLI_EXCEPTION = new CLIMsgCode("CLIC00005");
	public static final SPIRITMsgCode CLI_WELCOME = new CLIMsgCode("CLIC00006");
	public static final SPIRITMsgCode CLI_CONSOLE_NEWLINE = new CLIMsgCode("CLIC00007");
	public static final SPIRITMsgCode INVALID_SPIRIT_USER = new CLIMsgCode("CLIC00008");
	public static final SPIRITMsgCode CLI_SAVE_AND_EXIT = new CLIMsgCode("CLIC00009");
	public static final SPIRITMsgCode CLI_STANDALONE_SAVE_AND_EXIT = new CLIMsgCode("CLIC00010");
	public static final SPIRITMsgCode CLI_EXITED = new CLIMsgCode("CLIC00011");
	public static final SPIRITMsgCode CLI_SLEEPING = new CLIMsgCode("CLIC00012");
	public static final SPIRITMsgCode CLI_FINISHED_SLEEPING = new CLIMsgCode("CLIC00013");
	public static final SPIRITMsgCode CLI_ERROR = new CLIMsgCode("CLIC00014");
	public static final SPIRITMsgCode CLI_CONSOLE_STARTUP = new CLIMsgCode("CLIC00015");
	public static final SPIRITMsgCode CLI_UNABLE_STARTUP = new CLIMsgCode("CLIC00016");
	public static final SPIRITMsgCode CLI_VERSION = new CLIMsgCode("CLIC00017");
	public static final SPIRITMsgCode CLI_RUNTIME_EXCEPTION = new CLIMsgCode("CLIC00018");
	public static final SPIRITMsgCode CLI_NEWLINE = new CLIMsgCode("CLIC00019");
	public static final SPIRITMsgCode CLI_COMMAND_LINE_MENU = new CLIMsgCode("CLIC00020");
	public static final SPIRITMsgCode CLI_DISPLAY = new CLIMsgCode("CLIC00021");
	/**
	 * Local and remote failure codes come in pairs for logs (CLIC00022 and CLIC00025), config
	 * files (CLIC00027 and CLIC00029) and restores (CLIC00030 and CLIC00031). The matching success
	 * codes sit between the failure codes.
	 */
	public static final SPIRITMsgCode CLI_LOCAL_EXCEPTION = new CLIMsgCode("CLIC00022");
	public static final SPIRITMsgCode CLI_EXCEPTION_LOCAL_LOG_COPY = new CLIMsgCode("CLIC00023");
	
	public static final SPIRITMsgCode CLI_FILE_CREATED = new CLIMsgCode("CLIC00024");
	
	public static final SPIRITMsgCode CLI_EXCEPTION_REMOTE_LOG_COPY = new CLIMsgCode("CLIC00025");
	
	public static final SPIRITMsgCode CLI_FILE_COPIED = new CLIMsgCode("CLIC00026");
	
	public static final SPIRITMsgCode CLI_EXCEPTION_LOCAL_CONFIG_COPY = new CLIMsgCode("CLIC00027");
	public static final SPIRITMsgCode CLI_CONFIG_FILES_COPIED = new CLIMsgCode("CLIC00028");

	public static final SPIRITMsgCode CLI_EXCEPTION_REMOTE_CONFIG_COPY = new CLIMsgCode("CLIC00029");
	
	public static final SPIRITMsgCode CLI_EXCEPTION_LOCAL_RESTORE_COPY = new CLIMsgCode("CLIC00030");
	public static final SPIRITMsgCode CLI_EXCEPTION_REMOTE_RESTORE_COPY = new CLIMsgCode("CLIC00031");
	
	public static final SPIRITMsgCode CLI_EXCEPTION_UPDATE_CONFIG = new CLIMsgCode("CLIC00032");
	
	/**
	 * These validation codes each cover one kind of entry, such as a numeric choice, port, proxy
	 * setting, heartbeat value or existing file.
	 */
	public static final SPIRITMsgCode CLI_VALIDATION_NUMERIC_SELECTION = new CLIMsgCode("CLIC00033");
	public static final SPIRITMsgCode CLI_VALIDATION_PORT_SELECTION = new CLIMsgCode("CLIC00034");
	public static final SPIRITMsgCode CLI_VALIDATION_PROXY_TYPE = new CLIMsgCode("CLIC00035");
	public static final SPIRITMsgCode CLI_VALIDATION_PROXY_AUTH = new CLIMsgCode("CLIC00036");
	public static final SPIRITMsgCode CLI_VALIDATION_HEARTBEAT_INTERVAL = new CLIMsgCode("CLIC00037");
	public static final SPIRITMsgCode CLI_VALIDATION_HEARTBEAT_LATENCY = new CLIMsgCode("CLIC00038");
	public static final SPIRITMsgCode CLI_INVENTORY_COLLECTION = new CLIMsgCode("CLIC00039");
	public static final SPIRITMsgCode CLI_INVENTORY_COLLECTION_ON = new CLIMsgCode("CLIC00040");
	public static final SPIRITMsgCode CLI_VALIDATION_FILE_EXISTS = new CLIMsgCode("CLIC00041");
	public static final SPIRITMsgCode CLI_SPIRIT_ACTIVE = new CLIMsgCode("CLIC00042");
	public static final SPIRITMsgCode CLI_ALARMING_ENABLED = new CLIMsgCode("CLIC00043");
	public static final SPIRITMsgCode CLI_INVENTORY_ENABLED = new CLIMsgCode("CLIC00044");
	public static final SPIRITMsgCode CLI_SPIRIT_VERSION = new CLIMsgCode("CLIC00045");
	/**
	 * The name ends in an underscore, and every reference must spell it exactly that way.
	 */
	public static final SPIRITMsgCode CLI_CLI_VERSION_ = new CLIMsgCode("CLIC00046");
	public static final SPIRITMsgCode CLI_EXCEPTION_LOCAL_RESTORE_FACTORY = new CLIMsgCode("CLIC00047");

	public static final SPIRITMsgCode CLI_TEST_ALARM  = new CLIMsgCode("CLIC00048");
	
	public static final SPIRITMsgCode CLI_COMMANDLINE_VALIDATION  = new CLIMsgCode("CLIC00049");
	
	public static final SPIRITMsgCode CLI_STANDALONE_MESSAGE  = new CLIMsgCode("CLIC00050");
	
	public static final SPIRITMsgCode CLI_PARSE_EXCEPTION  = new CLIMsgCode("CLIC00051");
	
	public static final SPIRITMsgCode CLI_CUSTNMS_UPDATE = new CLIMsgCode("CLIC00052");
	
	/**
	 * This is the last code in the sequence. Like the others, it is created in declaration order
	 * when the class is first initialised.
	 */
	public static final SPIRITMsgCode CLI_COPYRIGHT_MESSAGE = new CLIMsgCode("CLIC00053");

}
