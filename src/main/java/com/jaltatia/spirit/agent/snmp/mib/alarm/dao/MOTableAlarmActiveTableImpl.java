/*
 * Backs an SNMP alarm-active table with JPA-stored AlarmActiveEntry rows, turning each stored
 * entry into an 11-column snmp4j table row keyed by its instance OID. Traps come in through
 * insertNewAlarmEntry, which builds an entry from the PDU, gives it an OID index made from the
 * list name, timestamp and next per-list number, commits it, and then removes older rows with the
 * same notification OID that isMatchingAlarmActiveEntry accepts. clearAlarmEntries and the
 * deleteAlarmEntry methods remove rows by notification OID. The navigation methods (firstRow,
 * lastRow, hasNext, next) run ordered queries on instanceOID, so the sort order of that column is
 * the table's walk order. Each method fetches its EntityManager from EntityManagerHelper and wraps
 * storage failures in AgentDBException, except containsRow and clearAlarmEntries.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.dao;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmObject;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.NotificationAuxKeyword;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.Varbind;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.VarbindDef;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmDefDAO;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveEntry;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveVariableEntry;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.OidWrapper;
import com.jaltatia.spirit.agent.snmp.mib.alarm.factory.AlarmActiveEntryFactory;
import com.jaltatia.spirit.agent.util.TrapUtils;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.snmp4j.agent.mo.DefaultMOTableRow;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.snmp.DateAndTime;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class MOTableAlarmActiveTableImpl implements MOTableDBTable {
	/**
	 * Logger shared by every method; errors go to its debug logger before being wrapped or
	 * swallowed.
	 */
	private SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();

	@Override
	public MOTableRow getRow(OID index) throws AgentDBException {
		// A null index yields no row rather than an exception, as does an index with no stored
		// entry.
		if (index == null) {
			return null;
		}
		AlarmActiveEntry entry = findAlarmEntry(index);
		if (entry == null) {
			return null;
		}
		return dbAlarmEntryToTableRow(entry);
	}

	/**
	 * Looks up one entry by primary key, wrapping the OID's sub-identifier array in an OidWrapper;
	 * JPA find returns null when no entry has that key, and any other failure is logged and
	 * rethrown as AgentDBException.
	 */
	private AlarmActiveEntry findAlarmEntry(OID instanceOID)
			throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		AlarmActiveEntry activeAlarmEntry = null;
		try {
			activeAlarmEntry = em.find(AlarmActiveEntry.class,
					new OidWrapper(instanceOID.getValue()));
			return activeAlarmEntry;
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not find AlarmActiveEntry with OID = " + instanceOID,
					ex);
			throw new AgentDBException(ex);
		}
	}

	/**
	 * Returns every stored entry whose notification OID equals the given string, possibly an empty
	 * list; used by clearAlarmEntries once per OID to clear.
	 */
	private List<AlarmActiveEntry> findAlarmEntries(String notificationOID)
			throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		List<AlarmActiveEntry> matchingEntries = null;

		try {
			Query query = em
					.createQuery("from AlarmActiveEntry a where a.alarmActiveNotificationID=:alarmActiveNotificationID");
			query.setParameter("alarmActiveNotificationID",
					notificationOID);
			matchingEntries = query.getResultList();
			return matchingEntries;
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not find AlarmActiveEntry with OID = "
							+ notificationOID, ex);
			throw new AgentDBException(ex);
		}
	}

	/**
	 * Builds the snmp4j row in a fixed column order that getColumnCount's value of 11 must match:
	 * engine ID, address type, address, context name, variable count, notification ID, resource
	 * ID, description, and the log, model and specific pointers. Ack status, list name and alarm
	 * index are stored on the entry but not exposed as columns here.
	 */
	private MOTableRow dbAlarmEntryToTableRow(AlarmActiveEntry dbEntry) {
		Variable[] vbs = new Variable[11];
		OID rowOID = new OID(dbEntry.getInstanceOID().getOid());
		System.out.println("OID of Row = " + rowOID);

		vbs[0] = new OctetString(dbEntry.getAlarmActiveEngineID());
		vbs[1] = new Integer32(dbEntry.getAlarmActiveEngineAddressType());
		vbs[2] = new OctetString(dbEntry.getAlarmActiveEngineAddress());
		vbs[3] = new OctetString(dbEntry.getAlarmActiveContextName());
		vbs[4] = new Gauge32(dbEntry.getAlarmActiveVariables());
		vbs[5] = new OID(dbEntry.getAlarmActiveNotificationID());
		vbs[6] = new OID(dbEntry.getAlarmActiveResourceId());
		vbs[7] = new OctetString(dbEntry.getAlarmActiveDescription());
		vbs[8] = new OID(dbEntry.getAlarmActiveLogPointer());
		vbs[9] = new OID(dbEntry.getAlarmActiveModelPointer());
		vbs[10] = new OID(dbEntry.getAlarmActiveSpecificPointer());

		return new DefaultMOTableRow(rowOID, vbs);
	}

	@Override
	public int getRowCount() throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();

		String queryStr = "select count(*) from AlarmActiveEntry a";
		int count = 0;
		try {
			Query query = em.createQuery(queryStr);
			// The count query yields a Number, narrowed to int for the table interface.
			count = ((Number) query.getSingleResult()).intValue();
			return count;
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not fetch AlarmActiveEntry row count.", ex);
			throw new AgentDBException(ex);
		}
	}

	/**
	 * Returns one more than the highest alarmActiveIndex stored for this list name, so rows in one
	 * list get increasing numbers. With no rows the max query yields null, currMax stays 0 and the
	 * result is 1; a max of 7 gives 8.
	 */
	private long getAlarmIndexNextValue(String listName)
			throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		String queryStr = "select max(a.alarmActiveIndex) from AlarmActiveEntry a where a.alarmListName=:alarmListName";
		long currMax = 0;
		Object currMaxObj = null;
		try {
			Query query = em.createQuery(queryStr);
			query.setParameter("alarmListName", listName);
			currMaxObj = query.getSingleResult();
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not fetch max index value for listname = " + listName,
					ex);
			throw new AgentDBException(ex);
		}
		if (currMaxObj != null) {
			currMax = ((Number) currMaxObj).longValue();
		}
		// the index is an unsigned 32-bit value and wraps around to 1
		if (currMax == 0xffffffffL) {
			// Example: a max of 4294967295 becomes 0 here, so the next index is 1 again.
			currMax = 0;
		}
		return currMax + 1;
	}

	/**
	 * Builds the row index by concatenating three sub-indexes, each written non-implied: an octet
	 * string becomes its length followed by one sub-identifier per byte, so list name "ab"
	 * contributes 2.97.98, then the length-prefixed DateAndTime octets, then the alarm index as a
	 * single sub-identifier.
	 */
	private OID createIndex(OctetString listName, OctetString dateTime,
			UnsignedInteger32 alarmIndex) {

		OID index = listName.toSubIndex(false);
		index.append(dateTime.toSubIndex(false));
		index.append(alarmIndex.toSubIndex(false));
		return index;
	}

	// Stores the trap as a new row, then removes older matching rows with the
	// same notification OID.
	public void insertNewAlarmEntry(OctetString engineID,
			String notificationOID, TimeTicks sysUpTime, VariableBinding[] varBindArray, 
			AlarmRule alarmRule, boolean ackStatus, boolean ignoreVarbindForAlarmThrottling)throws AgentDBException {
		

		// The factory parses the PDU's varbinds into the entry and its variable list; the list
		// name and timestamp it sets are read back below to build the index.
		AlarmActiveEntry alarmActiveEntry = AlarmActiveEntryFactory
				.createFromPDU(engineID, notificationOID, sysUpTime,
						varBindArray);

		EntityManager em = EntityManagerHelper.getEntityManager();

		// The stored timestamp is in milliseconds; converting through a calendar gives the octet
		// form that DateAndTime uses in the index.
		Date dateStr = new Date(alarmActiveEntry.getAlarmActiveDataAndTime());
		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(dateStr);
		OctetString dateTime = DateAndTime.makeDateAndTime(gcal);

		// The per-list number must be fetched before the index is built, since it forms both the
		// last index component and the stored alarmActiveIndex.
		long index = getAlarmIndexNextValue(alarmActiveEntry.getAlarmListName());
		UnsignedInteger32 alarmIndex = new UnsignedInteger32(index);

		OID uniqueIndex = createIndex(
				new OctetString(alarmActiveEntry.getAlarmListName()), dateTime,
				alarmIndex);
		alarmActiveEntry.setInstanceOID(new OidWrapper(uniqueIndex.getValue()));

		alarmActiveEntry.setAlarmActiveIndex(index);

		// The pointer and resource columns are filled with the OID 0.0 because
		// dbAlarmEntryToTableRow turns each into an OID column.
		alarmActiveEntry
				.setAlarmActiveLogPointer("0.0");
		alarmActiveEntry
				.setAlarmActiveModelPointer("0.0");
		alarmActiveEntry
				.setAlarmActiveResourceId("0.0");
		alarmActiveEntry
				.setAlarmActiveSpecificPointer("0.0");

		// The variables column is the size of the parsed variable list, so it must be set after
		// the factory has filled that list.
		alarmActiveEntry.setAlarmActiveVariables(alarmActiveEntry
				.getAlarmActiveVariableList().size());
		alarmActiveEntry.setAlarmActiveAckStatus(ackStatus);

		// Each variable row is keyed by the list name, the parent's alarm index and its own
		// variable index, so variables point back to their parent alarm through a shared prefix.
		for (AlarmActiveVariableEntry alarmActiveVariableEntry : alarmActiveEntry
				.getAlarmActiveVariableList()) {
			alarmActiveVariableEntry.setInstanceOID(new OidWrapper(
					MOTableAlarmActiveVariableTableImpl.createIndex(
							new OctetString(alarmActiveEntry.getAlarmListName()),
							alarmIndex,
							new UnsignedInteger32(alarmActiveVariableEntry
									.getAlarmActiveVariableIndex()))
							.getValue()));
		}

		try {
			em.getTransaction().begin();
			// The new entry is committed in its own transaction before older rows are pruned; if
			// pruning then fails, the rollback below covers only the pruning transaction, the new
			// entry stays stored, and the caller still gets an AgentDBException.
			em.persist(alarmActiveEntry);
			em.getTransaction().commit();
			deleteAlarmEntriesNotMatching(alarmActiveEntry,  varBindArray, alarmRule, ignoreVarbindForAlarmThrottling);
			return;
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not persist AlarmActiveEntry.", ex);
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw new AgentDBException(ex);
		}
	}

	/**
	 * Removes all entries with this notification OID in one transaction; if the query finds none,
	 * an empty transaction is committed and nothing changes.
	 */
	public void deleteAlarmEntry(String notificationOID) throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();

		try {
			Query query = em
					.createQuery("from AlarmActiveEntry a where a.alarmActiveNotificationID=:alarmActiveNotificationID");
			query.setParameter("alarmActiveNotificationID",
					notificationOID);
			List<AlarmActiveEntry> matchingEntries = query.getResultList();

			em.getTransaction().begin();
			for (AlarmActiveEntry alarmActiveEntry : matchingEntries) {
				em.remove(alarmActiveEntry);
			}

			em.getTransaction().commit();
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not delete AlarmActiveEntry with OID = "
							+ notificationOID, ex);
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw new AgentDBException(ex);
		}

	}

	/**
	 * Each OID is deleted in its own transaction, so an exception stops the loop and leaves
	 * earlier OIDs' deletions committed.
	 */
	public void deleteAlarmEntries(List<String> notificationOIDList)
			throws AgentDBException {
		for (String notificationOID : notificationOIDList) {
			this.deleteAlarmEntry(notificationOID);
		}
	}
	
	/**
	 * Works out which notification OIDs this rule clears and removes their entries that match the
	 * trap's varbinds. notificationOID is used only in the log message; errors are logged and
	 * rolled back but not rethrown.
	 */
	public void clearAlarmEntries(String notificationOID, VariableBinding[] varBindArray, 
			AlarmRule alarmRule, boolean ignoreVarbindForAlarmThrottling) {
		EntityManager em = EntityManagerHelper.getEntityManager();

		try {
			List<String> notificationOIDListToClear = null;
			AlarmDefDAO alarmDefDAO = DAOFactory.getAlarmDefDAO();
			// An event ID of 0 selects by the rule's aux keywords when it has any, otherwise by
			// the alarm object type alone; a non-zero event ID selects by object type and event ID
			// together.
			if (alarmRule.getEventId() == 0) {
				Collection<NotificationAuxKeyword> auxKeywords = alarmRule.getNotificationAuxKeywords();
				
				if (auxKeywords != null && auxKeywords.size() > 0) {
					notificationOIDListToClear = alarmDefDAO.findOIDsToClear(auxKeywords);
				} else {
					notificationOIDListToClear = alarmDefDAO.findOIDsToClear(alarmRule.getAlarmDef().getAlarmobjecttype());
				}
			}
			else {
				notificationOIDListToClear = alarmDefDAO.findOIDListToClear(alarmRule.getAlarmDef().getAlarmobjecttype(),
						alarmRule.getEventId());
			}
			
			if (notificationOIDListToClear != null && notificationOIDListToClear.size() > 0) {
				for (String oid : notificationOIDListToClear) {
					List<AlarmActiveEntry> activeAlarmEntries = findAlarmEntries(oid);
					if (activeAlarmEntries != null && activeAlarmEntries.size() > 0) {
						for (AlarmActiveEntry activeAlarmEntry : activeAlarmEntries) {
							if (isMatchingAlarmActiveEntry(varBindArray, alarmRule, activeAlarmEntry, ignoreVarbindForAlarmThrottling)) {
								// Every removal commits in its own transaction, so removals made
								// before a later failure remain.
								em.getTransaction().begin();
								em.remove(activeAlarmEntry);
								em.getTransaction().commit();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"clearAlarmEntries for OID = " + notificationOID, ex);
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
		}
	}
	
	/**
	 * Decides whether a stored entry describes the same alarm as the incoming trap. A trap with no
	 * varbinds, or the ignore flag set, matches every entry.
	 */
	public boolean isMatchingAlarmActiveEntry(VariableBinding[] varBindArray,
			 AlarmRule alarmRule, AlarmActiveEntry alarmActiveEntry, boolean ignoreVarbindForAlarmThrottling) throws AgentDBException {
		boolean result = true;
		boolean hasAlarmObject = false;
		boolean varbindValidated = false;
		
		if (varBindArray == null || varBindArray.length == 0) {
			return true;
		}

		if (ignoreVarbindForAlarmThrottling) {
			return true;
		}

		Collection<Varbind> varBindList = alarmRule.getVarbinds();
		if (varBindList != null && varBindList.size() > 0) {
			List<AlarmActiveVariableEntry> varList = alarmActiveEntry
					.getAlarmActiveVariableList();
			// Rule-level varbind checks run only when the entry holds more than two variables;
			// varbindValidated records that they ran. Each rule varbind that names alarm objects
			// needs a definition with a non-empty OID whose value in the trap equals the entry's,
			// and the first failure ends the loop with false.
			if (varList != null && varList.size() > 2) {
				varbindValidated = true;
				for (Varbind varbind : varBindList) {
					Collection<AlarmObject> alarmObjects = varbind
							.getAlarmObjects();
					if (alarmObjects != null && alarmObjects.size() > 0) {
						hasAlarmObject = true;
						VarbindDef varBindDef = varbind.getVarbindDef();
						if (varBindDef == null) {
							result = false;
							break;
						}
						String varOID = varBindDef.getOid();
						if (varOID == null || varOID.length() <= 0) {
							result = false;
							break;
						}
						if (!MOTableAlarmActiveVariableTableImpl.isEquals(
								varOID, varBindArray, varList)) {
							result = false;
							break;
						}
					}
				}
			}
		}

		// For rule types other than RES and CLR (ignoring case), when the checks above ran but no
		// rule varbind had alarm objects, every trap varbind must match the entry instead, except
		// those whose OID contains the event-time or event-ID OIDs, which differ between traps of
		// the same alarm.
		if (!alarmRule.getType().equalsIgnoreCase("RES")
				&& !alarmRule.getType().equalsIgnoreCase("CLR")) {
			// Example: a rule with two varbinds and no alarm objects, and an entry with three
			// variables, leaves result true after the first loop and then compares every trap
			// varbind except the time and event-ID ones.
			if (varbindValidated && !hasAlarmObject) {
				result = true;
				for (VariableBinding varbind : varBindArray) {
					String varOID = varbind.getOid().toString();
					if (!varbind.getOid().toString().contains(
							TrapUtils.AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID.toString())
							&& !varbind.getOid().toString().contains(
									TrapUtils.AV_AURA_SMGR_NOTIFICATION_LOG_EVENTID_OID.toString())) {
						if (!MOTableAlarmActiveVariableTableImpl
								.isEquals(
										varOID,
										varBindArray,
										alarmActiveEntry
												.getAlarmActiveVariableList())) {
							result = false;
							break;
						}
					}
				}
			}
		}

		return result;
	}
		
	/**
	 * Despite its name, removes the rows that do match: entries sharing the new entry's
	 * notification OID, other than the new entry itself, that isMatchingAlarmActiveEntry accepts,
	 * all removed in one transaction.
	 */
	public void deleteAlarmEntriesNotMatching(AlarmActiveEntry newAlarmActiveEntry, 
			VariableBinding[] varBindArray, 
			AlarmRule alarmRule, 
			boolean ignoreVarbindForAlarmThrottling)
			throws AgentDBException {

		EntityManager em = EntityManagerHelper.getEntityManager();

		try {			
			// Excluding the new entry's instanceOID keeps the row just committed by
			// insertNewAlarmEntry from being removed along with the older ones.
			Query query = em.createQuery("from AlarmActiveEntry a where a.instanceOID!=:instanceOID and a.alarmActiveNotificationID=:alarmActiveNotificationID");
			query.setParameter("instanceOID", newAlarmActiveEntry.getInstanceOID());
			query.setParameter("alarmActiveNotificationID", newAlarmActiveEntry.getAlarmActiveNotificationID());
			List<AlarmActiveEntry> matchingEntries = query.getResultList();
			em.getTransaction().begin();

			for (AlarmActiveEntry alarmActiveEntry : matchingEntries) {
				if (isMatchingAlarmActiveEntry(varBindArray, alarmRule, alarmActiveEntry, ignoreVarbindForAlarmThrottling)) {
					em.remove(alarmActiveEntry);
				}
			}

			em.getTransaction().commit();
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not delete AlarmActiveEntry with OID = "
							+ newAlarmActiveEntry.getInstanceOID(), ex);
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw new AgentDBException(ex);
		}
	}

	@Override
	public boolean containsRow(OID index) {
		// Lookup failures are reported as an absent row instead of being thrown, since this method
		// declares no exception.
		boolean retVal = true;

		try {
			AlarmActiveEntry alarmActiveEntry = findAlarmEntry(index);
			if (alarmActiveEntry == null) {
				retVal = false;
			}
		} catch (AgentDBException e) {
			retVal = false;
		}

		return retVal;

	}

	@Override
	public OID firstIndex() throws AgentDBException {
		MOTableRow row = firstRow();
		return (row == null) ? null : row.getIndex();
	}

	@Override
	public MOTableRow firstRow() throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		List<AlarmActiveEntry> matchingEntries = new ArrayList<AlarmActiveEntry>();
		try {
			// Sorting on instanceOID with a single result gives the lowest-keyed row; the order is
			// whatever the stored OidWrapper column sorts by.
			Query query = em
					.createQuery("from AlarmActiveEntry a order by a.instanceOID asc");
			query.setMaxResults(1);
			matchingEntries = query.getResultList();
		} catch (Exception ex) {
			logMgr.getDebugLogger()
					.error("Exception occurred while fetching first AlarmActiveEntry entry.",
							ex);
			throw new AgentDBException(ex);
		}

		// Returns null when the table is empty.
		if (matchingEntries == null || matchingEntries.isEmpty()) {
			return null;
		}
		return dbAlarmEntryToTableRow(matchingEntries.get(0));
	}

	@Override
	public int getColumnCount() {
		return 11;
	}

	@Override
	public OID lastIndex() throws AgentDBException {
		MOTableRow row = lastRow();
		return (row == null) ? null : row.getIndex();
	}

	@Override
	public MOTableRow lastRow() throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		List<AlarmActiveEntry> matchingEntries = new ArrayList<AlarmActiveEntry>();
		try {
			// Same query as firstRow with descending order, so the single result is the
			// highest-keyed row.
			Query query = em
					.createQuery("from AlarmActiveEntry a order by a.instanceOID desc");
			query.setMaxResults(1);
			matchingEntries = query.getResultList();
		} catch (Exception ex) {
			logMgr.getDebugLogger()
					.error("Exception occurred while fetching first AlarmActiveEntry entry.",
							ex);
			throw new AgentDBException(ex);
		}
		// Same as firstRow: an empty table returns null here.
		if (matchingEntries == null || matchingEntries.isEmpty()) {
			return null;
		}
		return dbAlarmEntryToTableRow(matchingEntries.get(0));
	}

	@Override
	public boolean hasNext(OID index) throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		int count = 0;
		try {
			Query query;
			// A null index asks whether any row exists at all; otherwise only rows keyed strictly
			// after the index are counted, using the same ordering as next.
			if (index == null) {
				query = em.createQuery("select count(*) from AlarmActiveEntry a");
			} else {
				query = em
						.createQuery("select count(*) from AlarmActiveEntry a where a.instanceOID>:instanceOID");
				query.setParameter("instanceOID",
						new OidWrapper(index.getValue()));
			}
			count = ((Number) query.getSingleResult()).intValue();
			return count > 0;
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Could not determine hasNext for AlarmActiveEntry, index ="
							+ index, ex);
			throw new AgentDBException(ex);
		}
	}

	@Override
	public MOTableRow next(OID index) throws AgentDBException {
		EntityManager em = EntityManagerHelper.getEntityManager();
		List<AlarmActiveEntry> matchingEntries = new ArrayList<AlarmActiveEntry>();
		try {
			Query query;
			// A null index returns the lowest-keyed row; otherwise the smallest key strictly
			// greater than the index, so repeated calls walk the table in instanceOID order.
			if (index == null) {
				query = em
						.createQuery("from AlarmActiveEntry a order by a.instanceOID asc");
			} else {
				query = em
						.createQuery("from AlarmActiveEntry a where a.instanceOID>:instanceOID order by a.instanceOID asc");
				query.setParameter("instanceOID",
						new OidWrapper(index.getValue()));
			}
			query.setMaxResults(1);
			matchingEntries = query.getResultList();
		} catch (Exception ex) {
			logMgr.getDebugLogger().error(
					"Exception occurred while fetching next AlarmActiveEntry"
							+ " entry with index = " + index, ex);
			throw new AgentDBException(ex);
		}
		return dbAlarmEntryToTableRow(matchingEntries.get(0));
	}

}
