/*
 * Builds the SNMP managed objects of the modifier MIB and of five ENTITY-MIB tables, and registers
 * them with the agent's MOServer. The public constructor runs createMO, which makes every table
 * through the table helper, each paired with an MOTableModel implementation that supplies its
 * rows. It also defines the two scalars as anonymous MOScalar subclasses that pass their reads and
 * writes to the EntityModifierFacade singleton. register parses the inventory file first and only
 * then calls registerMOs with a null context; unRegister removes the same nine objects. For each
 * scalar, snmp4j checks a SET value with isValueOK before it calls setValue.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.snmp.MibRegister;
import com.jaltatia.spirit.agent.snmp.mib.DataValidationException;
import com.jaltatia.spirit.agent.snmp.mib.entity.XmlParser;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntAliasMappingTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntLPMappingTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntLogicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntPhysicalContainsTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntPhysicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao.EntityModifierFacade;
import com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao.InventoryConfType;
import com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao.MOTableEntModifierLogicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao.MOTableEntModifierPhysicalTableImpl;
import com.jaltatia.spirit.agent.snmp.subagent.SubAgentException;
import com.jaltatia.spirit.agent.util.Constants;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.File;
import java.util.Arrays;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * JALTATIA-ENTITY-MODIFIER-MIB together with the ENTITY-MIB tables it edits. The ENTITY-MIB tables
 * (entPhysical, entLogical, entLPMapping, entAliasMapping, entPhysicalContains) are read from the
 * inventory file (Inventory.xml) into EntityMibModel when the MIB is registered. The modifier
 * tables keep no rows: a SET on them carries an operation column (1 add, 2 remove, 3 update) that
 * EntityModifierFacade applies to the ENTITY-MIB tables and the inventory file. Two scalars choose
 * the POD flavor whose inventory is loaded and back up or restore the inventory file
 * ("operation:filename", operation 1 backup, 2 restore; read: the backed-up files).
 */
public class JaltatiaEntityModifierMib implements MOGroup, MibRegister {

	/**
	 * Only failures are logged here: a failed POD flavor load, a failed backup or restore, and a
	 * failed register.
	 */
	private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();

