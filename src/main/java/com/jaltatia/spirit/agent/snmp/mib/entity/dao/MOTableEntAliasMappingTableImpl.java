/*
 * A read-only snmp4j table model over the alias mapping map held by EntityMibModel. Each method
 * fetches the map from the singleton on every call, so a map installed or replaced later takes
 * effect without rebuilding the model. A map that has not been installed reads as an empty table:
 * the count is 0, lookups return null and the iterators return null rather than an empty iterator.
 * firstIndex and lastIndex go through firstRow and lastRow, which turn exceptions from the map
 * into a logged error and a null result.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.snmp.mib.entity.EntityMibModel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;
import java.util.SortedMap;

import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public class MOTableEntAliasMappingTableImpl implements MOTableModel {

    /**
     * Returned by getColumnCount; each alias mapping row is read as one column.
     */
    public static int COLUMN_COUNT = 1;
    
    private final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
    /**
     * Returns the row stored under exactly this index, or null when the index is null, no map is
     * installed or no row has that key.
     */
    public MOTableRow getRow(OID index) {
		if (index == null) {
            return null;
        }
        SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                EntityMibModel.getInstance().getAliasMappingTable();
        if (null != entAliasMappingTable) {
            return (MOTableRow) entAliasMappingTable.get(index);
        }
        return null;
	}

    /**
     * Exceptions from the map are logged and reported as a count of 0, which also makes isEmpty
     * return true.
     */
    public int getRowCount() {
        try {
            SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                    EntityMibModel.getInstance().getAliasMappingTable();
            if (null == entAliasMappingTable) {
                return 0;
            }
            return entAliasMappingTable.size();
        } catch (Exception ex) {
            debugLogger.error("Could not fetch EntAliasMappingEntry row count.", ex);
        }
        return 0;
    }

    /**
     * Any exception raised by the lookup is logged and answered with false rather than passed to
     * the caller.
     */
    public boolean containsRow(OID index) {
        try {
            SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                EntityMibModel.getInstance().getAliasMappingTable();
            if (null == entAliasMappingTable) {
                return false;
            }
            return entAliasMappingTable.containsKey(index);
        } catch (Exception e) {
            debugLogger.error("containsRow.", e);
        }
        return false;
    }

    /**
     * Reads the index from the row itself, so an empty or missing table gives null.
     */
    public OID firstIndex() {
		MOTableRow firstRow = firstRow();
        if (null != firstRow)	{
            return firstRow.getIndex();
        }
        return null;
	}

    public MOTableRow firstRow() {
        try {
            SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                    EntityMibModel.getInstance().getAliasMappingTable();
            if (null == entAliasMappingTable) {
                return null;
            }
            // An empty SortedMap makes firstKey throw NoSuchElementException; the catch below logs
            // it and the method returns null.
            OID firstRowKey = entAliasMappingTable.firstKey();
            if (null == firstRowKey) {
                return null;
            }
            return (MOTableRow) entAliasMappingTable.get(firstRowKey);
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching first EntAliasMappingEntry entry.", ex);
        }
        return null;
    }
    
    public int getColumnCount() {
		return COLUMN_COUNT;
	}
    
    public OID lastIndex() {
        MOTableRow lastRow = lastRow();
        if (null != lastRow) {
            return lastRow.getIndex();
        }
        return null;
    }

    public MOTableRow lastRow() {
        try {
            SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                    EntityMibModel.getInstance().getAliasMappingTable();
            if (null == entAliasMappingTable) {
                return null;
            }
            // As with firstKey, an empty map makes lastKey throw; the catch turns that into a
            // logged error and a null result.
            OID lastRowKey = entAliasMappingTable.lastKey();
            if (null == lastRowKey) {
                return null;
            }
            return (MOTableRow) entAliasMappingTable.get(lastRowKey);
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching last EntAliasMappingEntry entry.", ex);
        }
        return null;
    }

    /**
     * Iterates the live values view in ascending index order, so rows added or removed in the map
     * are reflected directly.
     */
    public Iterator iterator() {
        SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                EntityMibModel.getInstance().getAliasMappingTable();
        if (null != entAliasMappingTable) {
            return entAliasMappingTable.values().iterator();
        }
        return null;
    }

    /**
     * tailMap includes the key itself, so with rows 1, 3 and 5 a key of 3 yields rows 3 and 5, and
     * a key of 4 yields only row 5.
     */
    public Iterator tailIterator(OID key) {
        if (key == null) {
            return iterator();
        }
        SortedMap<OID, MOMutableTableRow> entAliasMappingTable =
                EntityMibModel.getInstance().getAliasMappingTable();
        if (null != entAliasMappingTable) {
            SortedMap<OID, MOMutableTableRow> mySub = entAliasMappingTable.tailMap(key);
            return mySub.values().iterator();
        }
        return null;
    }

	/**
	 * Built on getRowCount, so a missing map and a failed count both read as empty.
	 */
	public boolean isEmpty() {
		return getRowCount() == 0;
	}
}
