/*
 * Adds writes to the table model: creating, adding, removing and freeing rows go to the
 * MOMutableTableDBTable, and each failure is logged and turned into a null return or no effect
 * instead of an exception. The clear methods only log. Reads are handled by the parent class.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableRowFilter;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class SubAgentMOMutableTableModel extends SubAgentMOTableModel 
		implements MOMutableTableModel {
		
	/**
	 * Same object given to the parent, kept with its mutable type for the write methods; reads go
	 * through the parent's reference.
	 */
	private MOMutableTableDBTable moTableDBTableImpl ;
 	
	public SubAgentMOMutableTableModel(MOMutableTableDBTable moTableDBTableImpl) {
		super(moTableDBTableImpl);
		this.moTableDBTableImpl = moTableDBTableImpl;
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#createRow(org.snmp4j.smi.OID, org.snmp4j.smi.Variable[])
	 */
	public MOTableRow createRow(OID index, Variable[] values)
			throws UnsupportedOperationException {
		// Any exception from the table yields a null row, so callers must treat null as failure.
		debugLogger.info("createRow. OID " + index 
				+ "vars length " + values.length );
		try {
			return this.moTableDBTableImpl.createRow(index, values);
		} catch (Exception ex) {
			debugLogger.error("Exception createRow. OID " + index 
					+ "vars length " + values.length, ex);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#freeRow(org.snmp4j.agent.mo.MOTableRow)
	 */
	public void freeRow(MOTableRow row) {
		debugLogger.info("freeRow for table row. " + row.getIndex());
		try {
			// A failure is only logged; the caller gets no sign of it.
			this.moTableDBTableImpl.freeRow(row);
		} catch (Exception ex) {
			debugLogger.error("Exception freeRow. OID " + row.getIndex(), ex);
		}
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#addRow(org.snmp4j.agent.mo.MOTableRow)
	 */
	public MOTableRow addRow(MOTableRow row) {
		// Returns the table's row, or null after a logged failure.
		debugLogger.info("addRow for table row. " + row.getIndex());
		try {
			return this.moTableDBTableImpl.addRow(row);
		} catch (Exception ex) {
			debugLogger.error("Exception addRow. OID " + row.getIndex(), ex);
		}
		return null;		
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#clear()
	 */
	public void clear() {
		// Only logs; no row is removed from the table, and the filtered form below does the same.
		debugLogger.info("clear for table");
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#clear(org.snmp4j.agent.mo.MOTableRowFilter)
	 */
	public void clear(MOTableRowFilter filter) {
		debugLogger.info("clear for table filter " + filter);
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#removeRow(org.snmp4j.smi.OID)
	 */
	public MOTableRow removeRow(OID index) {
		debugLogger.info("removeRow for table row oid " + index );
		try {
			// A missing row or other failure returns null instead of throwing.
			return this.moTableDBTableImpl.removeRow(index);
		} catch (Exception ex) {
			debugLogger.error("Exception removeRow. OID " + index, ex);
		}
		return null;		
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOMutableTableModel#setRowFactory(org.snmp4j.agent.mo.MOTableRowFactory)
	 */
	@Override
	public void setRowFactory(MOTableRowFactory factory) {
		/*
		 * The given row factory is ignored; rows are created by the table
		 * implementation.
		 */
		debugLogger.info("setRowFactory for table " );
	}

	/**
	 * Rows are created by this model through the table implementation, so it is its own factory.
	 */
	public MOTableRowFactory getRowFactory() {
		return this;
	}

}
