/*
 * Serves the entity MIB's containment table to the SNMP4J agent from a sorted map of OID to row
 * held by the EntityMibModel singleton. Each row is keyed by the two-part OID
 * parentIndex.childIndex and has a single column holding the child index. Every method fetches the
 * map again on each call and treats a null map as an empty table. insert, delete and find work by
 * parent and child index and wrap failures in AgentDBException. insert and delete lock on the map
 * itself; reads take no lock.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.snmp.mib.entity.EntityMibModel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class MOTableEntPhysicalContainsTableImpl implements MOTableModel{
	/**
	 *Total number of columns supported by this MIB table.
	 */
	public static int COLUMN_COUNT = 1;
	
	/*
	 * Logger
	 */
	private final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	
	@Override
	public MOTableRow getRow(OID oid) {
		// A null index returns no row before the map is consulted.
		if (oid == null) {
		    return null;
		}
		SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
			EntityMibModel.getInstance().getPhysicalContainsTable();
		
		if (null != physicalContainsEntryTable) {
			return physicalContainsEntryTable.get(oid);
		}
		return null;
	}
	
	@Override
	public int getRowCount() {
		try {
			SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
				EntityMibModel.getInstance().getPhysicalContainsTable();
			if (null == physicalContainsEntryTable) {
                // no rows
            	return 0;
            }
            return physicalContainsEntryTable.size();
			
		}catch(Exception ex){
			debugLogger.error("Could not fetch EntPhysicalContainsEntry row count.", ex);
			return 0;
		}
	}
	
	@Override
	public boolean containsRow(OID oid) {
		SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
			EntityMibModel.getInstance().getPhysicalContainsTable();
			
		if (null != physicalContainsEntryTable) {
			return physicalContainsEntryTable.containsKey(oid);
		}
		return false;
	}
	
	@Override
	public OID firstIndex() {
		MOTableRow firstRow = firstRow();
		if (null != firstRow) {
			return firstRow.getIndex();
		}
		return null;
	}
	
	@Override
	public MOTableRow firstRow() {
		try {
			SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
				EntityMibModel.getInstance().getPhysicalContainsTable();
			if (null != physicalContainsEntryTable) {
				// SortedMap.firstKey throws NoSuchElementException on an empty map, so an empty
				// table goes through the catch below: it logs an error and returns null.
				OID firstKey = physicalContainsEntryTable.firstKey();
				if (null != firstKey) {
					return physicalContainsEntryTable.get(firstKey);
				}
			}
		} catch (Exception ex) {
			debugLogger.error(
					"Exception occurred while fetching first EntPhysicalContainsEntry entry.", ex);
		}
		return null;
	}
	
	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}
	
	@Override
	public OID lastIndex() {
		MOTableRow lastRow = lastRow();
		if (null != lastRow) {
		    return lastRow.getIndex();
		}
		return null;
	}
	
	@Override
	public MOTableRow lastRow() {
		try {
			SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
				EntityMibModel.getInstance().getPhysicalContainsTable();
			if (null != physicalContainsEntryTable) {
				// As in firstRow, an empty map makes lastKey throw, and the catch turns that into
				// a logged error and a null result.
				OID lastKey = physicalContainsEntryTable.lastKey();
				if (null != lastKey) {
					return physicalContainsEntryTable.get(lastKey);
				}
			}
		} catch (Exception ex) {
			debugLogger.error(
					"Exception occurred while fetching last EntPhysicalContainsEntry entry.", ex);
		}
		return null;
	}
	
	@Override
	public Iterator iterator() {
		SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
			EntityMibModel.getInstance().getPhysicalContainsTable();
		if (null != physicalContainsEntryTable) {
			// Values come back in key order, so rows are walked parent first, then child (1.2
			// before 1.10 before 2.1); a null map yields a null iterator.
			return physicalContainsEntryTable.values().iterator();
		}
		return null;
	}
	
	@Override
	public Iterator tailIterator(OID oid) {
		if (oid == null) {
	    	return iterator();
		}
		SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
			EntityMibModel.getInstance().getPhysicalContainsTable();
		if (null != physicalContainsEntryTable) {
			// tailMap includes the given key and everything after it in OID order, so an oid of 3
			// starts at row 3.1 and continues through 4.1 and beyond.
			return physicalContainsEntryTable.tailMap(oid).values().iterator();
		}
		return null;
	}
	
	/**
	 * Adds a new row in this MIB table.
	 * 
	 * @param  parentIndex
	 *         integer value that provides the index of the parent component.
	 * @param  childIndex
	 *         integer value that provides the index of the child component.
	 * 
	 * @throws AgentDBException
	 *         if the operation fails.
	 */
	public void insert(int parentIndex, int childIndex) throws AgentDBException {
		
		try {
			SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
				EntityMibModel.getInstance().getPhysicalContainsTable();
			
			if (null != physicalContainsEntryTable) {
			    synchronized (physicalContainsEntryTable) {
			    	// Parent 1 and child 5 give the key 1.5; inserting the same pair again
			    	// replaces the existing row through put.
			    	OID key = new OID().append(parentIndex).append(childIndex);
			    	Variable[] values = new Variable[MOTableEntPhysicalContainsTableImpl.COLUMN_COUNT];
			    	// The only column repeats the child index, so row 1.5 holds the value 5.
			    	values[0] = new Integer32(childIndex);
			    	physicalContainsEntryTable.put(key, new DefaultMOMutableRow2PC(key, values));
			    }
			}
		} catch (Exception ex) {
			debugLogger.error("Exception trying to insert EntPhysicalContainsEntry." , ex);
			// The original exception is both logged and carried inside AgentDBException for the
			// caller.
			throw new AgentDBException(ex);
		}		
	}
	
	/**
	 * Deletes all rows from this MIB table whose parent or child index matches
	 * the given index.
	 * 
	 * @param entPhysicalOrChildIndex
	 * 			integer value that refers to the index of the parent or the child physical entity.
	 * 
	 * @throws AgentDBException
	 *         if the operation fails.
	 */
	public void delete(int entPhysicalOrChildIndex) throws AgentDBException {
		try {
			SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
				EntityMibModel.getInstance().getPhysicalContainsTable();
				
			if (null != physicalContainsEntryTable) {
			    synchronized (physicalContainsEntryTable) {
			    	Set<OID> keys = physicalContainsEntryTable.keySet();
			    	List<OID> oidsToRemove = new ArrayList<OID>();
			    	for (OID key : keys) {
			    		// Position 0 is the parent and position 1 the child, so deleting index 3
			    		// removes both 3.7 and 1.3. Matches are collected first and removed in a
			    		// separate pass, because removing entries while iterating the key set
			    		// would throw ConcurrentModificationException on standard maps.
			    		if(key.get(0) == entPhysicalOrChildIndex || key.get(1) == entPhysicalOrChildIndex){
			    			oidsToRemove.add(key);
			    		}
			    	}
			    	
			    	for (OID oidToRemove : oidsToRemove) {
			    		physicalContainsEntryTable.remove(oidToRemove);
			    	}
			    }
			}
		} catch (Exception ex) {
			debugLogger.error("Exception trying to delete EntPhysicalContainsEntry.", ex);
			throw new AgentDBException(ex);
		}
	}
	
	/**
	 * Fetches a row from this MIB table.
	 * 
	 * @param parentIndex
	 *       index of the parent entity.
	 * @param childIndex
	 *        index of the child entity.
	 *
	 * @return MOTableRow
	 * 			a row from this MIB table.  
	 * @throws AgentDBException
	 *         if the operation fails.
	 */
	public MOTableRow find(int parentIndex, int childIndex) throws AgentDBException {
		MOTableRow physicalContainsEntryRow = null;
		try {
			SortedMap<OID, MOMutableTableRow> physicalContainsEntryTable = 
				EntityMibModel.getInstance().getPhysicalContainsTable();
			if(null != physicalContainsEntryTable){
				// This is an exact-match lookup on parent.child; it returns null when the pair is
				// absent or the map is null.
				physicalContainsEntryRow = physicalContainsEntryTable.get(
						new OID().append(parentIndex).append(childIndex));
			}
		}catch(Exception ex){
			debugLogger.error("Exception trying to find entry with parent index: " 
					+ parentIndex + " and child index =" + childIndex, ex);
			throw new AgentDBException(ex);
		}
		
		return physicalContainsEntryRow;
	}

	public boolean isEmpty() {
		// Because this delegates to getRowCount, a failure while reading the count also reports
		// the table as empty.
		return getRowCount() == 0;
	}
}
