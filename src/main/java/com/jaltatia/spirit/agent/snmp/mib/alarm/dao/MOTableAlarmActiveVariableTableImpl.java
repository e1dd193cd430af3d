/*
 * Serves an SNMP4J table of alarm active variables from a JPA store. Row lookups, counts and walk
 * steps each run a query through the EntityManager from EntityManagerHelper, and found
 * AlarmActiveVariableEntry objects are turned into 11-column DefaultMOTableRow objects by
 * dbAlarmEntryToTableRow. Walk order follows the instanceOID column: firstRow and lastRow take its
 * lowest and highest entries, while next and hasNext look strictly past a given index. Query
 * failures are logged and rethrown as AgentDBException, except in containsRow, which answers false
 * instead. Two static helpers build a row index from a list name and two indices, and compare a
 * varbind's value against the stored entry for one variable OID.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.dao;

import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.AlarmActiveVariableEntry;
import com.jaltatia.spirit.agent.snmp.mib.alarm.entity.OidWrapper;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.snmp4j.agent.mo.DefaultMOTableRow;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class MOTableAlarmActiveVariableTableImpl implements MOTableDBTable{

    /**
     * Shared logger; each catch block writes its exception to the debug logger before rethrowing
     * it.
     */
    private SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();

    /**
     * Returns null for a null index; otherwise looks the entry up by primary key and converts it
     * into a table row.
     */
    public MOTableRow getRow(OID index) throws AgentDBException {
        if (index == null) {
            return null;
        }
        return dbAlarmEntryToTableRow(findAlarmActiveVariableEntry(index));
    }

    /**
     * Looks the entry up by primary key, wrapping the index's sub-identifiers in an OidWrapper.
     * JPA's find yields null when no row matches. Any exception, including the one a null index
     * causes, is logged and wrapped in AgentDBException.
     */
    private AlarmActiveVariableEntry findAlarmActiveVariableEntry(OID instanceOID) throws AgentDBException{
        EntityManager em = EntityManagerHelper.getEntityManager();
        AlarmActiveVariableEntry alarmActiveVariableEntry = null;
        try {
            alarmActiveVariableEntry =em.find(AlarmActiveVariableEntry.class, new OidWrapper(instanceOID.getValue()));
        } catch (Exception ex) {
            logMgr.getDebugLogger().error("Cound not find findAlarmActiveVariableEntry with OID =" + instanceOID, ex);
            throw new AgentDBException(ex); 
        }
        return alarmActiveVariableEntry;
    }

    /**
     * Reports whether the varbind whose OID matches oid carries the same value as the stored entry
     * with the same variable ID. Each match also accepts oid with a leading dot, so an oid of
     * ".1.3.6" matches a binding or entry whose text is "1.3.6". Returns false on a null array or
     * list, when either side has no match, or when the value's type has no branch below. Only the
     * first match on each side is used.
     */
    public static boolean isEquals(String oid, VariableBinding[] vbArray , List<AlarmActiveVariableEntry> alarmActiveVariableEntryList) {
        if (vbArray == null || alarmActiveVariableEntryList == null ) return false;
        Variable variable = null;
        boolean result = false;
        AlarmActiveVariableEntry alarmActiveVariableEntry = null;
        for (int i = 0; i < vbArray.length; i++){
            if (vbArray[i] != null && vbArray[i].getOid() != null && (oid.equals(vbArray[i].getOid().toString()) || oid.equals("." + vbArray[i].getOid().toString()))){
                variable = vbArray[i].getVariable();
                break;
            }
        }
        if (variable == null)
            return false;
       for (AlarmActiveVariableEntry entry : alarmActiveVariableEntryList) {
            if (oid.equals(entry.getAlarmActiveVariableID()) || oid.equals("." + entry.getAlarmActiveVariableID())) {
                alarmActiveVariableEntry = entry;
                break;
            }
        }
        if (alarmActiveVariableEntry == null) return false;

        // Counter32 and TimeTicks are subclasses of UnsignedInteger32 in SNMP4J, and Opaque of
        // OctetString, so each is kept out of its parent's branch and compared against its own
        // column, as AlarmActiveVariableEntryFactory stores it.
        if (variable instanceof  Counter32) {
            Counter32 value = (Counter32)variable;
            if (value.getValue() == alarmActiveVariableEntry.getAlarmActiveVariableCounter32Val())
                result = true;
        }
        else if (variable instanceof UnsignedInteger32 && !(variable instanceof TimeTicks)) {
            UnsignedInteger32 value = (UnsignedInteger32)variable;
            if (value.getValue() == alarmActiveVariableEntry.getAlarmActiveVariableUnsigned32Val())
                result = true;
        }
        else if (variable instanceof  TimeTicks) {
            TimeTicks value = (TimeTicks)variable;
            if (value.getValue() == alarmActiveVariableEntry.getAlarmActiveVariableTimeTicksVal())
                result = true;
        }
        else if (variable instanceof  Integer32) {
            Integer32 value = (Integer32)variable;
            if (value.getValue() == alarmActiveVariableEntry.getAlarmActiveVariableInteger32Val())
                result = true;
        }

        else if (variable instanceof OctetString && !(variable instanceof Opaque)) {
            OctetString value = (OctetString)variable;
            if (value.getValue() !=null && alarmActiveVariableEntry.getAlarmActiveVariableOctetStringVal()!=null)
                result = Arrays.equals(value.getValue(), alarmActiveVariableEntry.getAlarmActiveVariableOctetStringVal());
        }
        else if (variable instanceof IpAddress) {
            IpAddress value = (IpAddress)variable;
            if (value.toString() !=null && alarmActiveVariableEntry.getAlarmActiveVariableIpAddressVal()!=null && (value.toString().equals(alarmActiveVariableEntry.getAlarmActiveVariableIpAddressVal())))
                result = true;
        }

        else if (variable instanceof OID) {
            OID value = (OID)variable;
            if (value.toString() !=null && alarmActiveVariableEntry.getAlarmActiveVariableOidVal()!=null && (value.toString().equals(alarmActiveVariableEntry.getAlarmActiveVariableOidVal())))
                result = true;
        }
        else if (variable instanceof Counter64) {
            // Counter64 is compared as a primitive long against the stored 64-bit column.
            Counter64 value = (Counter64)variable;
            if (value.getValue() == alarmActiveVariableEntry.getAlarmActiveVariableCounter64Val())
                result = true;
        }
        else if (variable instanceof Opaque) {
            Opaque value = (Opaque)variable;
            if (value.getValue() !=null && alarmActiveVariableEntry.getAlarmActiveVariableOpaqueVal()!=null)
                result = Arrays.equals(value.getValue(), alarmActiveVariableEntry.getAlarmActiveVariableOpaqueVal());
        }
        return result;
    }
    /**
     * Uses the entry's instanceOID as the row index and fills the 11 columns in a fixed order: the
     * variable ID, the value type code, then one column per value type. Each null stored string or
     * byte array becomes an empty variable of that column's type, so every column holds a non-null
     * Variable.
     */
    private MOTableRow dbAlarmEntryToTableRow(AlarmActiveVariableEntry dbEntry) {

        Variable[] vbs = new Variable[11];
        OID rowOID = new OID(dbEntry.getInstanceOID().getOid());
        System.out.println("OID of Row = " + rowOID);
        vbs[0] = new OID(dbEntry.getAlarmActiveVariableID());
        // The value type is stored in the row as its numeric code, obtained through valueOf.
        vbs[1] = new Integer32(dbEntry.getAlarmActiveVariableValueType().valueOf());
        vbs[2] = new Counter32(dbEntry.getAlarmActiveVariableCounter32Val());
        vbs[3] = new UnsignedInteger32(dbEntry.getAlarmActiveVariableUnsigned32Val());
        vbs[4] = new TimeTicks(dbEntry.getAlarmActiveVariableTimeTicksVal());
        vbs[5] = new Integer32(dbEntry.getAlarmActiveVariableInteger32Val());
        vbs[6] = (dbEntry.getAlarmActiveVariableOctetStringVal() != null) ? new OctetString(dbEntry.getAlarmActiveVariableOctetStringVal()) : new OctetString();
        vbs[7] = (dbEntry.getAlarmActiveVariableIpAddressVal() !=null) ? new IpAddress(dbEntry.getAlarmActiveVariableIpAddressVal()) : new IpAddress();
        vbs[8] = (dbEntry.getAlarmActiveVariableOidVal() !=null) ? new OID(dbEntry.getAlarmActiveVariableOidVal()) : new OID();
        vbs[9] = new Counter64(dbEntry.getAlarmActiveVariableCounter64Val());
        vbs[10] = (dbEntry.getAlarmActiveVariableOpaqueVal() != null) ? new Opaque(dbEntry.getAlarmActiveVariableOpaqueVal()) : new Opaque();

        return new DefaultMOTableRow(rowOID, vbs);
    }
    /**
     * Counts every stored entry. The JPQL count comes back as a Number whose concrete type depends
     * on the provider, so it is converted with intValue.
     */
    public int getRowCount() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        String queryStr = "select count(*) from AlarmActiveVariableEntry a";
        int count = 0;
        try {
            Query query = em.createQuery(queryStr);
            count = ((Number) query.getSingleResult()).intValue();
        } catch (Exception ex) {
            logMgr.getDebugLogger().error("Could not get row count for AlarmActiveVariableEntry.", ex);
            throw new AgentDBException(ex); 
        }
        return count;
    }

    /**
     * Builds a row index from the list name, which is not implied, followed by the two indices.
     * The name contributes its length and then one sub-identifier per byte, and each unsigned
     * integer contributes one sub-identifier. For example, the name "ab" with alarm index 5 and
     * variable index 1 gives 2.97.98.5.1.
     */
    public static OID createIndex(OctetString listName , UnsignedInteger32 alarmIndex, UnsignedInteger32 alarmVariableIndex) {

         OID index = listName.toSubIndex(false);
         index.append(alarmIndex.toSubIndex(false));
         index.append(alarmVariableIndex.toSubIndex(false));
         return index;
    }

    /**
     * Answers false rather than throwing when the lookup fails, so a null index or a database
     * error reads as a missing row.
     */
    public boolean containsRow(OID index) {
        AlarmActiveVariableEntry alarmActiveVariableEntry;
		boolean retVal = true;
		try {
			alarmActiveVariableEntry = findAlarmActiveVariableEntry(index);
			if(alarmActiveVariableEntry==null){
				retVal = false;
			}
		}  catch (AgentDBException e) {
			retVal = false;
		}
        return retVal;

    }

    public OID firstIndex() throws AgentDBException {
        // With an empty table, firstRow returns null, and so does this.
        MOTableRow row = firstRow();
        return (row == null) ? null : row.getIndex();
    }

    /**
     * Returns null when the table is empty. Ordering is whatever the database applies to the
     * mapped instanceOID column.
     */
    public MOTableRow firstRow() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        Query query;
        List<AlarmActiveVariableEntry> matchingEntries = new ArrayList<AlarmActiveVariableEntry>();
        try {
            query = em.createQuery("from AlarmActiveVariableEntry a order by a.instanceOID asc");
            // Only the lowest instance OID is fetched.
            query.setMaxResults(1);
            matchingEntries = query.getResultList();
        } catch (Exception ex) {
            logMgr.getDebugLogger().error("Exception occurred while fetching first AlarmActiveVariableEntry entry.", ex);
            throw new AgentDBException(ex);
        }
        if (matchingEntries.isEmpty()) {
            return null;
        }
        return dbAlarmEntryToTableRow(matchingEntries.get(0));
    }

    /**
     * Must match the size of the column array built in dbAlarmEntryToTableRow.
     */
    public int getColumnCount() {
        return 11;
    }

    /**
     * Null when the table is empty, because lastRow then returns null.
     */
    public OID lastIndex() throws AgentDBException {
        MOTableRow row = lastRow();
        return (row == null) ? null : row.getIndex();
    }

    public MOTableRow lastRow() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        Query query;
        List<AlarmActiveVariableEntry> matchingEntries = new ArrayList<AlarmActiveVariableEntry>();
        try {
            // Mirrors firstRow with descending order.
            query = em.createQuery("from AlarmActiveVariableEntry a order by a.instanceOID desc");
            query.setMaxResults(1);
            matchingEntries = query.getResultList();
        } catch (Exception ex) {
            logMgr.getDebugLogger().error("Exception occurred while fetching last AlarmActiveVariableEntry entry.", ex);
            throw new AgentDBException(ex);
        }
        if (matchingEntries.isEmpty()) {
            return null;
        }
        return dbAlarmEntryToTableRow(matchingEntries.get(0));
    }

    /**
     * A null index counts all rows, so the answer is true whenever the table has any entry.
     * Otherwise only entries whose instanceOID compares strictly greater than the index are
     * counted.
     */
    public boolean hasNext(OID index) throws AgentDBException{
        EntityManager em = EntityManagerHelper.getEntityManager();
        Query query;
        int count = 0;
        try {
            if (index == null) {
                query = em.createQuery("select count(*) from AlarmActiveVariableEntry a");
            } else {
                query = em.createQuery("select count(*) from AlarmActiveVariableEntry a where a.instanceOID>:instanceOID");
                query.setParameter("instanceOID", new OidWrapper(index.getValue()));
            }
            
            count = ((Number) query.getSingleResult()).intValue();
        } catch (Exception ex) {
            logMgr.getDebugLogger().error("Could not determine hasNext for AlarmActiveVariableEntry, index =" + index, ex);
            throw new AgentDBException(ex); 
        }
        return (count > 0);
    }

    /**
     * Returns the row directly after index in instanceOID order, or the first row for a null
     * index. The strict comparison lets a caller pass each returned row's index back in to walk
     * the table, and hasNext with the same index tells whether such a row exists.
     */
    public MOTableRow next(OID index) throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        Query query;
        List<AlarmActiveVariableEntry> matchingEntries = new ArrayList<AlarmActiveVariableEntry>();
        try {
            if (index == null) {
                query = em.createQuery("from AlarmActiveVariableEntry a order by a.instanceOID asc");
            } else {
                query = em.createQuery("from AlarmActiveVariableEntry a where a.instanceOID>:instanceOID order by a.instanceOID asc");
                query.setParameter("instanceOID",new OidWrapper(index.getValue()));
            }
            query.setMaxResults(1);
            matchingEntries = query.getResultList();
        } catch (Exception ex) {
            logMgr.getDebugLogger().error("Exception occurred while fetching next AlarmActiveVariableEntry entry with index = " +  index, ex);
            throw new AgentDBException(ex);
        }
        return dbAlarmEntryToTableRow(matchingEntries.get(0));
    }
}
