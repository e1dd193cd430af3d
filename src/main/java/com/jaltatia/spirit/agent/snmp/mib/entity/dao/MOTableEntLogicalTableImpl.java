/*
 * A table model over the logical entity map in EntityMibModel, with insert, merge and delete
 * operations on top of the read methods of the snmp4j table model. insert gives each new row a
 * single-component index one above the current largest key and fills defaults for columns 1 and 2.
 * merge copies only the non-null columns onto an existing row. delete removes rows either by index
 * or from a list of LP mapping rows. Reads fetch the map on each call without locking, while
 * writes lock on the map object. When no map is installed, reads behave as an empty table, writes
 * change nothing and insert returns 0.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.snmp.mib.entity.EntityMibModel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * MOTableEntLogicalTableImpl implements the entLogicalTable table.
 */
public class MOTableEntLogicalTableImpl implements MOTableModel {

	/**
	 * Number of values insert copies from the given row and merge examines, starting at position
	 * 0.
	 */
	public static int COLUMN_COUNT = 7; // columns entLogicalDescr -> entLogicalContextName
	
	private final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	
	/**
	 * Exceptions from the map, for example on an index it cannot compare, are not caught here and
	 * reach the caller.
	 */
	public boolean containsRow(OID index) {
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            return logicalTable.containsKey(index);
        }
        return false;
	}

	/**
	 * Checks isEmpty first because firstKey throws NoSuchElementException on an empty map.
	 */
	public OID firstIndex() {
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            return logicalTable.isEmpty() ? null : logicalTable.firstKey();
        }
        return null;
	}

	/**
	 * Built on firstIndex, so an empty or missing table gives null.
	 */
	public MOTableRow firstRow() {
		OID firstIndex = firstIndex();
		if (null != firstIndex) {
			SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        	if (null != logicalTable) {
        		return (MOTableRow) logicalTable.get(firstIndex);
        	}
        	return null;
        }
		return null;
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public MOTableRow getRow(OID index) {
		if (index == null) {
            return null;
        }
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            return (MOTableRow) logicalTable.get(index);
        }
        return null;
	}

	/**
	 * Unlike the LP mapping model, exceptions from the map are not caught here.
	 */
	public int getRowCount() {
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            return logicalTable.size();
        }
        return 0;
	}

	/**
	 * Returns null rather than an empty iterator when no map is installed.
	 */
	public Iterator iterator() {
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            return logicalTable.values().iterator();
        }
        return null;
	}

	/**
	 * Checks isEmpty first because lastKey throws on an empty map.
	 */
	public OID lastIndex() {
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            return logicalTable.isEmpty() ? null : logicalTable.lastKey();
        }
        return null;
	}

	/**
	 * Built on lastIndex, so an empty or missing table gives null.
	 */
	public MOTableRow lastRow() {
		OID lastIndex = lastIndex();
		if (null != lastIndex) {
			SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        	if (null != logicalTable) {
        		return (MOTableRow) logicalTable.get(lastIndex);
        	}
        	return null;
        }
		return null;
	}

	/**
	 * tailMap includes the start index itself: with rows 1, 2 and 5, a start of 2 yields rows 2
	 * and 5.
	 */
	public Iterator tailIterator(OID index) {
		if (index == null) {
            return iterator();
        }
        SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
        if (null != logicalTable) {
            SortedMap<OID, MOMutableTableRow> mySub = logicalTable.tailMap(index);
            return mySub.values().iterator();
        }
        return null;
	}
	
	/**
	 * The new index is 1 for an empty table, otherwise the last component of the largest key plus
	 * one. With keys 1, 2 and 5, the new row gets 6, so numbers freed by deletes are not reused.
	 * Returns the assigned number, or 0 when no map is installed and nothing was stored.
	 */
	public int insert(MOTableRow inserMo) throws AgentDBException {
		SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
		int index = 0;
		OID oid = null;
        try {
            if (null != logicalTable) {
                synchronized (logicalTable) {
                	if (logicalTable.size() == 0) {
                		index++;
                		oid = new OID(String.valueOf(index));
                	}else if (logicalTable.size() > 0) {
                		OID lastKey = logicalTable.lastKey();
                		// insert only creates single-component keys, so the last component of the
                		// largest key is the whole logical index.
                		index = lastKey.last() + 1;
                		oid = new OID(String.valueOf(lastKey.last() + 1));
                	}
                	Variable[] vbs = new Variable[COLUMN_COUNT];
                	// Copies values by column position; the index of inserMo is ignored, because
                	// the row is stored under the newly computed OID.
                	for (int i = 0; i < COLUMN_COUNT; i++) {
                		vbs[i] = inserMo.getValue(i);
                	}
                	if (vbs[1] == null) {
                		vbs[1] = new OID("1.3.6.1.2.1"); // default implicit value of entLogicalType
                	}
                	if(vbs[2] == null) {
                		vbs[2] = new OctetString(""); // default implicit value of entLogicalCommunity
                	}
                    logicalTable.put(oid, new DefaultMOMutableRow2PC(oid, vbs));
                }
            }
        } catch (Exception ex) {
            // Only the exception message is logged here; the full exception travels on inside the
            // AgentDBException.
            debugLogger.error("Exeption while trying to insert EntLogicalEntry."
            		+ "Exception = " + ex.getMessage());
            throw new AgentDBException(ex);
        }
        return index;
	}

	/**
	 * Changes the stored row at the index of mergeMo in place. Columns that are null in mergeMo
	 * keep their current values, so a merge cannot clear a column. A missing row raises an
	 * exception that is rethrown wrapped in AgentDBException, and nothing happens when no map is
	 * installed.
	 */
	public void merge(MOTableRow mergeMo) throws AgentDBException {
		try {
        	SortedMap<OID, MOMutableTableRow> logicalTable = 
        						EntityMibModel.getInstance().getLogicalTable();
        	if (null != logicalTable) {
        		synchronized (logicalTable) {
        			MOMutableTableRow currRow = logicalTable.get(mergeMo.getIndex());
					if(null == currRow) {
						throw new Exception("Logical component with index " + 
								mergeMo.getIndex() + " does not exist.");
					}
        			for(int i = 0; i < COLUMN_COUNT; i++) {
        				if(mergeMo.getValue(i) != null) {
        					// Writes into the stored row object itself, so no put is needed for
        					// the change to show in SNMP reads.
        					currRow.setValue(i, mergeMo.getValue(i));
        				}
        			}
        		}
        	}
        } catch (Exception ex) {
            debugLogger.error("Exeption while trying to merge EntLogicalEntry."
                    + "Exception = " + ex.getMessage());
            throw new AgentDBException(ex);
        }
	}

	/**
	 * Removing an index that has no row leaves the map unchanged and raises no error.
	 */
	public void delete(OID index) throws AgentDBException {
		try {
			SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
			if (null != logicalTable) {
				synchronized (logicalTable) {
					logicalTable.remove(index);
				}
			}
		} catch (Exception ex) {
			debugLogger.error("Exeption while trying to delete EntLogicalEntry."
					+ "Exception = " + ex.getMessage());
			throw new AgentDBException(ex);
		}
	}

	/**
	 * Takes LP mapping rows and removes the logical row named by the first component of each
	 * index: mapping rows 4.12 and 4.15 both remove logical row 4, and the second removal finds
	 * nothing and does nothing.
	 */
	public void delete(List<MOTableRow> mappingEntries) throws AgentDBException {
		try {
			SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel.getInstance().getLogicalTable();
			if (null != logicalTable) {
				synchronized (logicalTable) {
					for (MOTableRow row : mappingEntries) {
						logicalTable.remove(new OID().append(row.getIndex().get(0)));
					}
				}
			}
		} catch (Exception ex) {
			debugLogger.error("Exeption while trying to delete EntLogicalEntry."
					+ "Exception = " + ex.getMessage());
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
