/*
 * Backs the LP mapping table with the lpMappingTable map in EntityMibModel and adds insert and
 * delete operations to the read methods of the snmp4j table model. Each row is keyed by a two-part
 * OID of logical index then physical index, and holds one column that repeats the physical index.
 * Reads fetch the map on each call without locking. The three mutators lock on the map object
 * itself, so they run one at a time with each other but not with the reads. Mutators do nothing
 * when no map is installed, and they log any failure and rethrow it wrapped in AgentDBException.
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

/**
 * MOTableEntLPMappingTableImpl implements the MOTableModel interface.
 */
public class MOTableEntLPMappingTableImpl implements MOTableModel {

    /**
     * One column per row; insert fills it with the same value as the second index component.
     */
    public static int COLUMN_COUNT = 1; // column entLPPhysicalIndex
    
    private final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
	/**
	 * Returns null for a null index or a missing map, otherwise the row under exactly that
	 * two-part index.
	 */
	public MOTableRow getRow(OID index) {
		if (index == null) {
            return null;
        }
        SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                EntityMibModel.getInstance().getLpMappingTable();
        if (null != entLPMappingTable) {
            return (MOTableRow) entLPMappingTable.get(index);
        }
        return null;
	}

	/**
	 * A missing map or an exception from the map both give 0.
	 */
	public int getRowCount() {
        try {
            SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                    EntityMibModel.getInstance().getLpMappingTable();
            if (null == entLPMappingTable) {
                return 0;
            }
            return entLPMappingTable.size();
        } catch (Exception ex) {
            debugLogger.error("Could not fetch EntLPMappingEntry row count.", ex);
        }
        return 0;
	}

	/**
	 * Unlike getRowCount and firstRow, this method does not catch exceptions from the map, so they
	 * reach the caller.
	 */
	public boolean containsRow(OID index) {
        SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                EntityMibModel.getInstance().getLpMappingTable();
        if (null != entLPMappingTable) {
            return entLPMappingTable.containsKey(index);
        }
        return false;
	}

	/**
	 * Derived from firstRow, so an empty or missing table gives null.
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
            SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                    EntityMibModel.getInstance().getLpMappingTable();
            if (null == entLPMappingTable) {
                return null;
            }
            // firstKey throws NoSuchElementException on an empty map; the catch logs it and
            // returns null.
            OID firstIndex = entLPMappingTable.firstKey();
            if (null == firstIndex) {
                return null;
            }
            return (MOTableRow) entLPMappingTable.get(firstIndex);
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching first EntLPMappingEntry entry.", ex);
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
            SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                    EntityMibModel.getInstance().getLpMappingTable();
            if (null == entLPMappingTable) {
                return null;
            }
            // lastKey throws on an empty map as well; that case ends in the catch and returns
            // null.
            OID lastIndex = entLPMappingTable.lastKey();
            if (null == lastIndex) {
                return null;
            }
            return (MOTableRow) entLPMappingTable.get(lastIndex);
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching last EntLPMappingEntry entry.", ex);
        }
        return null;
	}

	/**
	 * Returns null rather than an empty iterator when no map is installed.
	 */
	public Iterator iterator() {
        SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                EntityMibModel.getInstance().getLpMappingTable();
        if (null != entLPMappingTable) {
            return entLPMappingTable.values().iterator();
        }
        return null;
	}

	/**
	 * Starts at the given index if present, otherwise at the next larger key; for example, with
	 * keys 1.4 and 2.3 a start of 2 yields only 2.3.
	 */
	public Iterator tailIterator(OID index) {
		if (index == null) {
            return iterator();
        }
        SortedMap<OID, MOMutableTableRow> entLPMappingTable =
                EntityMibModel.getInstance().getLpMappingTable();
        if (null != entLPMappingTable) {
            SortedMap<OID, MOMutableTableRow> mySub = entLPMappingTable.tailMap(index);
            return mySub.values().iterator();
        }
        return null;
	}