	/**
	 * Returned by getMibOID as the root of this MIB; the modifier tables and scalars sit under its
	 * .1 branch.
	 */
	public static final OID oidJaltatiaEntityModifierMib =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 1 });

	/** avEntModPhysicalEntry: columns 2 to 15 (descr .. operation), index avEntModPhysicalIndex. */
	public static final OID oidAvEntModPhysicalEntry =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 1, 1, 1, 1 });

	/** avEntModLogicalEntry: columns 2 to 10 (descr .. operation), index avEntModLogicalIndex. */
	public static final OID oidAvEntModLogicalEntry =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 1, 1, 2, 1 });

	/** avEntModInventoryConf: the POD flavor (InventoryConfType) whose inventory is loaded. */
	public static final OID oidAvEntModInventoryConf =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 1, 1, 3, 0 });

	/** avEntModBackupRestore: "operation:filename"; reads the names of the backed-up files. */
	public static final OID oidAvEntModBackupRestore =
		new OID(new int[] { 1, 3, 6, 1, 4, 1, 6889, 2, 64, 1, 1, 4, 0 });

	// ENTITY-MIB (RFC 4133) tables
	public static final OID oidEntPhysicalEntry = new OID("1.3.6.1.2.1.47.1.1.1.1");
	public static final OID oidEntLogicalEntry = new OID("1.3.6.1.2.1.47.1.2.1.1");
	public static final OID oidEntLPMappingEntry = new OID("1.3.6.1.2.1.47.1.3.1.1");
	public static final OID oidEntAliasMappingEntry = new OID("1.3.6.1.2.1.47.1.3.2.1");
	public static final OID oidEntPhysicalContainsEntry = new OID("1.3.6.1.2.1.47.1.3.3.1");

	/**
	 * These fields are set only by createMO; the protected no-argument constructor leaves them
	 * null, so a subclass that uses it must call createMO before registerMOs passes them to the
	 * server.
	 */
	private MOTable avEntModPhysicalEntry;
	private MOTable avEntModLogicalEntry;
	private MOScalar avEntModInventoryConf;
	private MOScalar avEntModBackupRestore;
	private MOTable entPhysicalEntry;
	private MOTable entLogicalEntry;
	private MOTable entLPMappingEntry;
	private MOTable entAliasMappingEntry;
	private MOTable entPhysicalContainsEntry;

	protected JaltatiaEntityModifierMib() {
	}

	public JaltatiaEntityModifierMib(MOFactory moFactory) {
		this();
		createMO(moFactory);
	}

	protected void createMO(MOFactory moFactory) {
		// Short aliases for access and syntax codes, so each column list below reads as a sequence
		// of syntaxes in column order.
		int rc = MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE;
		int ro = MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY;
		int rw = MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE;
		int s = SMIConstants.SYNTAX_OCTET_STRING;
		int i = SMIConstants.SYNTAX_INTEGER32;
		int o = SMIConstants.SYNTAX_OBJECT_IDENTIFIER;

		// descr, vendorType, containedIn ("slot[,slot...]"), class, parentRelPos, name,
		// hardwareRev, firmwareRev, softwareRev, mfgName, modelName, isFRU, mfgDate, operation
		avEntModPhysicalEntry = table(moFactory, oidAvEntModPhysicalEntry, 1, new int[] { i },
				new int[] { s, o, s, i, i, s, s, s, s, s, s, i, s, i }, rc, new MOTableEntModifierPhysicalTableImpl());
		// descr, type, community, address, tDomain, contextEngineID, contextName, physicalIndex,
		// operation
		avEntModLogicalEntry = table(moFactory, oidAvEntModLogicalEntry, 1, new int[] { i },
				new int[] { s, o, s, s, o, s, s, i, i }, rc, new MOTableEntModifierLogicalTableImpl());

		// Column IDs run from 2 to 18 for the 17 syntaxes. The trailing 9, 12 and 13 are
		// zero-based positions in the syntax array, so columns 1+1+9 = 11, 14 and 15 are
		// read-write. They must be listed in ascending order because table uses a binary search.
		entPhysicalEntry = table(moFactory, oidEntPhysicalEntry, 1, new int[] { i },
				new int[] { s, o, i, i, i, s, s, s, s, s, s, s, s, s, i, s, s }, ro, new MOTableEntPhysicalTableImpl(),
				9, 12, 13); // entPhysicalSerialNum, entPhysicalAlias and entPhysicalAssetID are read-write
		// Seven read-only columns with IDs 2 to 8, indexed by one integer.
		entLogicalEntry = table(moFactory, oidEntLogicalEntry, 1, new int[] { i },
				new int[] { s, o, s, s, o, s, s }, ro, new MOTableEntLogicalTableImpl());
		// firstColumn 0 makes the single integer column ID 1; rows are indexed by two integers.
		entLPMappingEntry = table(moFactory, oidEntLPMappingEntry, 0, new int[] { i, i },
				new int[] { i }, ro, new MOTableEntLPMappingTableImpl());
		// One OID-valued column with ID 2, indexed by two integers.
		entAliasMappingEntry = table(moFactory, oidEntAliasMappingEntry, 1, new int[] { i, i },
				new int[] { o }, ro, new MOTableEntAliasMappingTableImpl());
		// As for entLPMappingEntry: one integer column with ID 1 and a two-integer index.
		entPhysicalContainsEntry = table(moFactory, oidEntPhysicalContainsEntry, 0, new int[] { i, i },
				new int[] { i }, ro, new MOTableEntPhysicalContainsTableImpl());

		// Starts at 0. setValue runs only for values that isValueOK accepted.
		avEntModInventoryConf = new MOScalar<Variable>(oidAvEntModInventoryConf,
				moFactory.createAccess(rw), new Integer32(0)) {
			public int isValueOK(SubRequest request) {
				Variable value = request.getVariableBinding().getVariable();
				if (!(value instanceof Integer32)) {
					return SnmpConstants.SNMP_ERROR_WRONG_TYPE;
				}
				// A value is accepted only when InventoryConfType has a flavor name for it; any
				// other number is rejected with wrongValue.
				return InventoryConfType.getFlavorName(value.toInt()) == null
						? SnmpConstants.SNMP_ERROR_WRONG_VALUE : SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			public int setValue(Variable value) {
				try {
					// The flavor's inventory is loaded before super.setValue. If the load throws,
					// the scalar keeps its previous value and the SET fails with commitFailed.
					EntityModifierFacade.getInstance().setPODFlavor(value);
				} catch (Exception ex) {
					debugLogger.error("Could not load the inventory of POD flavor " + value, ex);
					return SnmpConstants.SNMP_ERROR_COMMIT_FAILED;
				}
				return super.setValue(value);
			}
		};
		// Reads never return the stored OctetString: getValue asks the facade for the backed-up
		// files, and setValue does not store the written command.
		avEntModBackupRestore = new MOScalar<Variable>(oidAvEntModBackupRestore,
				moFactory.createAccess(rw), new OctetString()) {
			public Variable getValue() {
				return EntityModifierFacade.getInstance().getBackedupInventoryFiles();
			}

			public int isValueOK(SubRequest request) {
				Variable value = request.getVariableBinding().getVariable();
				if (!(value instanceof OctetString)) {
					return SnmpConstants.SNMP_ERROR_WRONG_TYPE;
				}
				try {
					// The facade checks the "operation:filename" text. Its DataValidationException
					// carries the SNMP error status that is returned as is.
					EntityModifierFacade.getInstance().validateBackupRestoreCmd(value);
				} catch (DataValidationException ex) {
					return ex.getErrorStatus();
				}
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			public int setValue(Variable value) {
				try {
					// The backup or restore itself runs here, during the commit, after
					// validateBackupRestoreCmd has accepted the same value.
					EntityModifierFacade.getInstance().backupRestoreInventory(value);
				} catch (Exception ex) {
					debugLogger.error("Inventory backup/restore " + value + " failed", ex);
					return SnmpConstants.SNMP_ERROR_COMMIT_FAILED;
				}
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}
		};
	}

	/**
	 * A table whose columns have the sub-identifiers firstColumn + 1 on (those before are index
	 * objects that are not accessible), all with the given access but the writable ones, which are
	 * read-write; writable and read-create columns have no default value.
	 */
	private static MOTable table(MOFactory moFactory, OID entry, int firstColumn, int[] indexSyntax,
			int[] columnSyntax, int access, MOTableModel model, int... writable) {
		// Each sub-index gets the OID entry.1, entry.2, and so on. Its length is exactly one
		// sub-identifier, because every index here is a single integer.
		MOTableSubIndex[] subIndexes = new MOTableSubIndex[indexSyntax.length];
		for (int k = 0; k < indexSyntax.length; k++) {
			subIndexes[k] = moFactory.createSubIndex(new OID(entry).append(k + 1), indexSyntax[k], 1, 1);
		}
		MOColumn[] columns = new MOColumn[columnSyntax.length];
		for (int k = 0; k < columnSyntax.length; k++) {
			// Example: with firstColumn 1, the first syntax (k = 0) becomes column 2.
			int columnID = firstColumn + 1 + k;
			// With no writable arguments the array is empty, so every column gets the table's
			// access.
			int columnAccess = Arrays.binarySearch(writable, k) >= 0 ? MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE : access;
			// Read-only columns get no default value. Read-write and read-create columns get a
			// null default and may be changed while their row is active.
			columns[k] = (columnAccess == MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY)
					? moFactory.createColumn(columnID, columnSyntax[k], moFactory.createAccess(columnAccess))
					: moFactory.createColumn(columnID, columnSyntax[k], moFactory.createAccess(columnAccess), null, true);
		}
		// false: the last sub-index is not IMPLIED, so its length is encoded in the row OID.
		return moFactory.createTable(entry, moFactory.createIndex(subIndexes, false), columns, model);
	}

	/**
	 * All nine objects are registered under the same context; register passes null.
	 */
	public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
		server.register(entPhysicalEntry, context);
		server.register(entLogicalEntry, context);
		server.register(entLPMappingEntry, context);
		server.register(entAliasMappingEntry, context);
		server.register(entPhysicalContainsEntry, context);
		server.register(avEntModPhysicalEntry, context);
		server.register(avEntModLogicalEntry, context);
		server.register(avEntModInventoryConf, context);
		server.register(avEntModBackupRestore, context);
	}

	public void unregisterMOs(MOServer server, OctetString context) {
		server.unregister(entPhysicalEntry, context);
		server.unregister(entLogicalEntry, context);
		server.unregister(entLPMappingEntry, context);
		server.unregister(entAliasMappingEntry, context);
		server.unregister(entPhysicalContainsEntry, context);
		server.unregister(avEntModPhysicalEntry, context);
		server.unregister(avEntModLogicalEntry, context);
		server.unregister(avEntModInventoryConf, context);
		server.unregister(avEntModBackupRestore, context);
	}

	/**
	 * Loads the inventory file into the ENTITY-MIB tables, then registers the tables and scalars.
	 */
	public void register(MOServer moServer) throws SubAgentException {
		// The inventory is parsed before registration, so the ENTITY-MIB tables already hold their
		// rows when requests can first reach them.
		try {
			XmlParser.parse(new File(Constants.INVENTORY_FILE_PATH));
			registerMOs(moServer, null);
		} catch (Exception ex) {
			// Only the message is logged here; the full exception goes to the caller inside the
			// SubAgentException.
			debugLogger.error("Exception in register " + ex.getMessage());
			throw new SubAgentException(ex);
		}
	}

	public void unRegister(MOServer moServer) {
		// Uses the same null context that register used, so the same registrations are removed.
		unregisterMOs(moServer, null);
	}

	public OID getMibOID() {
		return oidJaltatiaEntityModifierMib;
	}

	public OctetString getMibDescription() {
		return new OctetString("Jaltatia Entity Modifier MIB and ENTITY-MIB");
	}
}
