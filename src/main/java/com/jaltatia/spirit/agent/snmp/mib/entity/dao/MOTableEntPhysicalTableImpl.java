package com.jaltatia.spirit.agent.snmp.mib.entity.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.snmp.mib.entity.EntityMibModel;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;
import java.util.SortedMap;

import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Table model over the shared physical map in EntityMibModel, whose rows have 17 columns; the row
 * index is a single-part OID.
 */
public class MOTableEntPhysicalTableImpl implements MOTableModel{
	
	/**
	 *Total number of columns supported by this MIB table.
	 */
	public static int COLUMN_COUNT = 17;
	private final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();

	/**
	 * Fetches the row with the specified row index. 
	 * It returns null in case there is no row corresponding to
	 * the row index specified.
	 */
	@Override
	public MOTableRow getRow(OID oid) {
		SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
			EntityMibModel.getInstance().getPhysicalTable();
		if (oid == null) {
		    return null;
		}
		if (null != physicalEntryTable) {
			return physicalEntryTable.get(oid);
		}
		return null;
	}
	
	@Override
	public int getRowCount() {
		try {
			SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
				EntityMibModel.getInstance().getPhysicalTable();
			if (null == physicalEntryTable) {
                // no rows
            	return 0;
            }
            return physicalEntryTable.size();
			
		}catch(Exception ex){
			debugLogger.error("Could not fetch EntPhysicalEntry row count.", ex);
			return 0;
		}
	}
	
	@Override
	public boolean containsRow(OID oid) {
		SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
			EntityMibModel.getInstance().getPhysicalTable();
			
		if (null != physicalEntryTable) {
			return physicalEntryTable.containsKey(oid);
		}
		return false;
	}
	
	/**
	 * According to the SNMP managed object interface, this method should always
	 * return the index of the first row in this table.
	 * 
	 * @return oid
	 */
	@Override
	public OID firstIndex() {
		MOTableRow firstRow = firstRow();

		if (null != firstRow) {
			return firstRow.getIndex();
		}

		return null;
	}
	
	/**
	 * Returns first row.
	 */
	@Override
	public MOTableRow firstRow() {
		try {
			SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
				EntityMibModel.getInstance().getPhysicalTable();
			if(null == physicalEntryTable){
				return null;
			}
			// firstKey throws on an empty map, so an empty table goes through the catch and
			// returns null.
			OID firstIndex = physicalEntryTable.firstKey();
			if(null == firstIndex){
				return null;
			}
			return physicalEntryTable.get(firstIndex);
		}catch(Exception ex){
			debugLogger.error(
					"Exception occurred while fetching first EntPhysicalEntry entry.", ex);
			return null;
		}
	}
	
