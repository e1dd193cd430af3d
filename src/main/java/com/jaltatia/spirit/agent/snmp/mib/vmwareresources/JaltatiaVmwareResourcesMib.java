package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.snmp.MibRegister;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.PODVmwareHostTableMOMutableRow2PC;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.PODVmwareMOHostTableDAOImpl;
import com.jaltatia.spirit.agent.snmp.subagent.SubAgentException;
import com.jaltatia.spirit.agent.snmp.subagent.SubAgentMOTableModel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableIndexValidator;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.MOValueValidationEvent;
import org.snmp4j.agent.mo.MOValueValidationListener;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.smi.Constraint;
import org.snmp4j.agent.mo.snmp.smi.ConstraintsImpl;
import org.snmp4j.agent.mo.snmp.smi.EnumerationConstraint;
import org.snmp4j.agent.mo.snmp.smi.ValueConstraint;
import org.snmp4j.agent.mo.snmp.smi.ValueConstraintValidator;
import org.snmp4j.agent.mo.snmp.tc.TextualConvention;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.AssignableFromLong;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * MIB group with three tables. The host table is read-create and backed by SubAgentMOTableModel
 * over the host DAO. The sensor and resource tables are read-only and keyed by host index plus
 * their own index.
 */
public class JaltatiaVmwareResourcesMib implements MOGroup, MibRegister {
	private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	private static final LogAdapter LOGGER =
	LogFactory.getLogger(JaltatiaVmwareResourcesMib.class);

	// Factory
	private MOFactory moFactory = DefaultMOFactory.getInstance();

	// Constants

