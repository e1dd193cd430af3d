package com.jaltatia.spirit.agent.snmp.mib.alarm;

import com.jaltatia.spirit.agent.snmp.NotificationListener;
import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableAlarmActiveTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableAlarmActiveVariableTableImpl;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOMutableTableModel;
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
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.AssignableFromLong;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * MIB group for the alarm module under 1.3.6.1.2.1.118. It builds four scalars and five tables,
 * registers them with an MOServer, sends the active and clear notifications, and records every
 * forwarded notification through AlarmMIBHelper.
 */
public class ALARM_MIB implements MOGroup, NotificationListener{
	
	/**
	 * One shared logger. fireNotificationSent uses it to report helper failures instead of letting
	 * them propagate.
	 */
	private SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();

	/**
	 * Receives every notification passed to fireNotificationSent. It is created with this object,
	 * so it exists even when the protected no-argument constructor is used.
	 */
	private AlarmMIBHelper alarmMIBHelper = new AlarmMIBHelper();

	// Factory used by the textual conventions
	private MOFactory moFactory = DefaultMOFactory.getInstance();

	// Constants
	public static final OID oidAlarmMib = new OID(new int[] {1, 3, 6, 1, 2, 1, 118});
	/**
	 * Scalar instance OIDs end in .0, the instance suffix for scalars. Registration and GET
	 * requests use the full instance OID, so the trailing 0 must stay.
	 */
	public static final OID oidAlarmModelLastChanged = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 1, 1, 0});
	public static final OID oidAlarmActiveLastChanged = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 1, 0});
	public static final OID oidAlarmActiveOverflow = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 5, 0});
	public static final OID oidAlarmClearMaximum = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 3, 1, 0});
	/**
	 * Notification OIDs sit under the .0 branch of the module (118.0.x), not under the object
	 * branch (118.1). alarmActiveState and alarmClearState pass them unchanged to the originator.
	 */
	public static final OID oidAlarmActiveState = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 0, 2});
	/**
	 * Column 13 of alarmActiveEntry, the same column as colAlarmActiveModelPointer. The first
	 * varbind of both notifications must start with this prefix.
	 */
	public static final OID oidTrapVarAlarmActiveModelPointer = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 2, 1, 13});
	/**
	 * Column 10 of alarmActiveEntry, matching colAlarmActiveResourceId. The second varbind of both
	 * notifications must start with this prefix.
	 */
	public static final OID oidTrapVarAlarmActiveResourceId = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 2, 1, 10});
	public static final OID oidAlarmClearState = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 0, 3});

	// Constants for Textual Conventions
	private static final String TC_MODULE_ALARM_MIB = "ALARM-MIB";
	/**
	 * The module and TC names below are the keys the factory uses to find a registered
	 * TextualConvention. They must match, character for character, the getModuleName and getName
	 * results of the inner TC classes.
	 */
	private static final String TC_MODULE_RMON2_MIB = "RMON2-MIB";
	private static final String TC_MODULE_SNMP_FRAMEWORK_MIB = "SNMP-FRAMEWORK-MIB";
	private static final String TC_MODULE_INET_ADDRESS_MIB = "INET-ADDRESS-MIB";
	private static final String TC_MODULE_SNMPV2_TC = "SNMPv2-TC";

	private static final String TC_ZEROBASEDCOUNTER32 = "ZeroBasedCounter32";
	private static final String TC_SNMPADMINSTRING = "SnmpAdminString";
	private static final String TC_ROWPOINTER = "RowPointer";
	private static final String TC_LOCALSNMPENGINEORZEROLENSTR = "LocalSnmpEngineOrZeroLenStr";
	private static final String TC_RESOURCEID = "ResourceId";
	private static final String TC_INETADDRESS = "InetAddress";
	private static final String TC_INETADDRESSTYPE = "InetAddressType";

	// this row status TC is defined in SNMPv2-TC mib
	private static final String TC_ROWSTATUS = "RowStatus";
	
	//Scalars
	private MOScalar alarmModelLastChanged;
	/**
	 * These scalar fields stay null until createMO runs. Anything that reads them before that,
	 * including registerMOs, fails with a NullPointerException.
	 */
	private MOScalar alarmActiveLastChanged;
	private MOScalar alarmActiveOverflow;
	private MOScalar alarmClearMaximum;

	// Enumeration of alarmActiveVariableValueType
	public static final class AlarmActiveVariableValueTypeEnum {
		/**
		 * The values 1 to 9 are the value-type codes of the variable table. Their order differs
		 * from the value columns: counter32 (1) is column 4, but ipAddress (5) is column 9 and
		 * octetString (6) is column 8. A code can therefore not be turned into a column by adding
		 * a fixed offset.
		 */
		public static final int counter32 = 1;
		public static final int unsigned32 = 2;
		public static final int timeTicks = 3;
		public static final int integer32 = 4;
		public static final int ipAddress = 5;
		public static final int octetString = 6;
		public static final int objectId = 7;
		public static final int counter64 = 8;
		public static final int opaque = 9;
	}

	//Tables
	//Alarm Model Table Objects
	public static final OID  oidAlarmModelEntry = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 1, 2, 1});
	/**
	 * This OID is also the first sub-index of every table except none: model, active, variable,
	 * stats and clear rows are all keyed first by the list name.
	 */
	public static final OID  oidAlarmListName = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 2, 1, 1});
	public static final OID  oidAlarmModelIndex = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 1, 2, 1, 1});
	public static final OID  oidAlarmModelState = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 1, 2, 1, 2});

	public static final String tcModuleSnmpFrameworkMib = "SNMP-FRAMEWORK-MIB";
	public static final String tcDefSnmpAdminString = "SnmpAdminString";
	public static final String tcModuleSNMPv2Tc = "SNMPv2-TC";
	public static final String tcDefRowPointer = "RowPointer";
	public static final String tcDefRowStatus = "RowStatus";
	
	/**
	 * In the model table the column sub-identifier is the array index plus 3. For example,
	 * colAlarmModelDescription 6 = idxAlarmModelDescription 3 + 3. Both lists must move together
	 * if a column is added.
	 */
	public static final int colAlarmModelNotificationId = 3;
	public static final int colAlarmModelVarbindIndex = 4;
	public static final int colAlarmModelVarbindValue = 5;
	public static final int colAlarmModelDescription = 6;
	public static final int colAlarmModelSpecificPointer = 7;
	public static final int colAlarmModelVarbindSubtree = 8;
	public static final int colAlarmModelResourcePrefix = 9;
	public static final int colAlarmModelRowStatus = 10;
	
	/**
	 * These idx values are positions in the column array and in the row's value array.
	 * AlarmModelEntryRow.getValue and setValue switch on exactly these numbers.
	 */
	public static final int idxAlarmModelNotificationId = 0;
	public static final int idxAlarmModelVarbindIndex = 1;
	public static final int idxAlarmModelVarbindValue = 2;
	public static final int idxAlarmModelDescription = 3;
	public static final int idxAlarmModelSpecificPointer = 4;
	public static final int idxAlarmModelVarbindSubtree = 5;
	public static final int idxAlarmModelResourcePrefix = 6;
	public static final int idxAlarmModelRowStatus = 7;
	
	/**
	 * Index, model and table stay null until createAlarmModelEntry runs.
	 */
	private MOTableSubIndex alarmModelEntryIndexes[];
	private MOTableIndex alarmModelEntryIndex;
	private MOTable alarmModelEntry;
	private MOTableModel alarmModelEntryModel;

	//Alarm Active Table Objects
	public static final OID  oidAlarmActiveEntry = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 2, 1});
	public static final OID  oidAlarmActiveDateAndTime = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 2, 1, 2});
	public static final OID  oidAlarmActiveIndex = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 2, 1, 3});

	public static final String tcModuleAlarmMib = "ALARM-MIB";
	public static final String tcDefLocalSnmpEngineOrZeroLenStr = "LocalSnmpEngineOrZeroLenStr";
	public static final String tcModuleInetAddressMib = "INET-ADDRESS-MIB";
	public static final String tcDefInetAddressType = "InetAddressType";
	public static final String tcDefInetAddress = "InetAddress";
	public static final String tcDefResourceId = "ResourceId";
	
	/**
	 * In the active table the column sub-identifier is the index plus 4. For example,
	 * colAlarmActiveResourceId 10 = idxAlarmActiveResourceId 6 + 4.
	 */
	public static final int colAlarmActiveEngineID = 4;
	public static final int colAlarmActiveEngineAddressType = 5;
	public static final int colAlarmActiveEngineAddress = 6;
	public static final int colAlarmActiveContextName = 7;
	public static final int colAlarmActiveVariables = 8;
	public static final int colAlarmActiveNotificationID = 9;
	public static final int colAlarmActiveResourceId = 10;
	public static final int colAlarmActiveDescription = 11;
	public static final int colAlarmActiveLogPointer = 12;
	public static final int colAlarmActiveModelPointer = 13;
	public static final int colAlarmActiveSpecificPointer = 14;
	
	public static final int idxAlarmActiveEngineID = 0;
	public static final int idxAlarmActiveEngineAddressType = 1;
	public static final int idxAlarmActiveEngineAddress = 2;
	public static final int idxAlarmActiveContextName = 3;
	public static final int idxAlarmActiveVariables = 4;
	public static final int idxAlarmActiveNotificationID = 5;
	public static final int idxAlarmActiveResourceId = 6;
	public static final int idxAlarmActiveDescription = 7;
	public static final int idxAlarmActiveLogPointer = 8;
	public static final int idxAlarmActiveModelPointer = 9;
	public static final int idxAlarmActiveSpecificPointer = 10;
	
	private MOTableSubIndex alarmActiveEntryIndexes[];
	private MOTableIndex alarmActiveEntryIndex;
	private MOTable alarmActiveEntry;
	private MOTableModel alarmActiveEntryModel;

	//Alarm Active Variables Table Objects
	public static final OID  oidAlarmActiveVariableEntry = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 3, 1});
	public static final OID  oidAlarmActiveVariableIndex = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 3, 1, 1});
	
	/**
	 * In the variable table the column is the index plus 2. For example, the Opaque value is
	 * column 12 at index 10.
	 */
	public static final int colAlarmActiveVariableID = 2;
	public static final int colAlarmActiveVariableValueType = 3;

	public static final int colAlarmActiveVariableCounter32Val = 4;
	public static final int colAlarmActiveVariableUnsigned32Val = 5;
	public static final int colAlarmActiveVariableTimeTicksVal = 6;
	public static final int colAlarmActiveVariableInteger32Val = 7;
	public static final int colAlarmActiveVariableOctetStringVal = 8;
	public static final int colAlarmActiveVariableIpAddressVal = 9;
	public static final int colAlarmActiveVariableOidVal = 10;
	public static final int colAlarmActiveVariableCounter64Val = 11;
	public static final int colAlarmActiveVariableOpaqueVal = 12;

	public static final int idxAlarmActiveVariableID = 0;
	public static final int idxAlarmActiveVariableValueType = 1;
	
	public static final int idxAlarmActiveVariableCounter32Val = 2;
	public static final int idxAlarmActiveVariableUnsigned32Val = 3;
	public static final int idxAlarmActiveVariableTimeTicksVal = 4;
	public static final int idxAlarmActiveVariableInteger32Val = 5;
	public static final int idxAlarmActiveVariableOctetStringVal = 6;
	public static final int idxAlarmActiveVariableIpAddressVal = 7;
	public static final int idxAlarmActiveVariableOidVal = 8;
	public static final int idxAlarmActiveVariableCounter64Val = 9;
	public static final int idxAlarmActiveVariableOpaqueVal = 10;

	private MOTableSubIndex alarmActiveVariableEntryIndexes[];
	private MOTableIndex alarmActiveVariableEntryIndex;
	private MOTable alarmActiveVariableEntry;
	private MOTableModel alarmActiveVariableEntryModel;

	public static final OID  oidAlarmActiveStatsEntry = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 2, 4, 1});

	public static final String tcModuleRmon2Mib = "RMON2-MIB";
	public static final String tcDefZeroBasedCounter32 = "ZeroBasedCounter32";

	/**
	 * In the stats table the column is the index plus 1.
	 */
	public static final int colAlarmActiveStatsActiveCurrent = 1;
	public static final int colAlarmActiveStatsActives = 2;
	public static final int colAlarmActiveStatsLastRaise = 3;
	public static final int colAlarmActiveStatsLastClear = 4;

	public static final int idxAlarmActiveStatsActiveCurrent = 0;
	public static final int idxAlarmActiveStatsActives = 1;
	public static final int idxAlarmActiveStatsLastRaise = 2;
	public static final int idxAlarmActiveStatsLastClear = 3;

	private MOTableSubIndex alarmActiveStatsEntryIndexes[];
	private MOTableIndex alarmActiveStatsEntryIndex;
	private MOTable alarmActiveStatsEntry;
	private MOTableModel alarmActiveStatsEntryModel;

	//Alarm Clear Table Objects
	public static final OID  oidAlarmClearEntry = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 3, 2, 1});
	public static final OID  oidAlarmClearDateAndTime = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 3, 2, 1, 2});
	public static final OID  oidAlarmClearIndex = new OID(new int[] {1, 3, 6, 1, 2, 1, 118, 1, 3, 2, 1, 1});
	
	/**
	 * In the clear table the column is the index plus 3. For example, colAlarmClearModelPointer 10
	 * = idxAlarmClearModelPointer 7 + 3.
	 */
	public static final int colAlarmClearEngineID = 3;
	public static final int colAlarmClearEngineAddressType = 4;
	public static final int colAlarmClearEngineAddress = 5;
	public static final int colAlarmClearContextName = 6;
	public static final int colAlarmClearNotificationID = 7;
	public static final int colAlarmClearResourceId = 8;
	public static final int colAlarmClearLogIndex = 9;
	public static final int colAlarmClearModelPointer = 10;
	
	public static final int idxAlarmClearEngineID = 0;
	public static final int idxAlarmClearEngineAddressType = 1;
	public static final int idxAlarmClearEngineAddress = 2;
	public static final int idxAlarmClearContextName = 3;
	public static final int idxAlarmClearNotificationID = 4;
	public static final int idxAlarmClearResourceId = 5;
	public static final int idxAlarmClearLogIndex = 6;
	public static final int idxAlarmClearModelPointer = 7;
	
	private MOTableSubIndex alarmClearEntryIndexes[];
	private MOTableIndex alarmClearEntryIndex;
	private MOTable alarmClearEntry;
	private MOTableModel alarmClearEntryModel;

	// Mib replacement constructor
	protected ALARM_MIB() {
	}

	// Constructors
	public ALARM_MIB(MOFactory moFactory) {
		// The factory passed in here builds all columns and tables. The moFactory field is used
		// only inside the TC classes, so the two can be different factories.
		createMO(moFactory);
	}

	/**
	 * Builds every object of the group. Textual conventions are added first because several
	 * columns below look up a TC by module and name. The TC classes from addImportedTCsToFactory
	 * are not added here; they must already be in the factory, or the columns that name them are
	 * built without their constraints.
	 */
	protected void createMO(MOFactory moFactory) {
		// Add all mib specific defined textual conventions to factory
		addTCsToFactory(moFactory);

		// Create scalars
		alarmModelLastChanged = moFactory.createScalar(oidAlarmModelLastChanged, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new TimeTicks());
		// Read-only TimeTicks, starting at 0. updateAlarmActiveLastChanged overwrites this value
		// with the sysUpTime of each notification handled successfully.
		alarmActiveLastChanged = moFactory.createScalar(oidAlarmActiveLastChanged, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new TimeTicks());
		// Read-only Counter32, starting at 0. Nothing in this class changes it.
		alarmActiveOverflow = moFactory.createScalar(oidAlarmActiveOverflow, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY), new Counter32());
		
		// Built directly rather than through the factory, so it uses the AlarmClearMaximum
		// subclass and is read-write.
		alarmClearMaximum = new AlarmClearMaximum(oidAlarmClearMaximum, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE));
		// This listener runs during validation of a SET, before the value is stored.
		alarmClearMaximum.addMOValueValidationListener(new AlarmClearMaximumValidator());

		// Create tables
		createAlarmModelEntry(moFactory);
		// Table creation order does not matter for correctness here. The notification methods
		// later use alarmActiveEntryIndex and alarmActiveEntry, so createAlarmActiveEntry must
		// have run before any notification is sent.
		createAlarmActiveEntry(moFactory);
		createAlarmActiveVariableEntry(moFactory);
		createAlarmActiveStatsEntry(moFactory);
		createAlarmClearEntry(moFactory);
	}

	// Scalars Getter
	   public MOScalar getAlarmModelLastChanged() {
	      return alarmModelLastChanged;
	   }

	   public MOScalar getAlarmActiveLastChanged() {
	      return alarmActiveLastChanged;
	   }

	   public MOScalar getAlarmActiveOverflow() {
	      return alarmActiveOverflow;
	   }

	   public MOScalar getAlarmClearMaximum() {
	      return alarmClearMaximum;
	   }

	   // Tables Getter
		public MOTable getAlarmModelEntry() {
			return alarmModelEntry;
		}

		// Create Alarm Model Table Entry
		private void createAlarmModelEntry(MOFactory moFactory) {
			// Three sub-indexes: a list-name string of length 0 to 32, then two Integer32 values.
			// Each Integer32 takes exactly one sub-identifier (length 1..1).
			alarmModelEntryIndexes = new MOTableSubIndex[] {
				moFactory.createSubIndex(oidAlarmListName, SMIConstants.SYNTAX_OCTET_STRING, 0, 32),
				moFactory.createSubIndex(oidAlarmModelIndex, SMIConstants.SYNTAX_INTEGER32, 1, 1),
				moFactory.createSubIndex(oidAlarmModelState, SMIConstants.SYNTAX_INTEGER32, 1, 1)
			};

			// Not implied, so the string sub-index is encoded with a leading length. For example,
			// "ab" becomes 2.97.98.
			final boolean IMPLIED = false;
			alarmModelEntryIndex = moFactory.createIndex(alarmModelEntryIndexes, IMPLIED, new MOTableIndexValidator() {
				public boolean isValidIndex(OID oid) {
					boolean valid = true;
						return valid;
					}
				}
			);

			// Eight columns. Array positions 0 to 7 must match the idx constants and the cases in
			// AlarmModelEntryRow, and the first constructor argument of each column is its column
			// sub-identifier (3 to 10).
			final MOColumn alarmModelEntryColumns[] = new MOColumn[8];
			// The column is read-create, and new rows get the default value 0.0 when the creator
			// supplies none.
			alarmModelEntryColumns[0] = new MOMutableColumn(3,SMIConstants.SYNTAX_OBJECT_IDENTIFIER , moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new OID("0.0"));
			((MOMutableColumn)alarmModelEntryColumns[0]).addMOValueValidationListener(new AlarmModelNotificationIdValidator());
			// The default is an UnsignedInteger32 of 0. setValue on the row casts to
			// UnsignedInteger32, so any other type set here throws ClassCastException.
			alarmModelEntryColumns[1] = new MOMutableColumn(4,SMIConstants.SYNTAX_UNSIGNED_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new UnsignedInteger32(0));
			((MOMutableColumn)alarmModelEntryColumns[1]).addMOValueValidationListener(new AlarmModelVarbindIndexValidator());
			// The row casts this column to Integer32.
			alarmModelEntryColumns[2] = new MOMutableColumn(5,SMIConstants.SYNTAX_INTEGER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new Integer32(0));
			((MOMutableColumn)alarmModelEntryColumns[2]).addMOValueValidationListener(new AlarmModelVarbindValueValidator());
			// The default is an empty string, which passes the 0..255 length constraint added
			// next.
			alarmModelEntryColumns[3] = new MOMutableColumn(6,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new OctetString(new byte[0]));
				// length constraint 0..255
				final ValueConstraint alarmModelDescriptionVC = new ConstraintsImpl();
				((ConstraintsImpl)alarmModelDescriptionVC).add(new Constraint(0L,255L));
				((MOMutableColumn)alarmModelEntryColumns[3]).addMOValueValidationListener(new ValueConstraintValidator(alarmModelDescriptionVC));
			((MOMutableColumn)alarmModelEntryColumns[3]).addMOValueValidationListener(new AlarmModelDescriptionValidator());
			// Columns 7, 8 and 9 all default to 0.0.
			alarmModelEntryColumns[4] = new MOMutableColumn(7,SMIConstants.SYNTAX_OBJECT_IDENTIFIER , moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new OID("0.0"));
			((MOMutableColumn)alarmModelEntryColumns[4]).addMOValueValidationListener(new AlarmModelSpecificPointerValidator());
			alarmModelEntryColumns[5] = new MOMutableColumn(8,SMIConstants.SYNTAX_OBJECT_IDENTIFIER , moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new OID("0.0"));
			((MOMutableColumn)alarmModelEntryColumns[5]).addMOValueValidationListener(new AlarmModelVarbindSubtreeValidator());
			alarmModelEntryColumns[6] = new MOMutableColumn(9,SMIConstants.SYNTAX_OBJECT_IDENTIFIER , moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE), new OID("0.0"));
			((MOMutableColumn)alarmModelEntryColumns[6]).addMOValueValidationListener(new AlarmModelResourcePrefixValidator());
			// RowStatus supplies the SNMPv2 row state handling. It is also the last column, so
			// idxAlarmModelRowStatus is 7.
			alarmModelEntryColumns[7] = new RowStatus(10);
				// Only the values 1 to 6 are accepted. 0 or 7 fails this listener before
				// AlarmModelRowStatusValidator runs.
				final ValueConstraint alarmModelRowStatusVC = new EnumerationConstraint(new int[] { 1,2,3,4,5,6 });
				((MOMutableColumn)alarmModelEntryColumns[7]).addMOValueValidationListener(new ValueConstraintValidator(alarmModelRowStatusVC));
			((MOMutableColumn)alarmModelEntryColumns[7]).addMOValueValidationListener(new AlarmModelRowStatusValidator());

			// The model is mutable; the row factory set next makes each new row an
			// AlarmModelEntryRow.
			alarmModelEntryModel = moFactory.createTableModel(oidAlarmModelEntry, alarmModelEntryIndex, alarmModelEntryColumns);
			((MOMutableTableModel)alarmModelEntryModel).setRowFactory(new AlarmModelEntryRowFactory());

			// The table uses the same index and columns as its model. A model built with different
			// columns would disagree on the column positions.
			alarmModelEntry = moFactory.createTable(oidAlarmModelEntry, alarmModelEntryIndex, alarmModelEntryColumns, alarmModelEntryModel);
		}

		public MOTable getAlarmActiveEntry() {
			System.out.println("Entering getAlarmActiveEntry");
			System.out.println("Leaving getAlarmActiveEntry");
			return alarmActiveEntry;
		}

		// Create Alarm Active Table Entry
		private void createAlarmActiveEntry(MOFactory moFactory) {
			// List name (length 0..32), then a date-and-time string (length 0..128), then an
			// Integer32 index.
			alarmActiveEntryIndexes = new MOTableSubIndex[] {
				moFactory.createSubIndex(oidAlarmListName, SMIConstants.SYNTAX_OCTET_STRING, 0, 32),
				moFactory.createSubIndex(oidAlarmActiveDateAndTime, SMIConstants.SYNTAX_OCTET_STRING, 0, 128),
				moFactory.createSubIndex(oidAlarmActiveIndex, SMIConstants.SYNTAX_INTEGER32, 1, 1)
			};

			final boolean IMPLIED = false;
			alarmActiveEntryIndex = moFactory.createIndex(alarmActiveEntryIndexes, IMPLIED, new MOTableIndexValidator() {
				public boolean isValidIndex(OID oid) {
					boolean valid = true;
						return valid;
					}
				}
			);

			// Eleven read-only columns, sub-identifiers 4 to 14. Array position = column - 4, the
			// same mapping as the idx constants.
			final MOColumn alarmActiveEntryColumns[] = new MOColumn[11];
			// Each column that names a module and TC takes its constraints from the TC registered
			// under that pair. Here that is LocalSnmpEngineOrZeroLenStr, which allows length 0 or
			// 5..32.
			alarmActiveEntryColumns[0] = moFactory.createColumn(4,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_ALARM_MIB, TC_LOCALSNMPENGINEORZEROLENSTR);
			alarmActiveEntryColumns[1] = moFactory.createColumn(5,SMIConstants.SYNTAX_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_INET_ADDRESS_MIB, TC_INETADDRESSTYPE);
			alarmActiveEntryColumns[2] = moFactory.createColumn(6,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_INET_ADDRESS_MIB, TC_INETADDRESS);
			alarmActiveEntryColumns[3] = moFactory.createColumn(7,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMP_FRAMEWORK_MIB, TC_SNMPADMINSTRING);
			// No TC is named, so this column gets no extra constraints.
			alarmActiveEntryColumns[4] = moFactory.createColumn(8,SMIConstants.SYNTAX_UNSIGNED_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveEntryColumns[5] = moFactory.createColumn(9,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveEntryColumns[6] = moFactory.createColumn(10,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_ALARM_MIB, TC_RESOURCEID);
			alarmActiveEntryColumns[7] = moFactory.createColumn(11,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMP_FRAMEWORK_MIB, TC_SNMPADMINSTRING);
			alarmActiveEntryColumns[8] = moFactory.createColumn(12,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMPV2_TC, TC_ROWPOINTER);
			alarmActiveEntryColumns[9] = moFactory.createColumn(13,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMPV2_TC, TC_ROWPOINTER);
			alarmActiveEntryColumns[10] = moFactory.createColumn(14,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMPV2_TC, TC_ROWPOINTER);

			// Rows come from the DAO-backed model, not from a row factory. Unlike the model, stats
			// and clear tables, no row factory is set for this table.
			alarmActiveEntryModel = new SubAgentMOTableModel( new MOTableAlarmActiveTableImpl()  );
			alarmActiveEntry = moFactory.createTable(oidAlarmActiveEntry, alarmActiveEntryIndex, alarmActiveEntryColumns, alarmActiveEntryModel);
		}

		public MOTable getAlarmActiveVariableEntry() {
			return alarmActiveVariableEntry;
		}

		// Create Alarm Active Variable Table Entry
		private void createAlarmActiveVariableEntry(MOFactory moFactory) {
			// Variable rows are keyed by list name, active index and variable index. The second
			// and third are single Integer32 sub-identifiers.
			alarmActiveVariableEntryIndexes = new MOTableSubIndex[] {
				moFactory.createSubIndex(oidAlarmListName, SMIConstants.SYNTAX_OCTET_STRING, 0, 32),
				moFactory.createSubIndex(oidAlarmActiveIndex, SMIConstants.SYNTAX_INTEGER32, 1, 1),
				moFactory.createSubIndex(oidAlarmActiveVariableIndex, SMIConstants.SYNTAX_INTEGER32, 1, 1)
			};

			final boolean IMPLIED = false;
			alarmActiveVariableEntryIndex = moFactory.createIndex(alarmActiveVariableEntryIndexes, IMPLIED, new MOTableIndexValidator() {
				public boolean isValidIndex(OID oid) {
					boolean valid = true;
						return valid;
					}
				}
			);

			// One column per possible value type, plus the ID and type columns. Array positions 2
			// to 10 follow the column order 4 to 12, not the order of
			// AlarmActiveVariableValueTypeEnum.
			final MOColumn alarmActiveVariableEntryColumns[] = new MOColumn[11];
			alarmActiveVariableEntryColumns[0] = moFactory.createColumn(2,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[1] = moFactory.createColumn(3,SMIConstants.SYNTAX_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[2] = moFactory.createColumn(4,SMIConstants.SYNTAX_COUNTER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[3] = moFactory.createColumn(5,SMIConstants.SYNTAX_UNSIGNED_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[4] = moFactory.createColumn(6,SMIConstants.SYNTAX_TIMETICKS, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[5] = moFactory.createColumn(7,SMIConstants.SYNTAX_INTEGER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[6] = moFactory.createColumn(8,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[7] = moFactory.createColumn(9,SMIConstants.SYNTAX_IPADDRESS, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[8] = moFactory.createColumn(10,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[9] = moFactory.createColumn(11,SMIConstants.SYNTAX_COUNTER64, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveVariableEntryColumns[10] = moFactory.createColumn(12,SMIConstants.SYNTAX_OPAQUE, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));

			// Backed by the DAO table model, like the active table.
			alarmActiveVariableEntryModel = new SubAgentMOTableModel( new MOTableAlarmActiveVariableTableImpl()  );
			alarmActiveVariableEntry = moFactory.createTable(oidAlarmActiveVariableEntry, alarmActiveVariableEntryIndex, alarmActiveVariableEntryColumns, alarmActiveVariableEntryModel);		
		}

		public MOTable getAlarmActiveStatsEntry() {
			return alarmActiveStatsEntry;
		}

		// Create Alarm Active Stats Table Entry
		private void createAlarmActiveStatsEntry(MOFactory moFactory) {
			// A single sub-index: the list name of length 0..32. There is one stats row per list
			// name.
			alarmActiveStatsEntryIndexes = new MOTableSubIndex[] {
				moFactory.createSubIndex(oidAlarmListName, SMIConstants.SYNTAX_OCTET_STRING, 0, 32)
			};

			final boolean IMPLIED = false;
			alarmActiveStatsEntryIndex = moFactory.createIndex(alarmActiveStatsEntryIndexes, IMPLIED, new MOTableIndexValidator() {
				public boolean isValidIndex(OID oid) {
					boolean valid = true;
						return valid;
					}
				}
			);

			final MOColumn alarmActiveStatsEntryColumns[] = new MOColumn[4];
			alarmActiveStatsEntryColumns[0] = moFactory.createColumn(1,SMIConstants.SYNTAX_UNSIGNED_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			// This column names ZeroBasedCounter32, which is added only by
			// addImportedTCsToFactory.
			alarmActiveStatsEntryColumns[1] = moFactory.createColumn(2,SMIConstants.SYNTAX_UNSIGNED_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_RMON2_MIB, TC_ZEROBASEDCOUNTER32);
			alarmActiveStatsEntryColumns[2] = moFactory.createColumn(3,SMIConstants.SYNTAX_TIMETICKS, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmActiveStatsEntryColumns[3] = moFactory.createColumn(4,SMIConstants.SYNTAX_TIMETICKS, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));

			// The mutable model uses AlarmActiveStatsEntryRowFactory, so rows are
			// AlarmActiveStatsEntryRow.
			alarmActiveStatsEntryModel = moFactory.createTableModel(oidAlarmActiveStatsEntry, alarmActiveStatsEntryIndex, alarmActiveStatsEntryColumns);
			((MOMutableTableModel)alarmActiveStatsEntryModel).setRowFactory(new AlarmActiveStatsEntryRowFactory());
			alarmActiveStatsEntry = moFactory.createTable(oidAlarmActiveStatsEntry, alarmActiveStatsEntryIndex, alarmActiveStatsEntryColumns, alarmActiveStatsEntryModel);		
		}

		public MOTable getAlarmClearEntry() {
			return alarmClearEntry;
		}

		// Create Alarm Clear Table Entry
		private void createAlarmClearEntry(MOFactory moFactory) {
			// Same index layout as the active table: list name, date and time (length 0..128),
			// then an Integer32.
			alarmClearEntryIndexes = new MOTableSubIndex[] {
				moFactory.createSubIndex(oidAlarmListName, SMIConstants.SYNTAX_OCTET_STRING, 0, 32),
				moFactory.createSubIndex(oidAlarmClearDateAndTime, SMIConstants.SYNTAX_OCTET_STRING, 0, 128),
				moFactory.createSubIndex(oidAlarmClearIndex, SMIConstants.SYNTAX_INTEGER32, 1, 1)
			};

			final boolean IMPLIED = false;
			alarmClearEntryIndex = moFactory.createIndex(alarmClearEntryIndexes, IMPLIED, new MOTableIndexValidator() {
				public boolean isValidIndex(OID oid) {
					boolean valid = true;
						return valid;
					}
				}
			);

			// Eight read-only columns, sub-identifiers 3 to 10, at positions column - 3.
			final MOColumn alarmClearEntryColumns[] = new MOColumn[8];
			alarmClearEntryColumns[0] = moFactory.createColumn(3,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_ALARM_MIB, TC_LOCALSNMPENGINEORZEROLENSTR);
			alarmClearEntryColumns[1] = moFactory.createColumn(4,SMIConstants.SYNTAX_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_INET_ADDRESS_MIB, TC_INETADDRESSTYPE);
			alarmClearEntryColumns[2] = moFactory.createColumn(5,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_INET_ADDRESS_MIB, TC_INETADDRESS);
			alarmClearEntryColumns[3] = moFactory.createColumn(6,SMIConstants.SYNTAX_OCTET_STRING, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMP_FRAMEWORK_MIB, TC_SNMPADMINSTRING);
			alarmClearEntryColumns[4] = moFactory.createColumn(7,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmClearEntryColumns[5] = moFactory.createColumn(8,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_ALARM_MIB, TC_RESOURCEID);
			alarmClearEntryColumns[6] = moFactory.createColumn(9,SMIConstants.SYNTAX_UNSIGNED_INTEGER32, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY));
			alarmClearEntryColumns[7] = moFactory.createColumn(10,SMIConstants.SYNTAX_OBJECT_IDENTIFIER, moFactory.createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
			,TC_MODULE_SNMPV2_TC, TC_ROWPOINTER);

			alarmClearEntryModel = moFactory.createTableModel(oidAlarmClearEntry, alarmClearEntryIndex, alarmClearEntryColumns);
			((MOMutableTableModel)alarmClearEntryModel).setRowFactory(new AlarmClearEntryRowFactory());
			alarmClearEntry = moFactory.createTable(oidAlarmClearEntry, alarmClearEntryIndex, alarmClearEntryColumns, alarmClearEntryModel);		
		}

		//Registration of all MOs
		public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
			// scalars
			server.register(this.alarmModelLastChanged, context);
			server.register(this.alarmActiveLastChanged, context);
			server.register(this.alarmActiveOverflow, context);
			server.register(this.alarmClearMaximum, context);

			// tables
			server.register(this.alarmModelEntry, context);
			server.register(this.alarmActiveEntry, context);
			server.register(this.alarmActiveVariableEntry, context);
			server.register(this.alarmActiveStatsEntry, context);
			server.register(this.alarmClearEntry, context);
		}

		//Unregistration of all MOs
		public void unregisterMOs(MOServer server, OctetString context) {
			// scalar
			server.unregister(this.alarmModelLastChanged, context);
			server.unregister(this.alarmActiveLastChanged, context);
			server.unregister(this.alarmActiveOverflow, context);
			server.unregister(this.alarmClearMaximum, context);

			// tables
			server.unregister(this.alarmModelEntry, context);
			server.unregister(this.alarmActiveEntry, context);
			server.unregister(this.alarmActiveVariableEntry, context);
			server.unregister(this.alarmActiveStatsEntry, context);
			server.unregister(this.alarmClearEntry, context);
		}
		
		//Notification Objects
		// Notification itself
		public void alarmActiveState(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
			// Sanity checking
			   if (vbs.length < 2) {
			      // This is thrown before any OID is read. With 0 or 1 varbinds, the code below
			      // would otherwise index past the end of the array.
			      throw new IllegalArgumentException("Too few notification objects: " + vbs.length + "<" + "2");
			   }
			   if (!vbs[0].getOid().startsWith(oidTrapVarAlarmActiveModelPointer)) {
			      throw new IllegalArgumentException("Variable " + "0" + " has wrong OID: " + vbs[0].getOid() + " does not start with " + oidTrapVarAlarmActiveModelPointer);
			   }
			   // getIndexPart strips the entry OID and column, so only the row index is checked.
			   // For example, entry.13.x.y.z is checked as x.y.z.
			   if (!alarmActiveEntryIndex.isValidIndex(alarmActiveEntry.getIndexPart(vbs[0].getOid()))) {
			      throw new IllegalArgumentException("Illegal index for variable " + "0" + " specified: " + alarmActiveEntry.getIndexPart(vbs[0].getOid()));
			   }
			   if (!vbs[1].getOid().startsWith(oidTrapVarAlarmActiveResourceId)) {
			      throw new IllegalArgumentException("Variable " + "1" + " has wrong OID: " + vbs[1].getOid() + " does not start with " + oidTrapVarAlarmActiveResourceId);
			   }
			   if (!alarmActiveEntryIndex.isValidIndex(alarmActiveEntry.getIndexPart(vbs[1].getOid()))) {
			      throw new IllegalArgumentException("Illegal index for variable " + "1" + " specified: " + alarmActiveEntry.getIndexPart(vbs[1].getOid()));
			   }			
			// This call is reached only when all checks pass. Exceptions from the originator are
			// not caught.
			notificationOriginator.notify(context, oidAlarmActiveState, vbs);
		}

		/**
		 * Same checks as alarmActiveState: at least 2 varbinds, model pointer first, resource id
		 * second, both indexed like alarmActiveEntry. Only the notification OID differs.
		 */
		public void alarmClearState(NotificationOriginator notificationOriginator, OctetString context, VariableBinding[] vbs) {
			// Sanity checking
			   if (vbs.length < 2) {
			      throw new IllegalArgumentException("Too few notification objects: " + vbs.length + "<" + "2");
			   }
			   if (!vbs[0].getOid().startsWith(oidTrapVarAlarmActiveModelPointer)) {
			      throw new IllegalArgumentException("Variable " + "0" + " has wrong OID: " + vbs[0].getOid() + " does not start with " + oidTrapVarAlarmActiveModelPointer);
			   }
			   if (!alarmActiveEntryIndex.isValidIndex(alarmActiveEntry.getIndexPart(vbs[0].getOid()))) {
			      throw new IllegalArgumentException("Illegal index for variable " + "0" + " specified: " + alarmActiveEntry.getIndexPart(vbs[0].getOid()));
			   }
			   if (!vbs[1].getOid().startsWith(oidTrapVarAlarmActiveResourceId)) {
			      throw new IllegalArgumentException("Variable " + "1" + " has wrong OID: " + vbs[1].getOid() + " does not start with " + oidTrapVarAlarmActiveResourceId);
			   }
			   if (!alarmActiveEntryIndex.isValidIndex(alarmActiveEntry.getIndexPart(vbs[1].getOid()))) {
			      throw new IllegalArgumentException("Illegal index for variable " + "1" + " specified: " + alarmActiveEntry.getIndexPart(vbs[1].getOid()));
			   }	
			// Sent with oidAlarmClearState (118.0.3).
			notificationOriginator.notify(context, oidAlarmClearState, vbs);
		}

		/**
		    * Scalar class AlarmClearMaximum.
		    */
		   public class AlarmClearMaximum extends MOScalar {

		      /**
		       * Constructor for AlarmClearMaximum.
		       * @param oid the OID of the scalars value.
		       * @param access the access rights.
		       */
		      AlarmClearMaximum(OID oid, MOAccess access) {
		         // The initial value is an UnsignedInteger32 of 0.
		         super(oid, access, new UnsignedInteger32());
		      }

		      /**
		       * Checks the new value for validity.
		       * @param subRequest the sub request for the new value to check.
		       * @return the result of the default value check.
		       */
		      public int isValueOK(SubRequest subRequest) {
		         // retrieve the new value
		         final Variable newValue = subRequest.getVariableBinding().getVariable();
		         // The result of the default check is returned whether it is success or an error
		         // code.
		         final int result = super.isValueOK(subRequest);
		         if (result != SnmpConstants.SNMP_ERROR_SUCCESS) {
		            return result;
		         }
		         return result;
		      }
		      
		      /**
		       * Gets the current value.
		       * @return the stored value.
		       */
		      public Variable getValue() {
		         return super.getValue();
		      }

		      /**
		       * Sets the specified value.
		       * @param newValue the new value.
		       */
		      public int setValue(Variable newValue) {
		         return super.setValue(newValue);
		      }
		   }

		   /**
		    * Attached to alarmClearMaximum in createMO; it leaves the validation status of the
		    * event unchanged.
		    */
		   static class AlarmClearMaximumValidator implements MOValueValidationListener {
			   /**
			    * Validates (pre check) a new value for a cell in a SMI table.
			    * @param validationEvent a <code>MOValueValidationEvent</code> instance
			    * collecting the validation data and the result.
			    */
			   public void validate(MOValueValidationEvent validationEvent) {
			      // get the new value
			      final Variable newValue = validationEvent.getNewValue();
			   }
	}

	   	static class AlarmModelNotificationIdValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   static class AlarmModelVarbindIndexValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   static class AlarmModelVarbindValueValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   static class AlarmModelDescriptionValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
			   // The cast assumes the column holds an OctetString. A value of another type throws
			   // ClassCastException here instead of returning a validation error.
			   final OctetString os = (OctetString) newValue;
			  // An empty string (length 0) is accepted. Lengths above 255 are rejected with
			  // wrongLength, the same bound as the ValueConstraintValidator added before this
			  // listener.
			  if (os.length() >= 0 && os.length() <= 255) return;
			   validationEvent.setValidationStatus(SnmpConstants.SNMP_ERROR_WRONG_LENGTH);
		   }
	}

	   static class AlarmModelSpecificPointerValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   static class AlarmModelVarbindSubtreeValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   static class AlarmModelResourcePrefixValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   static class AlarmModelRowStatusValidator implements MOValueValidationListener {
		   /**
		    * Validates (pre check) a new value for a cell in a SMI table.
		    * @param validationEvent a <code>MOValueValidationEvent</code> instance
		    * collecting the validation data and the result.
		    */
		   public void validate(MOValueValidationEvent validationEvent) {
		      // get the new value
		      final Variable newValue = validationEvent.getNewValue();
		   }
	}

	   /**
	    * Row instance of the <code>AlarmModelEntry</code> table.
	    */
	   public class AlarmModelEntryRow extends DefaultMOMutableRow2PC {

	      /**
	       * Creates a new row for the <code>AlarmModelEntry</code> table with the supplied index and values.
	       * @param index the index part of this row.
	       * @param values the values of this row.
	       */
	      public AlarmModelEntryRow(OID index, Variable[] values) {
	         // The values array is used in column order. Position i holds the value for idx
	         // constant i.
	         super(index, values);
	      }

	      public OID getAlarmModelNotificationId() {
	         // This getter and the ones below cast the stored value. A value of another Variable
	         // type throws ClassCastException.
	         return (OID) super.getValue(0);
	      }
	      
	      public void setAlarmModelNotificationId(OID newValue) {
	         super.setValue(0, newValue);
	      }
	      
	      public UnsignedInteger32 getAlarmModelVarbindIndex() {
	         return (UnsignedInteger32) super.getValue(1);
	      }
	      
	      public void setAlarmModelVarbindIndex(UnsignedInteger32 newValue) {
	         super.setValue(1, newValue);
	      }
	      
	      public Integer32 getAlarmModelVarbindValue() {
	         return (Integer32) super.getValue(2);
	      }
	      
	      public void setAlarmModelVarbindValue(Integer32 newValue) {
	         super.setValue(2, newValue);
	      }
	      
	      public OctetString getAlarmModelDescription() {
	         return (OctetString) super.getValue(3);
	      }
	      
	      public void setAlarmModelDescription(OctetString newValue) {
	         super.setValue(3, newValue);
	      }
	      
	      public OID getAlarmModelSpecificPointer() {
	         return (OID) super.getValue(4);
	      }
	      
	      public void setAlarmModelSpecificPointer(OID newValue) {
	         super.setValue(4, newValue);
	      }
	      
	      public OID getAlarmModelVarbindSubtree() {
	         return (OID) super.getValue(5);
	      }
	      
	      public void setAlarmModelVarbindSubtree(OID newValue) {
	         super.setValue(5, newValue);
	      }
	      
	      public OID getAlarmModelResourcePrefix() {
	         return (OID) super.getValue(6);
	      }
	      
	      public void setAlarmModelResourcePrefix(OID newValue) {
	         super.setValue(6, newValue);
	      }
	      
	      public Integer32 getAlarmModelRowStatus() {
	         return (Integer32) super.getValue(7);
	      }
	      
	      public void setAlarmModelRowStatus(Integer32 newValue) {
	         super.setValue(7, newValue);
	      }
	      
	      /**
	       * Positions 0 to 7 go to the typed getters; any other position is passed to the
	       * superclass.
	       */
	      public Variable getValue(int column) {
	         switch (column) {
	         case 0:
	            return getAlarmModelNotificationId();
	         case 1:
	            return getAlarmModelVarbindIndex();
	         case 2:
	            return getAlarmModelVarbindValue();
	         case 3:
	            return getAlarmModelDescription();
	         case 4:
	            return getAlarmModelSpecificPointer();
	         case 5:
	            return getAlarmModelVarbindSubtree();
	         case 6:
	            return getAlarmModelResourcePrefix();
	         case 7:
	            return getAlarmModelRowStatus();
	         default:
	            return super.getValue(column);
	         }
	      }
	      
	      /**
	       * Each case casts before storing, so a value of the wrong type throws ClassCastException
	       * and nothing is stored. Positions outside 0 to 7 go to the superclass.
	       */
	      public void setValue(int column, Variable value) {
	         switch (column) {
	         case 0:
	            setAlarmModelNotificationId((OID) value);
	            break;
	         case 1:
	            setAlarmModelVarbindIndex((UnsignedInteger32) value);
	            break;
	         case 2:
	            setAlarmModelVarbindValue((Integer32) value);
	            break;
	         case 3:
	            setAlarmModelDescription((OctetString) value);
	            break;
	         case 4:
	            setAlarmModelSpecificPointer((OID) value);
	            break;
	         case 5:
	            setAlarmModelVarbindSubtree((OID) value);
	            break;
	         case 6:
	            setAlarmModelResourcePrefix((OID) value);
	            break;
	         case 7:
	            setAlarmModelRowStatus((Integer32) value);
	            break;
	         default:
	            super.setValue(column, value);
	         }
	      }
	      
	   }

	   /**
	    * The <code>AlarmModelEntryRowFactory</code> implements the factory to create and free rows
	    * for the <code>AlarmModelEntry</code> table.
	    */
	   class AlarmModelEntryRowFactory extends DefaultMOMutableRow2PCFactory {

	      /**
	       * Creates a new row with the given index and values.
	       * @return MOTableRow
	       * @throws UnsupportedOperationException
	       */
	      public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws UnsupportedOperationException {
	         // A new row object is created on every call. The method is synchronized per factory
	         // instance.
	         final AlarmModelEntryRow row = new AlarmModelEntryRow(index, values);
	       return row;
	      }

	      /**
	       * Freeing a row does nothing; the row is simply dropped by the table.
	       */
	      public synchronized void freeRow(DefaultMOMutableRow2PC row) {
	      }
	   }
	   
	   /**
	    * Row instance of the <code>AlarmActiveEntry</code> table.
	    */
	   public class AlarmActiveEntryRow extends DefaultMOMutableRow2PC {

	      /**
	       * Creates a new row for the <code>AlarmActiveEntry</code> table with the supplied index and values.
	       * @param index the index part of this row.
	       * @param values the values of this row.
	       */
	      public AlarmActiveEntryRow(OID index, Variable[] values) {
	         // Position i of values holds the value for idxAlarmActive constant i.
	         super(index, values);
	      }

	      public OctetString getAlarmActiveEngineID() {
	         return (OctetString) super.getValue(0);
	      }
	      
	      public void setAlarmActiveEngineID(OctetString newValue) {
	         super.setValue(0, newValue);
	      }
	      
	      public Integer32 getAlarmActiveEngineAddressType() {
	         return (Integer32) super.getValue(1);
	      }
	      
	      public void setAlarmActiveEngineAddressType(Integer32 newValue) {
	         super.setValue(1, newValue);
	      }
	      
	      public OctetString getAlarmActiveEngineAddress() {
	         return (OctetString) super.getValue(2);
	      }
	      
	      public void setAlarmActiveEngineAddress(OctetString newValue) {
	         super.setValue(2, newValue);
	      }
	      
	      public OctetString getAlarmActiveContextName() {
	         return (OctetString) super.getValue(3);
	      }
	      
	      public void setAlarmActiveContextName(OctetString newValue) {
	         super.setValue(3, newValue);
	      }
	      
	      public UnsignedInteger32 getAlarmActiveVariables() {
	         return (UnsignedInteger32) super.getValue(4);
	      }
	      
	      public void setAlarmActiveVariables(UnsignedInteger32 newValue) {
	         super.setValue(4, newValue);
	      }
	      
	      public OID getAlarmActiveNotificationID() {
	         return (OID) super.getValue(5);
	      }
	      
	      public void setAlarmActiveNotificationID(OID newValue) {
	         super.setValue(5, newValue);
	      }
	      
	      public OID getAlarmActiveResourceId() {
	         return (OID) super.getValue(6);
	      }
	      
	      public void setAlarmActiveResourceId(OID newValue) {
	         super.setValue(6, newValue);
	      }
	      
	      public OctetString getAlarmActiveDescription() {
	         return (OctetString) super.getValue(7);
	      }
	      
	      public void setAlarmActiveDescription(OctetString newValue) {
	         super.setValue(7, newValue);
	      }
	      
	      public OID getAlarmActiveLogPointer() {
	         return (OID) super.getValue(8);
	      }
	      
	      public void setAlarmActiveLogPointer(OID newValue) {
	         super.setValue(8, newValue);
	      }
	      
	      public OID getAlarmActiveModelPointer() {
	         return (OID) super.getValue(9);
	      }
	      
	      public void setAlarmActiveModelPointer(OID newValue) {
	         super.setValue(9, newValue);
	      }
	      
	      public OID getAlarmActiveSpecificPointer() {
	         return (OID) super.getValue(10);
	      }
	      
	      public void setAlarmActiveSpecificPointer(OID newValue) {
	         super.setValue(10, newValue);
	      }
	      
	      /**
	       * Positions 0 to 10 map to columns 4 to 14; any other position goes to the superclass.
	       */
	      public Variable getValue(int column) {
	         switch (column) {
	         case 0:
	            return getAlarmActiveEngineID();
	         case 1:
	            return getAlarmActiveEngineAddressType();
	         case 2:
	            return getAlarmActiveEngineAddress();
	         case 3:
	            return getAlarmActiveContextName();
	         case 4:
	            return getAlarmActiveVariables();
	         case 5:
	            return getAlarmActiveNotificationID();
	         case 6:
	            return getAlarmActiveResourceId();
	         case 7:
	            return getAlarmActiveDescription();
	         case 8:
	            return getAlarmActiveLogPointer();
	         case 9:
	            return getAlarmActiveModelPointer();
	         case 10:
	            return getAlarmActiveSpecificPointer();
	         default:
	            return super.getValue(column);
	         }
	      }
	      
	      /**
	       * The casts below throw ClassCastException for a value of the wrong type.
	       */
	      public void setValue(int column, Variable value) {
	         switch (column) {
	         case 0:
	            setAlarmActiveEngineID((OctetString) value);
	            break;
	         case 1:
	            setAlarmActiveEngineAddressType((Integer32) value);
	            break;
	         case 2:
	            setAlarmActiveEngineAddress((OctetString) value);
	            break;
	         case 3:
	            setAlarmActiveContextName((OctetString) value);
	            break;
	         case 4:
	            setAlarmActiveVariables((UnsignedInteger32) value);
	            break;
	         case 5:
	            setAlarmActiveNotificationID((OID) value);
	            break;
	         case 6:
	            setAlarmActiveResourceId((OID) value);
	            break;
	         case 7:
	            setAlarmActiveDescription((OctetString) value);
	            break;
	         case 8:
	            setAlarmActiveLogPointer((OID) value);
	            break;
	         case 9:
	            setAlarmActiveModelPointer((OID) value);
	            break;
	         case 10:
	            setAlarmActiveSpecificPointer((OID) value);
	            break;
	         default:
	            super.setValue(column, value);
	         }
	      }
	      
	   }

	   /**
	    * The <code>AlarmActiveEntryRowFactory</code> implements the factory to create and free rows
	    * for the <code>AlarmActiveEntry</code> table.
	    */
	   class AlarmActiveEntryRowFactory extends DefaultMOMutableRow2PCFactory {

	      /**
	       * Creates a new row with the given index and values.
	       * @return MOTableRow
	       * @throws UnsupportedOperationException
	       */
	      public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws UnsupportedOperationException {
	         // A new AlarmActiveEntryRow is created for each index.
	         final AlarmActiveEntryRow row = new AlarmActiveEntryRow(index, values);
	       return row;
	      }

	      public synchronized void freeRow(DefaultMOMutableRow2PC row) {
	      }
	   }
	   
	   /**
	    * Row instance of the <code>AlarmActiveVariableEntry</code> table.
	    */
	   public class AlarmActiveVariableEntryRow extends DefaultMOMutableRow2PC {

	      /**
	       * Creates a new row for the <code>AlarmActiveVariableEntry</code> table with the supplied index and values.
	       * @param index the index part of this row.
	       * @param values the values of this row.
	       */
	      public AlarmActiveVariableEntryRow(OID index, Variable[] values) {
	         // Values are stored by position 0 to 10, that is, column minus 2.
	         super(index, values);
	      }

	      public OID getAlarmActiveVariableID() {
	         return (OID) super.getValue(0);
	      }
	      
	      public void setAlarmActiveVariableID(OID newValue) {
	         super.setValue(0, newValue);
	      }
	      
	      public Integer32 getAlarmActiveVariableValueType() {
	         return (Integer32) super.getValue(1);
	      }
	      
	      public void setAlarmActiveVariableValueType(Integer32 newValue) {
	         super.setValue(1, newValue);
	      }
	      
	      /**
	       * Each typed value column has its own getter. The value-type column (position 1) says
	       * which one applies.
	       */
	      public Counter32 getAlarmActiveVariableCounter32Val() {
	         return (Counter32) super.getValue(2);
	      }
	      
	      public void setAlarmActiveVariableCounter32Val(Counter32 newValue) {
	         super.setValue(2, newValue);
	      }
	      
	      public UnsignedInteger32 getAlarmActiveVariableUnsigned32Val() {
	         return (UnsignedInteger32) super.getValue(3);
	      }
	      
	      public void setAlarmActiveVariableUnsigned32Val(UnsignedInteger32 newValue) {
	         super.setValue(3, newValue);
	      }
	      
	      public TimeTicks getAlarmActiveVariableTimeTicksVal() {
	         return (TimeTicks) super.getValue(4);
	      }
	      
	      public void setAlarmActiveVariableTimeTicksVal(TimeTicks newValue) {
	         super.setValue(4, newValue);
	      }
	      
	      public Integer32 getAlarmActiveVariableInteger32Val() {
	         return (Integer32) super.getValue(5);
	      }
	      
	      public void setAlarmActiveVariableInteger32Val(Integer32 newValue) {
	         super.setValue(5, newValue);
	      }
	      
	      public OctetString getAlarmActiveVariableOctetStringVal() {
	         return (OctetString) super.getValue(6);
	      }
	      
	      public void setAlarmActiveVariableOctetStringVal(OctetString newValue) {
	         super.setValue(6, newValue);
	      }
	      
	      public IpAddress getAlarmActiveVariableIpAddressVal() {
	         return (IpAddress) super.getValue(7);
	      }
	      
	      public void setAlarmActiveVariableIpAddressVal(IpAddress newValue) {
	         super.setValue(7, newValue);
	      }
	      
	      public OID getAlarmActiveVariableOidVal() {
	         return (OID) super.getValue(8);
	      }
	      
	      public void setAlarmActiveVariableOidVal(OID newValue) {
	         super.setValue(8, newValue);
	      }
	      
	      public Counter64 getAlarmActiveVariableCounter64Val() {
	         return (Counter64) super.getValue(9);
	      }
	      
	      public void setAlarmActiveVariableCounter64Val(Counter64 newValue) {
	         super.setValue(9, newValue);
	      }
	      
	      public Opaque getAlarmActiveVariableOpaqueVal() {
	         return (Opaque) super.getValue(10);
	      }
	      
	      public void setAlarmActiveVariableOpaqueVal(Opaque newValue) {
	         super.setValue(10, newValue);
	      }
	      
	      /**
	       * Positions 0 to 10 map to columns 2 to 12.
	       */
	      public Variable getValue(int column) {
	         switch (column) {
	         case 0:
	            return getAlarmActiveVariableID();
	         case 1:
	            return getAlarmActiveVariableValueType();
	         case 2:
	            return getAlarmActiveVariableCounter32Val();
	         case 3:
	            return getAlarmActiveVariableUnsigned32Val();
	         case 4:
	            return getAlarmActiveVariableTimeTicksVal();
	         case 5:
	            return getAlarmActiveVariableInteger32Val();
	         case 6:
	            return getAlarmActiveVariableOctetStringVal();
	         case 7:
	            return getAlarmActiveVariableIpAddressVal();
	         case 8:
	            return getAlarmActiveVariableOidVal();
	         case 9:
	            return getAlarmActiveVariableCounter64Val();
	         case 10:
	            return getAlarmActiveVariableOpaqueVal();
	         default:
	            return super.getValue(column);
	         }
	      }
	      
	      /**
	       * Each case casts to the type of its column. For example, position 7 must be an
	       * IpAddress.
	       */
	      public void setValue(int column, Variable value) {
	         switch (column) {
	         case 0:
	            setAlarmActiveVariableID((OID) value);
	            break;
	         case 1:
	            setAlarmActiveVariableValueType((Integer32) value);
	            break;
	         case 2:
	            setAlarmActiveVariableCounter32Val((Counter32) value);
	            break;
	         case 3:
	            setAlarmActiveVariableUnsigned32Val((UnsignedInteger32) value);
	            break;
	         case 4:
	            setAlarmActiveVariableTimeTicksVal((TimeTicks) value);
	            break;
	         case 5:
	            setAlarmActiveVariableInteger32Val((Integer32) value);
	            break;
	         case 6:
	            setAlarmActiveVariableOctetStringVal((OctetString) value);
	            break;
	         case 7:
	            setAlarmActiveVariableIpAddressVal((IpAddress) value);
	            break;
	         case 8:
	            setAlarmActiveVariableOidVal((OID) value);
	            break;
	         case 9:
	            setAlarmActiveVariableCounter64Val((Counter64) value);
	            break;
	         case 10:
	            setAlarmActiveVariableOpaqueVal((Opaque) value);
	            break;
	         default:
	            super.setValue(column, value);
	         }
	      }
	      
	   }

	   /**
	    * The <code>AlarmActiveVariableEntryRowFactory</code> implements the factory to create and free rows
	    * for the <code>AlarmActiveVariableEntry</code> table.
	    */
	   class AlarmActiveVariableEntryRowFactory extends DefaultMOMutableRow2PCFactory {

	      /**
	       * Creates a new row with the given index and values.
	       * @return MOTableRow
	       * @throws UnsupportedOperationException
	       */
	      public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws UnsupportedOperationException {
	         // A new row object is created per index.
	         final AlarmActiveVariableEntryRow row = new AlarmActiveVariableEntryRow(index, values);
	       return row;
	      }

	      public synchronized void freeRow(DefaultMOMutableRow2PC row) {
	      }
	   }
	   
	   /**
	    * Row instance of the <code>AlarmActiveStatsEntry</code> table.
	    */
	   public class AlarmActiveStatsEntryRow extends DefaultMOMutableRow2PC {

	      /**
	       * Creates a new row for the <code>AlarmActiveStatsEntry</code> table with the supplied index and values.
	       * @param index the index part of this row.
	       * @param values the values of this row.
	       */
	      public AlarmActiveStatsEntryRow(OID index, Variable[] values) {
	         // Positions 0 to 3 map to columns 1 to 4.
	         super(index, values);
	      }

	      /**
	       * Positions 0 and 1 are cast to Gauge32, so the stored value must be a Gauge32 or a
	       * subclass of it.
	       */
	      public Gauge32 getAlarmActiveStatsActiveCurrent() {
	         return (Gauge32) super.getValue(0);
	      }
	      
	      public void setAlarmActiveStatsActiveCurrent(Gauge32 newValue) {
	         super.setValue(0, newValue);
	      }
	      
	      public Gauge32 getAlarmActiveStatsActives() {
	         return (Gauge32) super.getValue(1);
	      }
	      
	      public void setAlarmActiveStatsActives(Gauge32 newValue) {
	         super.setValue(1, newValue);
	      }
	      
	      public TimeTicks getAlarmActiveStatsLastRaise() {
	         return (TimeTicks) super.getValue(2);
	      }
	      
	      public void setAlarmActiveStatsLastRaise(TimeTicks newValue) {
	         super.setValue(2, newValue);
	      }
	      
	      public TimeTicks getAlarmActiveStatsLastClear() {
	         return (TimeTicks) super.getValue(3);
	      }
	      
	      public void setAlarmActiveStatsLastClear(TimeTicks newValue) {
	         super.setValue(3, newValue);
	      }
	      
	      /**
	       * Positions outside 0 to 3 go to the superclass.
	       */
	      public Variable getValue(int column) {
	         switch (column) {
	         case 0:
	            return getAlarmActiveStatsActiveCurrent();
	         case 1:
	            return getAlarmActiveStatsActives();
	         case 2:
	            return getAlarmActiveStatsLastRaise();
	         case 3:
	            return getAlarmActiveStatsLastClear();
	         default:
	            return super.getValue(column);
	         }
	      }
	      
	      /**
	       * A value of the wrong type throws ClassCastException before it is stored.
	       */
	      public void setValue(int column, Variable value) {
	         switch (column) {
	         case 0:
	            setAlarmActiveStatsActiveCurrent((Gauge32) value);
	            break;
	         case 1:
	            setAlarmActiveStatsActives((Gauge32) value);
	            break;
	         case 2:
	            setAlarmActiveStatsLastRaise((TimeTicks) value);
	            break;
	         case 3:
	            setAlarmActiveStatsLastClear((TimeTicks) value);
	            break;
	         default:
	            super.setValue(column, value);
	         }
	      }
	      
	   }

	   /**
	    * The <code>AlarmActiveStatsEntryRowFactory</code> implements the factory to create and free rows
	    * for the <code>AlarmActiveStatsEntry</code> table.
	    */
	   class AlarmActiveStatsEntryRowFactory extends DefaultMOMutableRow2PCFactory {

	      /**
	       * Creates a new row with the given index and values.
	       * @return MOTableRow
	       * @throws UnsupportedOperationException
	       */
	      public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws UnsupportedOperationException {
	         // A new stats row is created for each list-name index.
	         final AlarmActiveStatsEntryRow row = new AlarmActiveStatsEntryRow(index, values);
	       return row;
	      }

	      public synchronized void freeRow(DefaultMOMutableRow2PC row) {
	      }
	   }
	   
	   /**
	    * Row instance of the <code>AlarmClearEntry</code> table.
	    */
	   public class AlarmClearEntryRow extends DefaultMOMutableRow2PC {

	      /**
	       * Creates a new row for the <code>AlarmClearEntry</code> table with the supplied index and values.
	       * @param index the index part of this row.
	       * @param values the values of this row.
	       */
	      public AlarmClearEntryRow(OID index, Variable[] values) {
	         // Positions 0 to 7 map to columns 3 to 10.
	         super(index, values);
	      }

	      public OctetString getAlarmClearEngineID() {
	         return (OctetString) super.getValue(0);
	      }
	      
	      public void setAlarmClearEngineID(OctetString newValue) {
	         super.setValue(0, newValue);
	      }
	      
	      public Integer32 getAlarmClearEngineAddressType() {
	         return (Integer32) super.getValue(1);
	      }
	      
	      public void setAlarmClearEngineAddressType(Integer32 newValue) {
	         super.setValue(1, newValue);
	      }
	      
	      public OctetString getAlarmClearEngineAddress() {
	         return (OctetString) super.getValue(2);
	      }
	      
	      public void setAlarmClearEngineAddress(OctetString newValue) {
	         super.setValue(2, newValue);
	      }
	      
	      public OctetString getAlarmClearContextName() {
	         return (OctetString) super.getValue(3);
	      }
	      
	      public void setAlarmClearContextName(OctetString newValue) {
	         super.setValue(3, newValue);
	      }
	      
	      public OID getAlarmClearNotificationID() {
	         return (OID) super.getValue(4);
	      }
	      
	      public void setAlarmClearNotificationID(OID newValue) {
	         super.setValue(4, newValue);
	      }
	      
	      public OID getAlarmClearResourceId() {
	         return (OID) super.getValue(5);
	      }
	      
	      public void setAlarmClearResourceId(OID newValue) {
	         super.setValue(5, newValue);
	      }
	      
	      /**
	       * The log index at position 6 is cast to UnsignedInteger32.
	       */
	      public UnsignedInteger32 getAlarmClearLogIndex() {
	         return (UnsignedInteger32) super.getValue(6);
	      }
	      
	      public void setAlarmClearLogIndex(UnsignedInteger32 newValue) {
	         super.setValue(6, newValue);
	      }
	      
	      public OID getAlarmClearModelPointer() {
	         return (OID) super.getValue(7);
	      }
	      
	      public void setAlarmClearModelPointer(OID newValue) {
	         super.setValue(7, newValue);
	      }
	      
	      /**
	       * Positions outside 0 to 7 go to the superclass.
	       */
	      public Variable getValue(int column) {
	         switch (column) {
	         case 0:
	            return getAlarmClearEngineID();
	         case 1:
	            return getAlarmClearEngineAddressType();
	         case 2:
	            return getAlarmClearEngineAddress();
	         case 3:
	            return getAlarmClearContextName();
	         case 4:
	            return getAlarmClearNotificationID();
	         case 5:
	            return getAlarmClearResourceId();
	         case 6:
	            return getAlarmClearLogIndex();
	         case 7:
	            return getAlarmClearModelPointer();
	         default:
	            return super.getValue(column);
	         }
	      }
	      
	      /**
	       * Each case casts to the type of its column before storing.
	       */
	      public void setValue(int column, Variable value) {
	         switch (column) {
	         case 0:
	            setAlarmClearEngineID((OctetString) value);
	            break;
	         case 1:
	            setAlarmClearEngineAddressType((Integer32) value);
	            break;
	         case 2:
	            setAlarmClearEngineAddress((OctetString) value);
	            break;
	         case 3:
	            setAlarmClearContextName((OctetString) value);
	            break;
	         case 4:
	            setAlarmClearNotificationID((OID) value);
	            break;
	         case 5:
	            setAlarmClearResourceId((OID) value);
	            break;
	         case 6:
	            setAlarmClearLogIndex((UnsignedInteger32) value);
	            break;
	         case 7:
	            setAlarmClearModelPointer((OID) value);
	            break;
	         default:
	            super.setValue(column, value);
	         }
	      }
	      
	   }

	   /**
	    * The <code>AlarmClearEntryRowFactory</code> implements the factory to create and free rows
	    * for the <code>AlarmClearEntry</code> table.
	    */
	   class AlarmClearEntryRowFactory extends DefaultMOMutableRow2PCFactory {

	      /**
	       * Creates a new row with the given index and values.
	       * @return MOTableRow
	       * @throws UnsupportedOperationException
	       */
	      public synchronized DefaultMOMutableRow2PC createRow(OID index, Variable[] values) throws UnsupportedOperationException {
	         // A new clear row is created per index.
	         final AlarmClearEntryRow row = new AlarmClearEntryRow(index, values);
	       return row;
	      }

	      public synchronized void freeRow(DefaultMOMutableRow2PC row) {
	      }
	   }

	   /**
	    * Adds only the two TCs defined by this module. createMO calls this before building any
	    * column, so columns that name these TCs receive their constraints.
	    */
	   protected void addTCsToFactory(MOFactory moFactory) {
		      moFactory.addTextualConvention(new LocalSnmpEngineOrZeroLenStr());
		      moFactory.addTextualConvention(new ResourceId());
		   }
	   
	   /**
	    * Textual Convention LocalSnmpEngineOrZeroLenStr.
	    */
	   public class LocalSnmpEngineOrZeroLenStr implements TextualConvention {

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         // This module name and getName below form the key the factory uses to find this TC.
	         return TC_MODULE_ALARM_MIB;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_LOCALSNMPENGINEORZEROLENSTR;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // The value is set to 0 only when the variable type supports AssignableFromLong.
	         Variable v = new OctetString();
	         if (v instanceof AssignableFromLong) {
	            ((AssignableFromLong) v).setValue(0L);
	         }
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  // Valid lengths are 0, or 5 to 32. For example, a 4-byte value is rejected, while 0,
	    	  // 5 and 32 bytes are accepted.
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         // add textual convention default constraints
	         final ValueConstraint vc = new ConstraintsImpl();
	         ((ConstraintsImpl)vc).add(new Constraint(0L, 0L));
	         ((ConstraintsImpl)vc).add(new Constraint(5L, 32L));
	         scalar.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	    	  // Constraints are added only to mutable columns. Read-only columns, such as those in
	    	  // the active and clear tables, are returned without them.
	    	  final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         if (col instanceof MOMutableColumn) {
	            final MOMutableColumn mcol = (MOMutableColumn) col;
	            // add textual convention constraints
	            final ValueConstraint vc = new ConstraintsImpl();
	            ((ConstraintsImpl)vc).add(new Constraint(0L, 0L));
	            ((ConstraintsImpl)vc).add(new Constraint(5L, 32L));
	            mcol.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         }
	         return col;
	      }
	   }

	/**
	    * Textual Convention ResourceId.
	    */
	   public class ResourceId implements TextualConvention {

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         return TC_MODULE_ALARM_MIB;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_RESOURCEID;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // The initial value is an empty OID.
	         Variable v = new OID();
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  // No constraints are added for ResourceId.
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	         final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         return col;
	      }
	   }
	   
	   /**
	    * creates all imported textual conventions and adds them to the
	    * supplied factory.
	    * @param moFactory an <code>MOFactory</code> instance
	    */
	   public void addImportedTCsToFactory(MOFactory moFactory) {
		      // These five TCs are not added by createMO; they must be added before createMO for
		      // columns that name them to get their constraints.
		      moFactory.addTextualConvention(new ZeroBasedCounter32());
		      moFactory.addTextualConvention(new SnmpAdminString());
		      moFactory.addTextualConvention(new RowPointer());
		      moFactory.addTextualConvention(new InetAddress());
		      moFactory.addTextualConvention(new InetAddressType());		   }


	   /**
	    * Textual Convention ZeroBasedCounter32.
	    */
	   public class ZeroBasedCounter32 implements TextualConvention {

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         return TC_MODULE_RMON2_MIB;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_ZEROBASEDCOUNTER32;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // The initial value is a Gauge32 of 0.
	         Variable v = new Gauge32();
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	         final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         return col;
	      }
	   }
	                               

	   /**
	    * Textual Convention SnmpAdminString.
	    */
	   public class SnmpAdminString implements TextualConvention {

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         return TC_MODULE_SNMP_FRAMEWORK_MIB;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_SNMPADMINSTRING;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // The value is set to 0 only if the type supports AssignableFromLong.
	         Variable v = new OctetString();
	         if (v instanceof AssignableFromLong) {
	            ((AssignableFromLong) v).setValue(0L);
	         }
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  // Length 0 to 255; an empty string is allowed.
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         // add textual convention default constraints
	         final ValueConstraint vc = new ConstraintsImpl();
	         ((ConstraintsImpl)vc).add(new Constraint(0L, 255L));
	         scalar.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	         // The 0..255 length check is added only to mutable columns.
	         final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         if (col instanceof MOMutableColumn) {
	            final MOMutableColumn mcol = (MOMutableColumn) col;
	            // add textual convention constraints
	            final ValueConstraint vc = new ConstraintsImpl();
	            ((ConstraintsImpl)vc).add(new Constraint(0L, 255L));
	            mcol.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         }
	         return col;
	      }
	   }
	    
	   /**
	    * Textual Convention RowPointer.
	    */
	   public class RowPointer implements TextualConvention {

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         return TC_MODULE_SNMPV2_TC;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_ROWPOINTER;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // The initial value is an empty OID; no constraints are added.
	         Variable v = new OID();
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	         final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         return col;
	      }
	   }
	                                

	   /**
	    * Textual Convention InetAddress.
	    */
	   public class InetAddress implements TextualConvention {

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         return TC_MODULE_INET_ADDRESS_MIB;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_INETADDRESS;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // Same pattern as the other string TCs: an OctetString, set to 0 only when it
	         // supports AssignableFromLong.
	         Variable v = new OctetString();
	         if (v instanceof AssignableFromLong) {
	            ((AssignableFromLong) v).setValue(0L);
	         }
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  // Length 0 to 255.
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         // add textual convention default constraints
	         final ValueConstraint vc = new ConstraintsImpl();
	         ((ConstraintsImpl)vc).add(new Constraint(0L, 255L));
	         scalar.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	         // The 0..255 check is added only to mutable columns.
	         final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         if (col instanceof MOMutableColumn) {
	            final MOMutableColumn mcol = (MOMutableColumn) col;
	            // add textual convention constraints
	            final ValueConstraint vc = new ConstraintsImpl();
	            ((ConstraintsImpl)vc).add(new Constraint(0L, 255L));
	            mcol.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         }
	         return col;
	      }
	   }
	                                           

	   /**
	    * Textual Convention InetAddressType.
	    */
	   public class InetAddressType implements TextualConvention {

	      /**
	       * Defines the enumeration constant {@link #unknown} for {@link InetAddressType}.
	       */
	      public static final int unknown = 0;

	      /**
	       * Defines the enumeration constant {@link #ipv4} for {@link InetAddressType}.
	       */
	      public static final int ipv4 = 1;

	      /**
	       * Defines the enumeration constant {@link #ipv6} for {@link InetAddressType}.
	       */
	      public static final int ipv6 = 2;

	      /**
	       * Defines the enumeration constant {@link #ipv4z} for {@link InetAddressType}.
	       */
	      public static final int ipv4z = 3;

	      /**
	       * Defines the enumeration constant {@link #ipv6z} for {@link InetAddressType}.
	       */
	      public static final int ipv6z = 4;

	      /**
	       * Defines the enumeration constant {@link #dns} for {@link InetAddressType}.
	       */
	      public static final int dns = 16;

	      /**
	       * Gets the module name of this textual convention.
	       * @return the module name as <code>String</code>.
	       */
	      public String getModuleName() {
	         // The enumeration constants above are the only values the constraints below accept.
	         return TC_MODULE_INET_ADDRESS_MIB;
	      }

	      /**
	       * Gets the name of this textual convention.
	       * @return the name as <code>String</code>.
	       */
	      public String getName() {
	         return TC_INETADDRESSTYPE;
	      }

	      /**
	       * Creates a new initial value (null value type) for this textual convention.
	       * @return Variable
	       */
	      public Variable createInitialValue() {
	         // The initial value is 0, which is the unknown constant and within the allowed set.
	         Variable v = new Integer32();
	         if (v instanceof AssignableFromLong) {
	            ((AssignableFromLong) v).setValue(0L);
	         }
	         return v;
	      }

	      /**
	       * Creates a scalar variable.
	       * @param oid an <code>OID</code> instance
	       * @param access an <code>MOAccess</code> instance
	       * @param value a <code>Variable</code> instance, e.g. the initial value
	       * @return <code>MOScalar</code> instance
	       */
	      public MOScalar createScalar(OID oid, MOAccess access, Variable value) {
	    	  // Only 0, 1, 2, 3, 4 and 16 are accepted, the same values as the constants of this
	    	  // class. For example, 5 is rejected.
	    	  MOScalar scalar = moFactory.createScalar(oid, access, value);
	         // add textual convention default constraints
	         final ValueConstraint vc = new EnumerationConstraint(new int[] { 0,1,2,3,4,16 });
	         scalar.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         return scalar;
	      }

	      /**
	       * Creates a table column.
	       * @param columnID an integer with the column ID
	       * @param syntax an integer with the SMI syntax
	       * @param access an <code>MOAccess</code> instance
	       * @param defaultValue a <code>Variable</code> instance
	       * @param mutableInService a <code>boolean</code> value
	       * @return <code>MOColumn</code> instance
	       */
	      public MOColumn createColumn(int columnID, int syntax, MOAccess access, Variable defaultValue, boolean mutableInService) {
	         // The enumeration check is added only to mutable columns.
	         final MOColumn col = moFactory.createColumn(columnID, syntax, access, defaultValue, mutableInService);
	         if (col instanceof MOMutableColumn) {
	            final MOMutableColumn mcol = (MOMutableColumn) col;
	            // add textual convention constraints
	            final ValueConstraint vc = new EnumerationConstraint(new int[] { 0,1,2,3,4,16 });
	            mcol.addMOValueValidationListener(new ValueConstraintValidator(vc));
	         }
	         return col;
	      }
	   }
	                       
	   /**
	    * Replaces the value of alarmActiveLastChanged with the sysUpTime given, even if it is
	    * lower than the current value.
	    */
	   private void updateAlarmActiveLastChanged(TimeTicks sysUpTime) {
		   alarmActiveLastChanged.setValue(sysUpTime);
	   }

	   /**
	    * Passes each forwarded notification to the helper, then sets alarmActiveLastChanged. Any
	    * exception from either step is logged with the notification OID and not rethrown, so the
	    * caller never sees a failure.
	    */
	   public void fireNotificationSent(final OctetString engineID,final String notificationOID, final TimeTicks sysUpTime, 
			   final VariableBinding[] varBindArray, boolean ackStatus, boolean ignoreVarbindForAlarmThrottling) {
		   try{
			   // The helper runs first. If it throws, updateAlarmActiveLastChanged is skipped and
			   // the scalar keeps its previous value.
			   alarmMIBHelper.handleNewNotification(engineID, notificationOID, sysUpTime, varBindArray, ackStatus, ignoreVarbindForAlarmThrottling);
			   updateAlarmActiveLastChanged(sysUpTime);
		   }catch(Exception ex){
			   // The exception is logged at error level and then dropped; the method returns
			   // normally.
			   logMgr.getDebugLogger().error("Could not handle notification with OID = " + notificationOID,ex);
		   }
	   }

}