	/**
	 * Returns the total number of columns in this table.
	 */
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
			SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
				EntityMibModel.getInstance().getPhysicalTable();
			if(null == physicalEntryTable){
				return null;
			}
			// lastKey also throws on an empty map, giving null through the catch.
			OID lastKey = physicalEntryTable.lastKey();
			if(null == lastKey){
				return null;
			}
			return physicalEntryTable.get(lastKey);
		}catch(Exception ex){
			debugLogger.error(
					"Exception occurred while fetching last EntPhysicalEntry entry.", ex);
			return null;
		}
	}
	
	@Override
	public Iterator iterator() {
		SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
			EntityMibModel.getInstance().getPhysicalTable();
		if (null != physicalEntryTable) {
			return physicalEntryTable.values().iterator(); 
		}
		return null;
	}
	
	@Override
	public Iterator tailIterator(OID oid) {
		if (oid == null) {
	    	return iterator();
		}
		
		SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
			EntityMibModel.getInstance().getPhysicalTable();
		if (null != physicalEntryTable) {
			return physicalEntryTable.tailMap(oid).values().iterator();
		}
		return null;
	}
	
	/**
	 * Notifies MO table that a new physical component has been added to the system.
	 * 
	 * Creates a new row by copying the passed row and assigns a new index to it.
	 * It then enters it into the table.
	 * 
	 * @param physicalEntryRow
	 *        a physical entry row containing the physical component's attributes.
	 * @param entPhysicalIndexOfContainingComponent
	 *        the entPhysicalIndex of the containing component.
	 *        
	 * @return newRowIndex
	 * 
	 * @throws AgentDBException
	 *         in case the operation fails.
	 */
	public int insert(MOTableRow physicalEntryRow, int entPhysicalIndexOfContainingComponent) throws AgentDBException {
		SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
			EntityMibModel.getInstance().getPhysicalTable();
		int newRowIndex = 0;
		OID entPhysicalIndexOID = null;
		try{
			if (null != physicalEntryTable) {
			    synchronized (physicalEntryTable) {
			    	//Assign a new index to the row.
			    	if(physicalEntryTable.size() == 0){
			    		newRowIndex = ++newRowIndex;
			    		entPhysicalIndexOID = new OID(String.valueOf(newRowIndex));
			    	}else if(physicalEntryTable.size() > 0){
			    		OID lastKey = physicalEntryTable.lastKey();
			    		newRowIndex = lastKey.last() + 1;
			    		entPhysicalIndexOID = new OID(String.valueOf(lastKey.last() + 1));
			    	}
			    	
			    	Variable[] values = new Variable[MOTableEntPhysicalTableImpl.COLUMN_COUNT];
			    	//Assigning column values
			    	//We always take the value for columns 0 to 8 from the passed row.
			    	for(int val = 0; val <= 8 ; val++){
			    		values[val] = physicalEntryRow.getValue(val);
			    	}
			    	
			    	// Missing values in the columns copied from the passed row get defaults here
			    	// so the stored row has no nulls in those positions.
			    	if(values[1] == null){
			    		values[1] = new OID("0.0");
			    	}
			    	
			    	if(values[3] == null){
			    		values[3] = new Integer32(2);
			    	}
			    	
			    	if(values[4] == null){
			    		values[4] = new Integer32(-1);
			    	}
			    	
			    	if(values[5] == null){
			    		values[5] = new OctetString("");
			    	}
			    	
			    	if(values[6] == null){
			    		values[6] = new OctetString("");
			    	}
			    	
			    	if(values[7] == null){
			    		values[7] = new OctetString("");
			    	}
			    	
			    	if(values[8] == null){
			    		values[8] = new OctetString("");
			    	}
			    	
			    	//We set the column value for col 2 
			    	values[2] = new Integer32(entPhysicalIndexOfContainingComponent);
			    	
			    	//For column 9 the column value is set to ""
			    	values[9] = new OctetString("");
			    	
			    	//For column 10, values for this column is obtained from the passed row
			    	//or in case the column value is not set in the passed row
			    	//the column value is set to ""
			    	values[10] = physicalEntryRow.getValue(9);
			    	if(values[10] ==  null){
			    		values[10] = new OctetString("");
			    	}
			    	
			    	//For column 11, column values for this column is got from passed row
			    	//or in case the column value is not set in the passed row
			    	//the column value is set to ""
			    	values[11] = physicalEntryRow.getValue(10);
			    	if(values[11] ==  null){
			    		values[11] = new OctetString("");
			    	}
			    	
			    	//For column 12, 13 values are set to ""
			    	values[12] = new OctetString("");
			    	values[13] = new OctetString("");
			    	
			    	// Unlike other copied columns, 14 and 15 get no default and stay null when the
			    	// passed row lacks them.
			    	values[14] = physicalEntryRow.getValue(11);
			    	values[15] = physicalEntryRow.getValue(12);
			    	values[16] = new OctetString("");
			    	
			    	((SortedMap) physicalEntryTable).put(entPhysicalIndexOID, 
							new EntPhysicalMutableRow2PC(entPhysicalIndexOID, values));
			    }
			}
		}catch(Exception ex){
			// Only the message is logged here, not the stack trace, and the cause passes on inside
			// the AgentDBException.
			debugLogger.error("Exeption while trying to insert EntPhysicalEntry." +
						"Exception = " + ex.getMessage());
			throw new AgentDBException(ex);
		}
		
		return newRowIndex;
	}
	
	
	/**
	 * Delets a physical component's entry from the physical table.
	 * 
	 * @param entPhysicalIndex
	 *        An Index that refers to the physical entity whose entry needs to be deleted.
	 *        
	 * @throws AgentDBException
	 *         in case the delete operation fails.
	 */
	public void delete(OID entPhysicalIndex) throws AgentDBException {
		
		try {
			SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
				EntityMibModel.getInstance().getPhysicalTable();
			if (null != physicalEntryTable) {
			    synchronized (physicalEntryTable) {
			    	// The index must be the single-part OID used at insert time; removing a
			    	// missing index does nothing.
			    	physicalEntryTable.remove(entPhysicalIndex);
			    }
			}
		}catch(Exception ex){
			debugLogger.error("Exception while deleting EntPhysicalEntry.", ex);
			throw new AgentDBException(ex);
		}
	}
	
	
	/**
	 * Merges the passed physical entry row in the physical table.
	 * 
	 * @param physicalEntryRow
	 *        the physical entry to be merged in the physical table.
	 *        
	 * @param containedInSlot
	 *        The entPhysicalIndex of containing entity. It is an optional parameter
	 *        that is null in case there is no containing entity.
	 *        
	 * @throws AgentDBException
	 *         in case the operation fails.
	 */
	public void merge(MOTableRow physicalEntryRow, Integer containedInSlot) throws AgentDBException {
		try {
			SortedMap<OID, MOMutableTableRow> physicalTable = 
				EntityMibModel.getInstance().getPhysicalTable();
			if (null != physicalTable) {
			    synchronized (physicalTable) {
			    	// The stored row is located by the passed row's own index, and an unknown
			    	// index raises an error that surfaces as AgentDBException.
			    	MOMutableTableRow physicalEntryToMerge = physicalTable.get(physicalEntryRow.getIndex());
			    	if(null == physicalEntryToMerge){
			    		throw new Exception("Physical component with index " 
			    				+ physicalEntryRow.getIndex() + " does not exist.");
			    	}
			    	
			    	// Null values in the passed row leave the stored value unchanged.
			    	for(int columnNumber = 0; columnNumber <= 12; columnNumber++){
			    		Variable value = physicalEntryRow.getValue(columnNumber);
			    		//We do not change the value for read-only columns here.
			    		if(value != null){
			    			if(columnNumber <= 8){
					    		// Column 2 is taken only from containedInSlot; a null slot keeps
					    		// the stored value even when the passed row has one.
					    		if(columnNumber == 2){
					    			if(null != containedInSlot){
					    				physicalEntryToMerge.setValue(columnNumber, new Integer32(containedInSlot.intValue()));
					    			}
					    		}else{
						    		physicalEntryToMerge.setValue(columnNumber, physicalEntryRow.getValue(columnNumber));
						    	}
			    			}else if (columnNumber == 9){
					    		physicalEntryToMerge.setValue(10, value);
					    	}else if (columnNumber == 10){
					    		physicalEntryToMerge.setValue(11, value);
					    	}else if (columnNumber == 11){
					    		physicalEntryToMerge.setValue(14, value);
					    	}else if(columnNumber == 12){
					    		physicalEntryToMerge.setValue(15, value);
					    	}
			    		}
			    	}
			    }
			}
		}catch(Exception ex){
			debugLogger.error("Exception trying to merge physical entry." ,ex);
			// The new exception carries only this text, not the cause; the cause is only in the
			// log above.
			throw new AgentDBException("Exception trying to merge physical entry.");
		}
	}
	
	/**
	 * Fetches the entry from the physical table whose containedIn
	 * (entPhysicalIndex of containing entity) and parentRelPos
	 * (relative position with respect to other children of the parent)
	 * match the given values.
	 * 
	 * The row is returned or null in case there is no row that matches our criteria.
	 * 
	 * @return matchingRow
	 *         the matching physical component's entry.
	 * 
	 * @throws AgentDBException
	 *         in case the operation could not be carried out successfully.
	 */
	public MOTableRow getPhysicalCompByContainedInAndRelPos(
			int containedIn, int relPos) throws AgentDBException {
		debugLogger.info("Inside getRootPhysicalComponent...");
		MOTableRow matchingRow = null;
		try {
			SortedMap<OID, MOMutableTableRow> physicalEntryTable = 
				EntityMibModel.getInstance().getPhysicalTable();
				
			if (null != physicalEntryTable) {
				// This walks the live table without the lock that insert and delete take.
				Iterator<MOTableRow> physicalTableIterator = iterator();
				while(physicalTableIterator.hasNext()){
					MOTableRow currentRow = physicalTableIterator.next();
					Variable containedInValue = currentRow.getValue(2);
					Variable relPosValue = currentRow.getValue(4);
					
					// Column 2 is containedIn and column 4 is relative position; both are filled
					// with defaults at insert, so toInt is called on non-null values for rows made
					// by insert.
					if(containedInValue.toInt() == containedIn && 
							relPosValue.toInt() == relPos){
						return currentRow;
					}
					
					currentRow = null;
				}
			}
		}catch(Exception ex){
			debugLogger.error("Exception trying to fetch Root EntPhysicalEntry "+
					"with containedIn index and relative position as 0 " , ex);
			throw new AgentDBException(ex);
		}
		// Reached only when nothing matched or the map is null, so the result is then null.
		return matchingRow;
	}

	public boolean isEmpty() {
		return getRowCount() == 0;
	}
}
