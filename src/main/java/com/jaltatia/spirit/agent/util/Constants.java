/*
 * Shared constants for the agent: SNMP object identifiers, data directory names and file locations
 * built from a fixed home directory.
 */
package com.jaltatia.spirit.agent.util;

import java.io.File;

public interface Constants
{
	static final String MIB2_OID = "1.3.6.1.2.1";
	static final String SNMP_UDP_DOMAIN_OID = "1.3.6.1.6.1.1";

	static final String INVENTORY_DIR_NAME = "xmlData";
	static final String PODFLAVOR_DIR_NAME = "PODFlavors";

	/**
	 * The paths below are fixed when the class loads from this default, not from the SPIRIT_HOME
	 * variable. On Unix the inventory path becomes /opt/spirit/xmlData/Inventory.xml.
	 */
	static final String SPIRIT_HOME = "/opt/spirit"; // Default value
	static final String INVENTORY_FILE_PATH = SPIRIT_HOME + File.separator
			+ INVENTORY_DIR_NAME + File.separator + "Inventory.xml";
	static final String BACKUP_RESTORE_LOCATION = SPIRIT_HOME + File.separator
			+ INVENTORY_DIR_NAME + File.separator + "Backup";
	static final String  POD_FLAVOR_LOC = SPIRIT_HOME + File.separator + PODFLAVOR_DIR_NAME;
	
    static final String SNMP_CONF_SYSOID_OBJ_PREFIX = "sysObjectID";	
	static final String SNMP_CONF_POD_NAME = "AVSTOR";

	static final String EMPTY_SPACE = " ";

	static final String POD_IMPL_TYPE = "POD";
}