	/**
	 * For example, insert(2, 7) stores a row at index 2.7 whose only column is Integer32 7. put
	 * replaces any row already under the same pair, so repeating a call leaves one row. Nothing is
	 * stored when no map is installed.
	 */
	public void insert(int entLogicalIndex, int entLPPhysicalIndex) throws AgentDBException {
        try {
        	SortedMap<OID, MOMutableTableRow> entLPMappingTable =
        		EntityMibModel.getInstance().getLpMappingTable();
            if (null != entLPMappingTable) {
                // Locks the same monitor as both delete methods, so an insert cannot interleave
                // with a delete's scan.
                synchronized (entLPMappingTable) {
                    // table indexed by (logical,logicalphysical)
                    OID index = new OID().append(entLogicalIndex).append(entLPPhysicalIndex);
                    Variable[] vbs = new Variable[COLUMN_COUNT];
                    // entLPPhysicalIndex is both part of the index and the column value
                    vbs[0] = new Integer32(entLPPhysicalIndex);
                    entLPMappingTable.put(index, new DefaultMOMutableRow2PC(index, vbs));
                }
            }
        } catch (Exception ex) {
            // Any failure, including one raised by the map itself, is logged and rethrown as
            // AgentDBException.
            debugLogger.error("Exception trying to insert EntLPMappingEntry.", ex);
            throw new AgentDBException(ex);
        }
	}

	/**
	 * Removes every row whose first index component equals entLogicalIndex. The keys are walked in
	 * the map's ascending order, so the scan stops at the first key with a larger first component:
	 * keys 1.4, 2.3, 2.9 and 3.1 with target 2 collect 2.3 and 2.9, then break at 3.1.
	 */
	public void deleteMatchingLogicalIdx(int entLogicalIndex) throws AgentDBException {
		SortedMap<OID, MOMutableTableRow> entLPMappingTable =
            EntityMibModel.getInstance().getLpMappingTable();
        try {
        	if (null != entLPMappingTable) {
        		synchronized (entLPMappingTable) {
        			Set<OID> keySet = entLPMappingTable.keySet();
        			// Keys are gathered first and removed after the loop, because removing from
        			// the map while iterating its keySet would invalidate the key iterator.
        			List<OID> entriesToRemove = new ArrayList<>();
        			for (OID oid : keySet) {
        				if (oid.get(0) == entLogicalIndex) {
        					entriesToRemove.add(oid);
        				} else if (oid.get(0) > entLogicalIndex) {
        					break;
        				}
        			}
        			for (OID key : entriesToRemove) {
        				entLPMappingTable.remove(key);
        			}
        		}
        	}
        } catch (Exception ex) {
            debugLogger.error("Exception trying to delete EntLPMappingEntry with logical index = " + entLogicalIndex, ex);
            throw new AgentDBException(ex);
        }		
	}

	/**
	 * Removes every row whose second index component equals entLPPhysicalIndex and returns the
	 * removed rows. The whole key set is scanned with no early exit, because the physical index is
	 * the second component and matches can sit under any logical index. The returned list has the
	 * form MOTableEntLogicalTableImpl.delete(List) reads, taking the first index component of each
	 * row. The list is empty when nothing matched or no map is installed.
	 */
	public List<MOTableRow> delete(int entLPPhysicalIndex) throws AgentDBException {
		List<MOTableRow> matchingEntries = new ArrayList<>();
        try {
        	SortedMap<OID, MOMutableTableRow> entLPMappingTable =
        			EntityMibModel.getInstance().getLpMappingTable();
            if (null != entLPMappingTable) {
                synchronized (entLPMappingTable) {
                	Set<OID> keySet = entLPMappingTable.keySet();
                	for (OID key : keySet) {
                		if (key.get(1) == entLPPhysicalIndex) {
                			// Rows are collected during the scan and removed afterwards, for the
                			// same iterator reason as in deleteMatchingLogicalIdx.
                			matchingEntries.add(entLPMappingTable.get(key));
                		}
                	}
                	for (MOTableRow rowToDelete : matchingEntries) {
                		// Removes each row by its own index, which matches its map key because
                		// insert builds both from the same OID.
                		entLPMappingTable.remove(rowToDelete.getIndex());
                	}
                }
        	}
            return matchingEntries;
        } catch (Exception ex) {
            debugLogger.error("Exception trying to delete EntLPMappingEntry", ex);
            throw new AgentDBException(ex);
        }		
	}

	/**
	 * True when getRowCount reports 0, including when no map is installed.
	 */
	public boolean isEmpty() {
		return getRowCount() == 0;
	}
}