	public static final OID oidJaltatiaVmwareResourcesMib =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2 });

	/**
	 * Sensor type identifiers: the MIB root followed by 1.2.1.n, from fan (1) to voltage (4).
	 */
	public static final OID oidAvVmwareSensorTypeFan =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
							1, 2, 1, 1 });

	public static final OID oidAvVmwareSensorTypePowerSupply =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
							1, 2, 1, 2 });

	public static final OID oidAvVmwareSensorTypeTemperature =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
							1, 2, 1, 3 });

	public static final OID oidAvVmwareSensorTypeVoltage =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
							1, 2, 1, 4 });

	/**
	 * Resource type identifiers: the MIB root followed by 1.3.1.n, with CPU 1 and memory 2.
	 */
	public static final OID oidAvVmwareResourceTypeCpu =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
							1, 3, 1, 1 });

	public static final OID oidAvVmwareResourceTypeMemory =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
							1, 3, 1, 2 });
	private static final String TC_MODULE_JALTATIA_VMWARE_RESOURCES_MIB =
		"JALTATIA-VMWARE-RESOURCES-MIB";
	private static final String TC_MODULE_SNMP_FRAMEWORK_MIB =
		"SNMP-FRAMEWORK-MIB";
	private static final String TC_MODULE_INET_ADDRESS_MIB =
		"INET-ADDRESS-MIB";
	private static final String TC_MODULE_SNMPV2_TC =
		"SNMPv2-TC";
	private static final String TC_SNMPADMINSTRING = "SnmpAdminString";
	private static final String TC_INDEX = "Index";
	private static final String TC_AUTONOMOUSTYPE = "AutonomousType";
	private static final String TC_SENSORSTATE = "SensorState";
	private static final String TC_INETADDRESS = "InetAddress";
	private static final String TC_ROWSTATUS = "RowStatus";
	private static final String TC_INETADDRESSTYPE = "InetAddressType";
	/**
	* Constants for avVmwareHostTable of JALTATIA-VMWARE-RESOURCES-MIB.
	*/

	public static final OID oidAvVmwareHostEntry =
	new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
	1, 1, 1, 1 });

	/**
	 * Host index column OID. The sensor and resource tables reuse it as their first sub-index, so
	 * their rows are grouped under a host.
	 */
	public static final OID oidAvVmwareHostIndex =
	new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
	1, 1, 1, 1, 1 });

	// TextualConventions

	public static final String tcModuleJaltatiaVmwareResourcesMib =
		"JALTATIA-VMWARE-RESOURCES-MIB";
	/**
	 * Module and name strings must equal what the matching TC class returns, or the factory will
	 * not match the literal names passed to createColumn.
	 */
	public static final String tcDefIndex = "Index";
	public static final String tcModuleInetAddressMib =
		"INET-ADDRESS-MIB";
	public static final String tcDefInetAddressType =
		"InetAddressType";
	public static final String tcDefInetAddress = "InetAddress";
	public static final String tcModuleSnmpFrameworkMib =
		"SNMP-FRAMEWORK-MIB";
	public static final String tcDefSnmpAdminString = "SnmpAdminString";
	public static final String tcModuleSNMPv2Tc = "SNMPv2-TC";
	public static final String tcDefRowStatus = "RowStatus";

	// Column sub-identifiers
	/**
	* Column sub-identifier of avVmwareHostIndex in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostIndex = 1;
	/**
	* Column sub-identifier of avVmwareHostAddressType in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostAddressType = 2;
	/**
	* Column sub-identifier of avVmwareHostAddress in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostAddress = 3;
	/**
	* Column sub-identifier of avVmwareHostPort in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostPort = 4;
	/**
	* Column sub-identifier of avVmwareHostUserName in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostUserName = 5;
	/**
	* Column sub-identifier of avVmwareHostPassword in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostPassword = 6;
	/**
	* Column sub-identifier of avVmwareHostStatus in avVmwareHostTable.
	**/
	public static final int colAvVmwareHostStatus = 7;

	// Column indices

	public static final int idxAvVmwareHostIndex = 0;
	/**
	 * An idx value is the position in a row's value array, always its col value minus one; for
	 * example, address type has sub-identifier 2 and sits at position 1.
	 */
	public static final int idxAvVmwareHostAddressType = 1;
	public static final int idxAvVmwareHostAddress = 2;
	public static final int idxAvVmwareHostPort = 3;
	public static final int idxAvVmwareHostUserName = 4;
	public static final int idxAvVmwareHostPassword = 5;
	public static final int idxAvVmwareHostStatus = 6;

	// Tables
	/**
	* Unique index into the table.
	**/
	private MOTableSubIndex[] avVmwareHostEntryIndexes;
	private MOTableIndex avVmwareHostEntryIndex;
	private MOTable avVmwareHostEntry;
	/**
	* Defines a particular entry in the avVmwareHostTable table.
	**/
	private MOTableModel avVmwareHostEntryModel;

	/**
	 * Sensor entry OID; a cell's instance OID is this, then the column, then host index, then
	 * sensor index.
	 */
	public static final OID oidAvVmwareSensorEntry =
	new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
	1, 2, 2, 1 });

	public static final OID oidAvVmwareSensorIndex =
	new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
	1, 2, 2, 1, 1 });


	public static final String tcDefAutonomousType = "AutonomousType";


	public static final String tcDefSensorState = "SensorState";

	public static final int colAvVmwareSensorIndex = 1;

	public static final int colAvVmwareSensorType = 2;

	public static final int colAvVmwareSensorName = 3;

	public static final int colAvVmwareSensorState = 4;

	public static final int colAvVmwareSensorReading = 5;

	public static final int colAvVmwareSensorBaseUnit = 6;

	/**
	 * Array positions for the sensor columns, each one less than the matching sub-identifier.
	 */
	public static final int idxAvVmwareSensorIndex = 0;
	public static final int idxAvVmwareSensorType = 1;
	public static final int idxAvVmwareSensorName = 2;
	public static final int idxAvVmwareSensorState = 3;
	public static final int idxAvVmwareSensorReading = 4;
	public static final int idxAvVmwareSensorBaseUnit = 5;

	// Tables

	private MOTableSubIndex[] avVmwareSensorEntryIndexes;
	private MOTableIndex avVmwareSensorEntryIndex;
	private MOTable avVmwareSensorEntry;
	private MOTableModel avVmwareSensorEntryModel;

	/*
	* Constants for avVmwareResourceTable of JALTATIA-VMWARE-RESOURCES-MIB.
	*/

	public static final OID oidAvVmwareResourceEntry =
	new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
	1, 3, 2, 1 });

	public static final OID oidAvVmwareResourceIndex =
	new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 2,
	1, 3, 2, 1, 1 });


	/**
	* Column sub-identifier of avVmwareResourceIndex in avVmwareResourceTable.
	**/
	public static final int colAvVmwareResourceIndex = 1;
	/**
	* Column sub-identifier of avVmwareResourceType in avVmwareResourceTable.
	**/
	public static final int colAvVmwareResourceType = 2;
	/**
	* Column sub-identifier of avVmwareResourceUtilization in avVmwareResourceTable.
	**/
	public static final int colAvVmwareResourceUtilization = 3;
	/**
	* Column sub-identifier of avVmwareResourceCapacity in avVmwareResourceTable.
	**/
	public static final int colAvVmwareResourceCapacity = 4;
	/**
	* Column sub-identifier of avVmwareResourceUnit in avVmwareResourceTable.
	**/
	public static final int colAvVmwareResourceUnit = 5;

	/**
	 * Array positions for the resource columns, each one less than the matching sub-identifier.
	 */
	public static final int idxAvVmwareResourceIndex = 0;
	public static final int idxAvVmwareResourceType = 1;
	public static final int idxAvVmwareResourceUtilization = 2;
	public static final int idxAvVmwareResourceCapacity = 3;
	public static final int idxAvVmwareResourceUnit = 4;

	private MOTableSubIndex[] avVmwareResourceEntryIndexes;
	private MOTableIndex avVmwareResourceEntryIndex;
	private MOTable avVmwareResourceEntry;
	private MOTableModel avVmwareResourceEntryModel;

	// Default constructor
	protected JaltatiaVmwareResourcesMib() {
	}

	/**
	 * Constructs a JaltatiaVmwareResourcesMib instance and actually creates its
	 * ManagedObjects using the supplied MOFactory.
	 * @param moFactory
	 *    the MOFactory to be used to create the ManagedObjects for this MIB.
	 */

	public JaltatiaVmwareResourcesMib(MOFactory moFactory) {
		// The no-argument constructor runs first, then createMO builds every table with the given
		// factory.
		this();
		createMO(moFactory);
	}

	// Methods for creating the different kinds of ManagedObjects
	/**
	* Create the ManagedObjects defined for this MIB module using the
	* MOFactory provided.
	* @param moFactory
	*    a MOFactory instance.
	*/

	protected void createMO(MOFactory moFactory) {
		// This MIB's own conventions must be registered before the columns that name them are
		// built. The imported ones come from addImportedTCsToFactory, which createMO does not
		// call.
		addTCsToFactory(moFactory);
		// Table avVmwareHostEntry
		createAvVmwareHostEntry(moFactory);
		createAvVmwareSensorEntry(moFactory);


		createAvVmwareResourceEntry(moFactory);

	}

	   /**
	      * Return the MOTable representing the avVmwareHostEntry table.
	*/

	public MOTable getAvVmwareHostEntry() {
		// Null until createMO has run.
		return avVmwareHostEntry;
	}

	/**
   * Factory for creating new AvVmwareHostEntryRow instances.
*/

	class AvVmwareHostEntryRowFactory
		extends DefaultMOMutableRow2PCFactory {

		/**
		 * Builds typed host rows so that the getters' casts match the column syntaxes.
		 */
		public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[]
			values)
			throws UnsupportedOperationException {

			AvVmwareHostEntryRow row = new AvVmwareHostEntryRow(index, values);
			return row;
		}

		/**
		 * Rows are not pooled, so freeing does nothing.
		 */
		public synchronized void freeRow(DefaultMOMutableRow2PC row) {
		}
	}

	/**
	      * Creates the avVmwareHostEntry table.
	*/


	private void createAvVmwareHostEntry(MOFactory moFactory) {

		// Index definition
		avVmwareHostEntryIndexes = new MOTableSubIndex[] {
			moFactory.createSubIndex(oidAvVmwareHostIndex,
									 SMIConstants.SYNTAX_INTEGER32,
									 1, 1) };
		// Index is one Integer32 sub-index of exactly one sub-identifier; the validator below
		// accepts every value.
		avVmwareHostEntryIndex =
			moFactory.
				createIndex(avVmwareHostEntryIndexes,
							false,
							new MOTableIndexValidator() {

// Every index is accepted; no range check is made here.
public boolean isValidIndex(OID index) {
			boolean isValidIndex = true;
			return isValidIndex;
}
});

		// Columns
		MOColumn[] avVmwareHostEntryColumns = new MOColumn[7];
		// avVmwareHostIndex(1)/'Index'/ read-only
		avVmwareHostEntryColumns[idxAvVmwareHostIndex] =
			moFactory.createColumn(colAvVmwareHostIndex,
								   SMIConstants.SYNTAX_INTEGER32,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "JALTATIA-VMWARE-RESOURCES-MIB",
								   "Index");
		
		
        // avVmwareHostAddressType(2)/'InetAddressType'/ read-create
       	avVmwareHostEntryColumns[idxAvVmwareHostAddressType] =
			new MOMutableColumn(colAvVmwareHostAddressType,
								SMIConstants.SYNTAX_INTEGER32,
								moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE),
								(Integer32) null);
		 // Allowed address types 0, 1, 2, 3, 4 and 16, matching the InetAddressType constants; any
		 // other value is rejected on SET.
		 ValueConstraint avVmwareHostAddressTypeVC =
			new EnumerationConstraint(new int[] { 0, 1, 2, 3,
												  4, 16 });
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostAddressType]).
			addMOValueValidationListener(new
			ValueConstraintValidator(avVmwareHostAddressTypeVC));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostAddressType]).
			addMOValueValidationListener(new
			AvVmwareHostAddressTypeValidator());
		// avVmwareHostAddress(3)/'InetAddress'/ read-create
	avVmwareHostEntryColumns[idxAvVmwareHostAddress] =
		new MOMutableColumn(colAvVmwareHostAddress,
							SMIConstants.SYNTAX_OCTET_STRING,
							moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE),
												   (OctetString)
		null);
		 // Length limit of 0 to 255 octets; the custom validator below applies the same upper
		 // bound.
		 ValueConstraint avVmwareHostAddressVC =
			new ConstraintsImpl();
		((ConstraintsImpl) avVmwareHostAddressVC).add(new Constraint(0,
																	 255));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostAddress]).
			addMOValueValidationListener(new
			ValueConstraintValidator(avVmwareHostAddressVC));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostAddress]).
			addMOValueValidationListener(new
			AvVmwareHostAddressValidator());
		// avVmwareHostPort(4)/'Integer32'/ read-create
		 avVmwareHostEntryColumns[idxAvVmwareHostPort] =
			new MOMutableColumn(colAvVmwareHostPort,
								SMIConstants.SYNTAX_INTEGER32,
								moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE),
									(Integer32)
		null);
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostPort]).
			addMOValueValidationListener(new
			AvVmwareHostPortValidator());
		// avVmwareHostUserName(5)/'SnmpAdminString'/ read-create
		avVmwareHostEntryColumns[idxAvVmwareHostUserName] =
			new MOMutableColumn(colAvVmwareHostUserName,
								SMIConstants.SYNTAX_OCTET_STRING,
								moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE),
													   (OctetString)
		null);
	
		 // The user name gets the same 0 to 255 octet length limit as the address.
		 ValueConstraint avVmwareHostUserNameVC =
			new ConstraintsImpl();
		((ConstraintsImpl) avVmwareHostUserNameVC).add(new Constraint(0,
																	  255));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostUserName]).
			addMOValueValidationListener(new
			ValueConstraintValidator(avVmwareHostUserNameVC));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostUserName]).
			addMOValueValidationListener(new
			AvVmwareHostUserNameValidator());
		// avVmwareHostPassword(6)/'SnmpAdminString'/ read-create
		avVmwareHostEntryColumns[idxAvVmwareHostPassword] =
			new MOMutableColumn(colAvVmwareHostPassword,
								SMIConstants.SYNTAX_OCTET_STRING,
								moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE),
													   (OctetString)
		null);
		// The password gets the same 0 to 255 octet length limit.
		ValueConstraint avVmwareHostPasswordVC =
			new ConstraintsImpl();
		((ConstraintsImpl)
			avVmwareHostPasswordVC).add(new Constraint(0,
													   255));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostPassword]).
			addMOValueValidationListener(new
			ValueConstraintValidator(avVmwareHostPasswordVC));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostPassword]).
			addMOValueValidationListener(new
			AvVmwareHostPasswordValidator());
		// avVmwareHostStatus(7)/'RowStatus'/ read-create
      avVmwareHostEntryColumns[idxAvVmwareHostStatus] =
			new RowStatus(colAvVmwareHostStatus);
		// The standard RowStatus codes: 1 active, 2 notInService, 3 notReady, 4 createAndGo, 5
		// createAndWait, 6 destroy. RowStatus is a MOMutableColumn, so the casts below hold.
		ValueConstraint avVmwareHostStatusVC =
			new EnumerationConstraint(new int[] { 1, 2, 3, 4,
												  5, 6 });
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostStatus]).
			addMOValueValidationListener(new
			ValueConstraintValidator(avVmwareHostStatusVC));
		(
			(MOMutableColumn)
		avVmwareHostEntryColumns[idxAvVmwareHostStatus]).
			addMOValueValidationListener(new
			AvVmwareHostStatusValidator());

		// Table model
		avVmwareHostEntryModel = new SubAgentMOTableModel(new PODVmwareMOHostTableDAOImpl());

		// Table creation
		avVmwareHostEntry =
				moFactory.createTable(oidAvVmwareHostEntry,
									  avVmwareHostEntryIndex,
									  avVmwareHostEntryColumns,
									  avVmwareHostEntryModel);
	}

	   /**
	      * Return the MOTable representing the avVmwareSensorEntry table.
	*/

	public MOTable getAvVmwareSensorEntry() {
		// Null until createMO has run.
		return avVmwareSensorEntry;
	}

	/**
   * Factory for creating new AvVmwareSensorEntryRow instances.
*/

	class AvVmwareSensorEntryRowFactory
		extends DefaultMOMutableRow2PCFactory {

		/**
		 * Builds typed sensor rows whose getters cast to the sensor column types.
		 */
		public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[]
			values)
			throws UnsupportedOperationException {

			AvVmwareSensorEntryRow row = new AvVmwareSensorEntryRow(index,
																	values);
			return row;
		}

		public synchronized void freeRow(DefaultMOMutableRow2PC row) {
		}
	}

	 /**
	      * Creates the avVmwareSensorEntry table.
	*/


	private void createAvVmwareSensorEntry(MOFactory moFactory) {

		// Index definition
		avVmwareSensorEntryIndexes = new MOTableSubIndex[] {
			moFactory.createSubIndex(oidAvVmwareHostIndex,
									 SMIConstants.SYNTAX_INTEGER32,
									 1, 1),
									 moFactory.createSubIndex(oidAvVmwareSensorIndex,
															  SMIConstants.SYNTAX_INTEGER32,
															  1, 1) };
		// Two single-sub-identifier Integer32 sub-indexes, host first. For example, the name of
		// sensor 5 on host 2 is the sensor entry OID followed by 3.2.5.
		avVmwareSensorEntryIndex =
			moFactory.
				createIndex(avVmwareSensorEntryIndexes,
							false,
							new MOTableIndexValidator() {

// Every index is accepted; no range check is made here.
public boolean isValidIndex(OID index) {
			boolean isValidIndex = true;
			return isValidIndex;
}
});

		// Columns
		MOColumn[] avVmwareSensorEntryColumns = new MOColumn[6];
		// avVmwareSensorIndex(1)/'Index'/ read-only
		avVmwareSensorEntryColumns[idxAvVmwareSensorIndex] =
			moFactory.createColumn(colAvVmwareSensorIndex,
								   SMIConstants.SYNTAX_INTEGER32,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "JALTATIA-VMWARE-RESOURCES-MIB",
								   "Index");
		// avVmwareSensorType(2)/'AutonomousType'/ read-only
				avVmwareSensorEntryColumns[idxAvVmwareSensorType] =
			moFactory.createColumn(colAvVmwareSensorType,
								   SMIConstants.SYNTAX_OBJECT_IDENTIFIER,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "SNMPv2-TC", "AutonomousType");


		// avVmwareSensorName(3)/'SnmpAdminString'/ read-only
      avVmwareSensorEntryColumns[idxAvVmwareSensorName] =
			moFactory.createColumn(colAvVmwareSensorName,
								   SMIConstants.SYNTAX_OCTET_STRING,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "SNMP-FRAMEWORK-MIB",
								   "SnmpAdminString");
		// avVmwareSensorState(4)/'SensorState'/ read-only
				avVmwareSensorEntryColumns[idxAvVmwareSensorState] =
			moFactory.createColumn(colAvVmwareSensorState,
								   SMIConstants.SYNTAX_INTEGER,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "JALTATIA-VMWARE-RESOURCES-MIB",
								   "SensorState");
		// avVmwareSensorReading(5)/ read-only
			  avVmwareSensorEntryColumns[idxAvVmwareSensorReading] =
			moFactory.createColumn(colAvVmwareSensorReading,
								   SMIConstants.SYNTAX_OCTET_STRING,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
		// avVmwareSensorBaseUnit(6)/'SnmpAdminString'/ read-only
		avVmwareSensorEntryColumns[idxAvVmwareSensorBaseUnit] =
			moFactory.createColumn(colAvVmwareSensorBaseUnit,
								   SMIConstants.SYNTAX_OCTET_STRING,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "SNMP-FRAMEWORK-MIB",
								   "SnmpAdminString");

		// Table model
		avVmwareSensorEntryModel = new SensorTableModel();

		// Table creation
		avVmwareSensorEntry =
				moFactory.createTable(oidAvVmwareSensorEntry,
									  avVmwareSensorEntryIndex,
									  avVmwareSensorEntryColumns,
									  avVmwareSensorEntryModel);
	}

	/**
	      * Return the MOTable representing the avVmwareResourceEntry table.
	*/

	public MOTable getAvVmwareResourceEntry() {
		// Null until createMO has run.
		return avVmwareResourceEntry;
	}

	/**
   * Factory for creating new AvVmwareResourceEntryRow instances.
*/

	class AvVmwareResourceEntryRowFactory
		extends DefaultMOMutableRow2PCFactory {

		/**
		 * Builds typed resource rows whose getters cast to the resource column types.
		 */
		public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[]
			values)
			throws UnsupportedOperationException {

			AvVmwareResourceEntryRow row = new AvVmwareResourceEntryRow(index,
																	values);
			return row;
		}

		public synchronized void freeRow(DefaultMOMutableRow2PC row) {
		}
	}

	   /**
	   * Creates the avVmwareResourceEntry table.
	*/


	private void createAvVmwareResourceEntry(MOFactory moFactory) {

		// Index definition
		avVmwareResourceEntryIndexes = new MOTableSubIndex[] {
			moFactory.createSubIndex(oidAvVmwareHostIndex,
									 SMIConstants.SYNTAX_INTEGER32,
									 1, 1),
									 moFactory.createSubIndex(oidAvVmwareResourceIndex,
															  SMIConstants.SYNTAX_INTEGER32,
															  1, 1) };
		// Host index then resource index. For example, the utilization of resource 1 on host 2 is
		// the resource entry OID followed by 3.2.1.
		avVmwareResourceEntryIndex =
			moFactory.
				createIndex(avVmwareResourceEntryIndexes,
							false,
							new MOTableIndexValidator() {

// Every index is accepted; no range check is made here.
public boolean isValidIndex(OID index) {
			boolean isValidIndex = true;
			return isValidIndex;
}
});

		// Columns
		MOColumn[] avVmwareResourceEntryColumns = new MOColumn[5];
		// avVmwareResourceIndex(1)/'Index'/ read-only
		avVmwareResourceEntryColumns[idxAvVmwareResourceIndex] =
			moFactory.createColumn(colAvVmwareResourceIndex,
								   SMIConstants.SYNTAX_INTEGER32,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "JALTATIA-VMWARE-RESOURCES-MIB",
								   "Index");
		// avVmwareResourceType(2)/'AutonomousType'/ read-only
			  avVmwareResourceEntryColumns[idxAvVmwareResourceType] =
			moFactory.createColumn(colAvVmwareResourceType,
								   SMIConstants.SYNTAX_OBJECT_IDENTIFIER,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY),
									   "SNMPv2-TC", "AutonomousType");
		// avVmwareResourceUtilization(3)/ read-only
			  avVmwareResourceEntryColumns[idxAvVmwareResourceUtilization] =
			moFactory.createColumn(colAvVmwareResourceUtilization,
								   SMIConstants.SYNTAX_OCTET_STRING,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
		// avVmwareResourceCapacity(4)/ read-only
			  avVmwareResourceEntryColumns[idxAvVmwareResourceCapacity] =
			moFactory.createColumn(colAvVmwareResourceCapacity,
								   SMIConstants.SYNTAX_OCTET_STRING,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
		// avVmwareResourceUnit(5)/ read-only
		avVmwareResourceEntryColumns[idxAvVmwareResourceUnit] =
			moFactory.createColumn(colAvVmwareResourceUnit,
								   SMIConstants.SYNTAX_OCTET_STRING,
								   moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));


		// Table model
		avVmwareResourceEntryModel = new ResourceTableModel();

		// Table creation
		avVmwareResourceEntry =
				moFactory.createTable(oidAvVmwareResourceEntry,
									  avVmwareResourceEntryIndex,
									  avVmwareResourceEntryColumns,
									  avVmwareResourceEntryModel);
	}
	
	/**
   * Register all tables MOs for this MIB module at the supplied agent.
   *
   * @param server
   *    the MOServer instance to register the MOs at.
   * @param context
   *    the context of the managed objects.
   * @throws DuplicateRegistrationException
   *    if any of the managed object identifiers is already taken.
*/

	public void registerMOs(MOServer server, OctetString context)
		throws DuplicateRegistrationException {

		// register the MO instances to the agent
		server.register(avVmwareHostEntry, context);
		// Registration runs in order with no rollback. If a later table throws
		// DuplicateRegistrationException, the tables before it stay registered.
		server.register(avVmwareSensorEntry, context);
		server.register(avVmwareResourceEntry, context);
	}

	/**
   * Unregister all tables MOs for this MIB module from the supplied agent.
   *
   * @param server
   *    the MOServer instance to unregister the MOs from.
   * @param context
   *    the context of the managed objects.
*/

	public void unregisterMOs(MOServer server, OctetString context) {

		// unregister the MO instances from the agent
		server.unregister(avVmwareHostEntry, context);
		// Must use the same context as registerMOs, or the entries are not found to remove.
		server.unregister(avVmwareSensorEntry, context);
		server.unregister(avVmwareResourceEntry, context);
	}

	// Value Validation Listeners
	/**
	* Value validation listener for avVmwareHostAddressType; accepts any value.
	*/

	static class AvVmwareHostAddressTypeValidator
		implements MOValueValidationListener {

		/**
		 * Checks nothing; the enumeration listener added next to it does the restricting.
		 */
		public void validate(MOValueValidationEvent validationEvent) {
			Variable newValue = validationEvent.getNewValue();
		}
	}

	/**
* Value validation listener restricting avVmwareHostAddress to 0..255 octets.
*/

	static class AvVmwareHostAddressValidator
		implements MOValueValidationListener {

		public void validate(MOValueValidationEvent validationEvent) {
			Variable newValue = validationEvent.getNewValue();
			// The cast throws ClassCastException for any value that is not an OctetString; a null
			// value passes the cast and fails on length().
			OctetString os = (OctetString) newValue;
			// Values longer than 255 octets get wrongLength; exactly 255 passes.
			if ((os.length() < 0) || (os.length() > 255)) {
				validationEvent.
					setValidationStatus(SnmpConstants.
										SNMP_ERROR_WRONG_LENGTH);
											   return;
				}
				}
				}

	/**
	* Value validation listener for avVmwareHostPort; accepts any value.
	*/

	static class AvVmwareHostPortValidator
		implements MOValueValidationListener {

		/**
		 * The port column has no value constraint either, so any Integer32, including zero or
		 * negative, is accepted.
		 */
		public void validate(MOValueValidationEvent validationEvent) {
			Variable newValue = validationEvent.getNewValue();
		}
	}

	/**
	* Value validation listener restricting avVmwareHostUserName to 0..255 octets.
              */

	static class AvVmwareHostUserNameValidator
		implements MOValueValidationListener {

		public void validate(MOValueValidationEvent validationEvent) {
			Variable newValue = validationEvent.getNewValue();
			// Same cast and null behaviour as the address validator.
			OctetString os = (OctetString) newValue;
			if ((os.length() < 0) || (os.length() > 255)) {
				validationEvent.
					setValidationStatus(SnmpConstants.
										SNMP_ERROR_WRONG_LENGTH);
											   return;
				}
				}
				}

	/**
	* Value validation listener restricting avVmwareHostPassword to 0..255 octets.
	*/

	static class AvVmwareHostPasswordValidator
		implements MOValueValidationListener {

		public void validate(MOValueValidationEvent validationEvent) {
			Variable newValue = validationEvent.getNewValue();
			// Same cast and null behaviour as the address validator.
			OctetString os = (OctetString) newValue;
			if ((os.length() < 0) || (os.length() > 255)) {
				validationEvent.
					setValidationStatus(SnmpConstants.
										SNMP_ERROR_WRONG_LENGTH);
											   return;
				}
				}
				}

	/**
* Value validation listener for avVmwareHostStatus; accepts any value.
	*/

	static class AvVmwareHostStatusValidator
		implements MOValueValidationListener {

		/**
		 * RowStatus and the 1 to 6 enumeration constraint restrict this column; this listener adds
		 * nothing.
		 */
		public void validate(MOValueValidationEvent validationEvent) {
			Variable newValue = validationEvent.getNewValue();
		}
	}

	// Inner classes
	/**
	      * This class provides access to a row in the
	      * <code>AvVmwareHostEntryTable</code>.
	*/

	public class AvVmwareHostEntryRow
		extends PODVmwareHostTableMOMutableRow2PC {

		/**
		* Constructs a new row instance of the avVmwareHostEntry table.
		*/

		public AvVmwareHostEntryRow(OID index, Variable[] values) {
			super(index, values);
		}

		// Getters for the columns
		/**
		* Get the avVmwareHostIndex column value from the row. Unique index into
		* the table.
		*/

		public Integer32 getAvVmwareHostIndex() {
			// Getters and setters must go through super. getValue and setValue dispatch to them,
			// so calling this.getValue here would recurse without end.
			return (Integer32) super.getValue(idxAvVmwareHostIndex);
		}

		/**
		* Set the avVmwareHostIndex column to the specified value. Unique
		* index into the table.
		*/

		public void setAvVmwareHostIndex(Integer32 newValue) {
			super.setValue(idxAvVmwareHostIndex, newValue);
		}

		/**
		* Get the avVmwareHostAddressType column value from the row. This is the type of address representation for the avVmwareHostAddress column value.
		*/

		public Integer32 getAvVmwareHostAddressType() {
			return (Integer32) super.getValue(idxAvVmwareHostAddressType);
		}

		/**
* Set the avVmwareHostAddressType column to the specified value. This is
* the type of address representation for the avVmwareHostAddress column value.
		*/

		public void setAvVmwareHostAddressType(Integer32 newValue) {
			super.setValue(idxAvVmwareHostAddressType, newValue);
		}

		/**
* Get the avVmwareHostAddress column value from the row. This is the address of the VMWare host, represented using the avVmwareHostAddressType column
* value.
              */

		public OctetString getAvVmwareHostAddress() {
			return (OctetString) super.getValue(idxAvVmwareHostAddress);
		}

		/**
* Set the avVmwareHostAddress column to the specified value. This is the
* address of the VMWare host, represented using the avVmwareHostAddressType
* column value.
*/

		public void setAvVmwareHostAddress(OctetString newValue) {
			super.setValue(idxAvVmwareHostAddress, newValue);
		}

		/**
* Get the avVmwareHostPort column value from the row. This is the port that will be used to communicate with the VMWare host.
	*/

		public Integer32 getAvVmwareHostPort() {
			return (Integer32) super.getValue(idxAvVmwareHostPort);
		}

		/**
* Set the avVmwareHostPort column to the specified value. This is the port
* that will be used to communicate with the VMWare host.
*/

		public void setAvVmwareHostPort(Integer32 newValue) {
			super.setValue(idxAvVmwareHostPort, newValue);
		}

		/**
	      * Get the avVmwareHostUserName column value from the row. An administrative user name to be used to communicate with the VMWare host.
	*/

		public OctetString getAvVmwareHostUserName() {
			return (OctetString) super.getValue(idxAvVmwareHostUserName);
		}

		/**
	      * Set the avVmwareHostUserName column to the specified value. An
		  * administrative user name to be used to communicate with the VMWare
                      * host.
	*/

		public void setAvVmwareHostUserName(OctetString newValue) {
			// Logs at info level on every write of this column, before the value is stored.
			debugLogger.info("\t\n *** inside set for uname *** \n");
			super.setValue(idxAvVmwareHostUserName, newValue);
		}

		/**
	      * Get the avVmwareHostPassword column value from the row. An administrative
		  * password to be used to communicate with the VMWare host.
	*/

		public OctetString getAvVmwareHostPassword() {
			return (OctetString) super.getValue(idxAvVmwareHostPassword);
		}

		/**
	      * Set the avVmwareHostPassword column to the specified value. An
	   * administrative password to be used to communicate with the VMWare
               * host.
	*/

		public void setAvVmwareHostPassword(OctetString newValue) {
			super.setValue(idxAvVmwareHostPassword, newValue);
		}

		/**
	      * Get the avVmwareHostStatus column value from the row. This object is used to create/delete row entries in the avVmwareHostTable.
	*/

		public Integer32 getAvVmwareHostStatus() {
			return (Integer32) super.getValue(idxAvVmwareHostStatus);
		}

		/**
	      * Set the avVmwareHostStatus column to the specified value. This object
	      * is used to create/delete row entries in the avVmwareHostTable.
	*/

		public void setAvVmwareHostStatus(Integer32 newValue) {
			super.setValue(idxAvVmwareHostStatus, newValue);
		}

		// Overridden row accessors

		/**
	      * Get the value of the specified column of this row.
	      *
	      * @param column
	      *    the column ID of the row value to be returned.
	      * @return
	      *    the Variable instance representing the column value.
	*/

		@Override
		public Variable getValue(int column) {
			// The idx constants are compile-time constants, which lets them serve as case labels.
			// A column outside 0 to 6 falls through to the superclass.
			switch (column) {
				case idxAvVmwareHostIndex:
					return getAvVmwareHostIndex();
				case idxAvVmwareHostAddressType:
					return getAvVmwareHostAddressType();
				case idxAvVmwareHostAddress:
					return getAvVmwareHostAddress();
				case idxAvVmwareHostPort:
					return getAvVmwareHostPort();
				case idxAvVmwareHostUserName:
					return getAvVmwareHostUserName();
				case idxAvVmwareHostPassword:
					return getAvVmwareHostPassword();
				case idxAvVmwareHostStatus:
					return getAvVmwareHostStatus();
				default:
					return super.getValue(column);
			}
		}

		/**
	      * Sets the specified column of this row to the given value.
	      *
	      * @param column
	      *    the column ID of the row value to be set.
	      * @param value
	      *    the Variable instance to set the column value to.
	*/

		@Override
		public void setValue(int column, Variable value) {
			switch (column) {
				case idxAvVmwareHostIndex:
					// A value of the wrong type throws ClassCastException; null passes the cast
					// and is stored.
					setAvVmwareHostIndex((Integer32) value);
					return;
				case idxAvVmwareHostAddressType:
					setAvVmwareHostAddressType((Integer32) value);
					return;
				case idxAvVmwareHostAddress:
					setAvVmwareHostAddress((OctetString) value);
					return;
				case idxAvVmwareHostPort:
					setAvVmwareHostPort((Integer32) value);
					return;
				case idxAvVmwareHostUserName:
					setAvVmwareHostUserName((OctetString) value);
					return;
				case idxAvVmwareHostPassword:
					setAvVmwareHostPassword((OctetString) value);
					return;
				case idxAvVmwareHostStatus:
					setAvVmwareHostStatus((Integer32) value);
					return;
				default:
					super.setValue(column, value);
					return;
			}
		}
	}
	
	/**
	 * Typed row of the sensor table. The getters cast to the column syntaxes and go through super
	 * to avoid recursing into the overridden getValue.
	 */
	public class AvVmwareSensorEntryRow
		extends DefaultMOMutableRow2PC {

		/**
		* Constructs a new row instance of the avVmwareSensorEntry table.
		*/

		public AvVmwareSensorEntryRow(OID index, Variable[] values) {
			super(index, values);
		}

		// Getters for the columns
		/**
		* Get the avVmwareSensorIndex column value from the row. Unique index into
		* the table.
		*/

		public Integer32 getAvVmwareSensorIndex() {
			// Goes through super because the overridden getValue dispatches back to this getter.
			return (Integer32) super.getValue(idxAvVmwareSensorIndex);
		}

		/**
		* Set the avVmwareSensorIndex column to the specified value. Unique
		* index into the table.
		*/

		public void setAvVmwareSensorIndex(Integer32 newValue) {
			super.setValue(idxAvVmwareSensorIndex, newValue);
		}

		/**
		* Get the avVmwareSensorType column value from the row. The type of Sensor represented by this row in the table.
		*/

		public OID getAvVmwareSensorType() {
			return (OID) super.getValue(idxAvVmwareSensorType);
		}

		/**
* Set the avVmwareSensorType column to the specified value. The type of
* Sensor represented by this row in the table.
		*/

		public void setAvVmwareSensorType(OID newValue) {
			super.setValue(idxAvVmwareSensorType, newValue);
		}

		/**
* Get the avVmwareSensorName column value from the row. The name of the
* Sensor as reported by VMWare.
	*/

		public OctetString getAvVmwareSensorName() {
			return (OctetString) super.getValue(idxAvVmwareSensorName);
		}

		/**
* Set the avVmwareSensorName column to the specified value. The name of the
* Sensor as reported by VMWare.
	*/

		public void setAvVmwareSensorName(OctetString newValue) {
			super.setValue(idxAvVmwareSensorName, newValue);
		}

		/**
* Get the avVmwareSensorState column value from the row. The state of the Sensor.
              */

		public Integer32 getAvVmwareSensorState() {
			return (Integer32) super.getValue(idxAvVmwareSensorState);
		}

		/**
	      * Set the avVmwareSensorState column to the specified value. The state of
		  * the Sensor.
	*/

		public void setAvVmwareSensorState(Integer32 newValue) {
			super.setValue(idxAvVmwareSensorState, newValue);
		}

		/**
	      * Get the avVmwareSensorReading column value from the row. The reading registered by the Sensor.
	*/

		public OctetString getAvVmwareSensorReading() {
			return (OctetString) super.getValue(idxAvVmwareSensorReading);
		}

		/**
	      * Set the avVmwareSensorReading column to the specified value. The
		  * reading registered by the Sensor.
	*/

		public void setAvVmwareSensorReading(OctetString newValue) {
			super.setValue(idxAvVmwareSensorReading, newValue);
		}

		/**
	      * Get the avVmwareSensorBaseUnit column value from the row. The base units of measurement used to represent the reading returned for this sensor.
	*/

		public OctetString getAvVmwareSensorBaseUnit() {
			return (OctetString) super.getValue(idxAvVmwareSensorBaseUnit);
		}

		/**
	      * Set the avVmwareSensorBaseUnit column to the specified value. The base units of measurement used to represent the reading returned for
		  * this sensor.
	*/

		public void setAvVmwareSensorBaseUnit(OctetString newValue) {
			super.setValue(idxAvVmwareSensorBaseUnit, newValue);
		}

		// Overridden methods from DefaultMOMutableRow2PC
		/**
	      * Get the value of the specified column of this row.
	      *
	      * @param column
	      *    the column ID of the row value to be returned.
	      * @return
	      *    the Variable instance representing the column value.
	*/

		@Override
		public Variable getValue(int column) {
			switch (column) {
				case idxAvVmwareSensorIndex:
					return getAvVmwareSensorIndex();
				case idxAvVmwareSensorType:
					return getAvVmwareSensorType();
				case idxAvVmwareSensorName:
					return getAvVmwareSensorName();
				case idxAvVmwareSensorState:
					return getAvVmwareSensorState();
				case idxAvVmwareSensorReading:
					return getAvVmwareSensorReading();
				case idxAvVmwareSensorBaseUnit:
					return getAvVmwareSensorBaseUnit();
				default:
					return super.getValue(column);
			}
		}

		/**
	      * Sets the specified column of this row to the given value.
	      *
	      * @param column
	      *    the column ID of the row value to be set.
	      * @param value
	      *    the Variable instance to set the column value to.
	*/

		@Override
		public void setValue(int column, Variable value) {
			switch (column) {
				case idxAvVmwareSensorIndex:
					// A value of the wrong type throws ClassCastException; null passes the cast
					// and is stored.
					setAvVmwareSensorIndex((Integer32) value);
					return;
				case idxAvVmwareSensorType:
					setAvVmwareSensorType((OID) value);
					return;
				case idxAvVmwareSensorName:
					setAvVmwareSensorName((OctetString) value);
					return;
				case idxAvVmwareSensorState:
					setAvVmwareSensorState((Integer32) value);
					return;
				case idxAvVmwareSensorReading:
					setAvVmwareSensorReading((OctetString) value);
					return;
				case idxAvVmwareSensorBaseUnit:
					setAvVmwareSensorBaseUnit((OctetString) value);
					return;
				default:
					super.setValue(column, value);
					return;
			}
		}
	}
	
	/**
	 * Typed row of the resource table. The getters cast to the column syntaxes and go through
	 * super to avoid recursing into the overridden getValue.
	 */
	public class AvVmwareResourceEntryRow
		extends DefaultMOMutableRow2PC {

		/**
		* Constructs a new row instance of the avVmwareResourceEntry table.
		*/

		public AvVmwareResourceEntryRow(OID index, Variable[] values) {
			super(index, values);
		}

		// Getters for the columns
		/**
		* Get the avVmwareResourceIndex column value from the row. Unique index into
		* the table.
		*/

		public Integer32 getAvVmwareResourceIndex() {
			// Goes through super because the overridden getValue dispatches back to this getter.
			return (Integer32) super.getValue(idxAvVmwareResourceIndex);
		}

		/**
		* Set the avVmwareResourceIndex column to the specified value. Unique
		* index into the table.
		*/

		public void setAvVmwareResourceIndex(Integer32 newValue) {
			super.setValue(idxAvVmwareResourceIndex, newValue);
		}

		/**
		* Get the avVmwareResourceType column value from the row. The type of computational resource represented by this row in the table.
		*/

		public OID getAvVmwareResourceType() {
			return (OID) super.getValue(idxAvVmwareResourceType);
		}

		/**
* Set the avVmwareResourceType column to the specified value. The type of
* computational resource represented by this row in the table.
		*/

		public void setAvVmwareResourceType(OID newValue) {
			super.setValue(idxAvVmwareResourceType, newValue);
		}

		/**
* Get the avVmwareResourceUtilization column value from the row. The consumed amount of the resource.
		*/

		public OctetString getAvVmwareResourceUtilization() {
			return (OctetString) super.getValue(idxAvVmwareResourceUtilization);
		}

		/**
			  * Set the avVmwareResourceUtilization column to the specified value. The
		  * consumed amount of the resource.
		*/

		public void setAvVmwareResourceUtilization(OctetString newValue) {
			super.setValue(idxAvVmwareResourceUtilization, newValue);
		}

		/**
			  * Get the avVmwareResourceCapacity column value from the row. The capacity
		  * of the resource.
		*/

		public OctetString getAvVmwareResourceCapacity() {
			return (OctetString) super.getValue(idxAvVmwareResourceCapacity);
		}

		/**
	      * Set the avVmwareResourceCapacity column to the specified value. The
		  * capacity of the resource.
		*/

		public void setAvVmwareResourceCapacity(OctetString newValue) {
			super.setValue(idxAvVmwareResourceCapacity, newValue);
		}

		/**
	      * Get the avVmwareResourceUnit column value from the row. The unit used
		  * to represent the capacity and utilization values of this resource.
	*/

		public OctetString getAvVmwareResourceUnit() {
			return (OctetString) super.getValue(idxAvVmwareResourceUnit);
		}

		/**
	      * Set the avVmwareResourceUnit column to the specified value. The unit
		  * used to represent the capacity and utilization values of this resource.
	*/

		public void setAvVmwareResourceUnit(OctetString newValue) {
			super.setValue(idxAvVmwareResourceUnit, newValue);
		}

		// Overridden methods from DefaultMOMutableRow2PC
		/**
	      * Get the value of the specified column of this row.
	      *
	      * @param column
	      *    the column ID of the row value to be returned.
	      * @return
	      *    the Variable instance representing the column value.
	*/

		@Override
		public Variable getValue(int column) {
			switch (column) {
				case idxAvVmwareResourceIndex:
					return getAvVmwareResourceIndex();
				case idxAvVmwareResourceType:
					return getAvVmwareResourceType();
				case idxAvVmwareResourceUtilization:
					return getAvVmwareResourceUtilization();
				case idxAvVmwareResourceCapacity:
					return getAvVmwareResourceCapacity();
				case idxAvVmwareResourceUnit:
					return getAvVmwareResourceUnit();
				default:
					return super.getValue(column);
			}
		}

		/**
	      * Sets the specified column of this row to the given value.
	      *
	      * @param column
	      *    the column ID of the row value to be set.
	      * @param value
	      *    the Variable instance to set the column value to.
	*/

		@Override
		public void setValue(int column, Variable value) {
			switch (column) {
				case idxAvVmwareResourceIndex:
					// A value of the wrong type throws ClassCastException; null passes the cast
					// and is stored.
					setAvVmwareResourceIndex((Integer32) value);
					return;
				case idxAvVmwareResourceType:
					setAvVmwareResourceType((OID) value);
					return;
				case idxAvVmwareResourceUtilization:
					setAvVmwareResourceUtilization((OctetString) value);
					return;
				case idxAvVmwareResourceCapacity:
					setAvVmwareResourceCapacity((OctetString) value);
					return;
				case idxAvVmwareResourceUnit:
					setAvVmwareResourceUnit((OctetString) value);
					return;
				default:
					super.setValue(column, value);
					return;
			}
		}
	}
	
	/**
   * Methods for creating the textual convention instances used by this MIB.
*/

	protected void addTCsToFactory(MOFactory moFactory) {
		// Registers only the conventions this module defines, Index and SensorState.
		moFactory.addTextualConvention(new Index());


		moFactory.addTextualConvention(new SensorState());
	}

	/**
	 * Index convention: Integer32 from 1 to 2147483647, with initial value 1 because 0 is outside
	 * the range.
	 */
	public class Index
		implements TextualConvention {

		public String getModuleName() {
			return tcModuleJaltatiaVmwareResourcesMib;
		}

		public String getName() {
			return tcDefIndex;
		}

		// creates an initial (default) value
		public Variable createInitialValue() {
			Integer32 newVar = new Integer32();
			if (newVar instanceof AssignableFromLong) {
				((AssignableFromLong) newVar).setValue(1);
			}
			return newVar;
		}

		public MOScalar createScalar(OID oid, MOAccess access, Variable
			value) {

			// Uses the outer moFactory field, so the new scalar comes from that factory whatever
			// factory registered this convention.
			MOScalar newScalar = moFactory.createScalar(oid, access, value);
			ValueConstraint vc =
				new ConstraintsImpl();
			((ConstraintsImpl) vc).
				add(new Constraint(1, 2147483647));
			((MOScalar) newScalar).addMOValueValidationListener(new
				ValueConstraintValidator(vc));
			return newScalar;
		}

		public MOColumn createColumn(int columnID, int syntax, MOAccess
			access, Variable defaultValue, boolean mutableInService) {

			MOColumn newColumn =
				moFactory.createColumn(columnID, syntax, access, defaultValue,
									   mutableInService);
			// Only mutable columns get the range check; read-only index columns are created
			// without it.
			if (newColumn instanceof MOMutableColumn) {
				MOMutableColumn mutableColumn = (MOMutableColumn) newColumn;
				ValueConstraint vc =
					new ConstraintsImpl();
				((ConstraintsImpl) vc).
					add(new Constraint(1, 2147483647));
				mutableColumn.
					addMOValueValidationListener(new
					ValueConstraintValidator(vc));
			}
			return newColumn;
		}
	}

	/**
	 * SensorState convention: 0 unknown, 1 green, 2 yellow, 3 red, with initial value 0, which is
	 * unknown.
	 */
	public class SensorState
		implements TextualConvention {

		public static final int unknown = 0;
		public static final int green = 1;
		public static final int yellow = 2;
		public static final int red = 3;

		public String getModuleName() {
			return tcModuleJaltatiaVmwareResourcesMib;
		}

		public String getName() {
			return tcDefSensorState;
		}

		// creates an initial (default) value
		public Variable createInitialValue() {
			Integer32 newVar = new Integer32();
			if (newVar instanceof AssignableFromLong) {
				((AssignableFromLong) newVar).setValue(0);
			}
			return newVar;
		}

		public MOScalar createScalar(OID oid,
									 MOAccess access,
									 Variable
			value) {
			MOScalar newScalar = moFactory.createScalar(oid, access, value);
			ValueConstraint vc =
				new EnumerationConstraint(new int[] { 0, 1, 2, 3 });
			((MOScalar) newScalar).
				addMOValueValidationListener(new
				ValueConstraintValidator(vc));
			return newScalar;
		}

		public MOColumn createColumn(int columnID, int syntax, MOAccess
			access, Variable defaultValue, boolean mutableInService) {

			MOColumn newColumn =
				moFactory.createColumn(columnID, syntax, access, defaultValue,
									   mutableInService);
			// Only mutable columns get the enumeration check; the read-only sensor state column is
			// created without it.
			if (newColumn instanceof MOMutableColumn) {
				MOMutableColumn mutableColumn = (MOMutableColumn) newColumn;
				ValueConstraint vc =
					new EnumerationConstraint(new int[] { 0, 1, 2, 3 });
				mutableColumn.
					addMOValueValidationListener(new
					ValueConstraintValidator(vc));
			}
			return newColumn;
		}
	}

	/**
	 * Registers the conventions this MIB borrows from other modules; createMO does not call this.
	 */
	public void addImportedTCsToFactory(MOFactory moFactory) {
		moFactory.addTextualConvention(new SnmpAdminString());
		moFactory.addTextualConvention(new InetAddress());
		moFactory.addTextualConvention(new InetAddressType());

	}

	/**
	 * SnmpAdminString convention: an OctetString of 0 to 255 octets, starting empty.
	 */
	public class SnmpAdminString
		implements TextualConvention {
		public String getModuleName() {
			return tcModuleSnmpFrameworkMib;
		}

		public String getName() {
			return tcDefSnmpAdminString;
		}

		// creates an initial (default) value
		public Variable createInitialValue() {
			OctetString newVar = new OctetString();
			if (newVar instanceof AssignableFromLong) {
				((AssignableFromLong) newVar).setValue(0);
			}
			return newVar;
		}

		public MOScalar createScalar(OID oid,
									 MOAccess access,
									 Variable
			value) {
			MOScalar newScalar = moFactory.createScalar(oid, access, value);
			ValueConstraint vc =
				new ConstraintsImpl();
			((ConstraintsImpl) vc).
				add(new Constraint(0, 255));
			((MOScalar) newScalar).
				addMOValueValidationListener(new
				ValueConstraintValidator(vc));
			return newScalar;
		}

		public MOColumn createColumn(int columnID, int syntax, MOAccess
			access, Variable defaultValue, boolean mutableInService) {

			MOColumn newColumn =
				moFactory.createColumn(columnID, syntax, access, defaultValue,
									   mutableInService);
			// Only mutable columns get the length check; read-only columns are created without it.
			if (newColumn instanceof MOMutableColumn) {
				MOMutableColumn mutableColumn = (MOMutableColumn) newColumn;
				ValueConstraint vc =
					new ConstraintsImpl();
				((ConstraintsImpl) vc).
					add(new Constraint(0, 255));
				mutableColumn.
					addMOValueValidationListener(new
					ValueConstraintValidator(vc));
			}
			return newColumn;
		}
	}

	/**
	 * InetAddress convention: an OctetString of 0 to 255 octets, starting empty.
	 */
	public class InetAddress
		implements TextualConvention {

		public String getModuleName() {
			return tcModuleInetAddressMib;
		}

		public String getName() {
			return tcDefInetAddress;
		}

		// creates an initial (default) value
		public Variable createInitialValue() {
			OctetString newVar = new OctetString();
			if (newVar instanceof AssignableFromLong) {
				((AssignableFromLong) newVar).setValue(0);
			}
			return newVar;
		}

		public MOScalar createScalar(OID oid,
									 MOAccess access,
									 Variable
			value) {
			MOScalar newScalar = moFactory.createScalar(oid, access, value);
			ValueConstraint vc =
				new ConstraintsImpl();
			((ConstraintsImpl) vc).
				add(new Constraint(0, 255));
			((MOScalar) newScalar).
				addMOValueValidationListener(new
				ValueConstraintValidator(vc));
			return newScalar;
		}

		public MOColumn createColumn(int columnID, int syntax, MOAccess
			access, Variable defaultValue, boolean mutableInService) {

			MOColumn newColumn =
				moFactory.createColumn(columnID, syntax, access, defaultValue,
									   mutableInService);
			if (newColumn instanceof MOMutableColumn) {
				MOMutableColumn mutableColumn = (MOMutableColumn) newColumn;
				ValueConstraint vc =
					new ConstraintsImpl();
				((ConstraintsImpl) vc).
					add(new Constraint(0, 255));
				mutableColumn.
					addMOValueValidationListener(new
					ValueConstraintValidator(vc));
			}
			return newColumn;
		}
	}

	/**
	 * InetAddressType convention with the same value set as the host address type column: 0, 1, 2,
	 * 3, 4 and 16.
	 */
	public class InetAddressType
		implements TextualConvention {

		public static final int unknown = 0;
		public static final int ipv4 = 1;
		public static final int ipv6 = 2;
		public static final int ipv4z = 3;
		public static final int ipv6z = 4;
		public static final int dns = 16;

		public String getModuleName() {
			return tcModuleInetAddressMib;
		}

		public String getName() {
			return tcDefInetAddressType;
		}

		// creates an initial (default) value
		public Variable createInitialValue() {
			// Starts at 0, which is unknown.
			Integer32 newVar = new Integer32();
			if (newVar instanceof AssignableFromLong) {
				((AssignableFromLong) newVar).setValue(0);
			}
			return newVar;
		}

		public MOScalar createScalar(OID oid,
									 MOAccess access,
									 Variable
			value) {
			MOScalar newScalar = moFactory.createScalar(oid, access, value);
			ValueConstraint vc =
				new EnumerationConstraint(new int[] { 0, 1, 2, 3,
													  4, 16 });
			((MOScalar) newScalar).
				addMOValueValidationListener(new
				ValueConstraintValidator(vc));
			return newScalar;
		}

		public MOColumn createColumn(int columnID, int syntax, MOAccess
			access, Variable defaultValue, boolean mutableInService) {

			MOColumn newColumn =
				moFactory.createColumn(columnID, syntax, access, defaultValue,
									   mutableInService);
			if (newColumn instanceof MOMutableColumn) {
				MOMutableColumn mutableColumn = (MOMutableColumn) newColumn;
				ValueConstraint vc =
					new EnumerationConstraint(new int[] { 0, 1, 2, 3,
														  4, 16 });
				mutableColumn.
					addMOValueValidationListener(new
					ValueConstraintValidator(vc));
			}
			return newColumn;
		}
	}
	@Override
	public void register(MOServer moServer) throws SubAgentException {
		debugLogger.info("vm ware resources");
		try{
			// A null context means the tables are registered without a named context; unRegister
			// uses null to match.
			registerMOs(moServer, null);
			(EntityManagerHelper.getEntityManager()).toString();
		}catch(Exception ex){
			// Every failure, including a duplicate registration, is logged and rethrown as
			// SubAgentException.
			debugLogger.error("Exception in register " +ex.getMessage());
			throw new SubAgentException(ex);
		}
	}

	
	  /* (non-Javadoc)
	   * @see com.jaltatia.spirit.agent.snmp.MibRegister#unRegister(org.snmp4j.agent
       * .MOServer)
	   */
	  @Override
	  public void unRegister(MOServer moServer) {
	    // Uses the same null context as register.
	    unregisterMOs(moServer, null);
	  }

	  /* (non-Javadoc)
	   * @see com.jaltatia.spirit.agent.snmp.MibRegister#getMibOID()
	   */
	  @Override
	  public OID getMibOID() {
	    return oidJaltatiaVmwareResourcesMib;
	  }

	  /* (non-Javadoc)
	   * @see com.jaltatia.spirit.agent.snmp.MibRegister#getMibDescription()
	   */
	  @Override
	  public OctetString getMibDescription() {
	    // Builds a new OctetString on every call, so callers can change the returned value without
	    // affecting later calls.
	    return new OctetString("Jaltatia Vmware Resources MIB");
	  }
}
