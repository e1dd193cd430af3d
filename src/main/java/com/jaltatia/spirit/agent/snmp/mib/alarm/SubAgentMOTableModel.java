/*
 * Adapts a database-backed MOTableDBTable to SNMP4J's MOTableModel, so an agent table reads its
 * rows from the store given to the constructor or setter. Most wrappers catch any exception, log
 * it and return null, 0 or false instead, so a failing store looks like an empty or shorter table.
 * RowIterator walks rows by repeatedly asking the store for the row after its current index.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm;

import com.jaltatia.spirit.agent.snmp.mib.alarm.dao.MOTableDBTable;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;

import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public class SubAgentMOTableModel implements MOTableModel {

	private SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();

	public MOTableRow getRow(OID index) {
		MOTableRow row = null;
		try {
			row = moTableDBTableImpl.getRow(index);
		} catch (Exception e) {
		    logMgr.getDebugLogger().error("Could not get table row for OID = " + index, e);
		}
		return row;
	}

	public boolean isEmpty() {
		// A failed count is logged and reported as 0, so a store error makes the table read as
		// empty.
		return getRowCount() == 0;
	}

	/**
	 * Gets the number of rows contained in the table;
	 */
	public int getRowCount() {
		int count = 0;
		try {
			count = moTableDBTableImpl.getRowCount();
		} catch (Exception e) {
			logMgr.getDebugLogger().error("Could not get table row count.", e);
		}
		return count;
	}

	public Iterator tailIterator(OID lowerBound) {
		return new RowIterator(lowerBound);
	}

	public class RowIterator implements Iterator {

		/**
		 * Cursor for the store's hasNext and next calls: null for iterator(), the lower bound for
		 * tailIterator, and then each returned row's index.
		 */
		private OID index;

		public RowIterator(OID index) {
			this.index = index;
		}

		public boolean hasNext() {
			boolean retVal = true;
			try {
				retVal = moTableDBTableImpl.hasNext(index);
			} catch (Exception e1) {
				// Any store error ends iteration instead of propagating.
				retVal = false;
			}
			return retVal;
		}


		public Object next() {
			MOTableRow nextRow = null;
			try {
				nextRow = moTableDBTableImpl.next(index);
				// Advancing the cursor makes the following next() ask for the row after this one.
				// If the store throws or returns null (getIndex then throws), null is returned and
				// the cursor stays put.
				index = nextRow.getIndex();
			} catch (Exception e) {
				logMgr.getDebugLogger().error("Could not get firstIndex.", e);
			}
			return nextRow;
		}

		/**
		 * Only logs; rows are never removed through this iterator.
		 */
		public void remove() {
            logMgr.getDebugLogger().error("Remove operation should never be invoked.");
		}
	}

	public SubAgentMOTableModel(MOTableDBTable moTableDBTableImpl) {
		this.moTableDBTableImpl = moTableDBTableImpl;
	}

	public MOTableDBTable getMoTableDBTableImpl() {
		return moTableDBTableImpl;
	}

	public void setMoTableDBTableImpl(MOTableDBTable moTableDBTableImpl) {
		this.moTableDBTableImpl = moTableDBTableImpl;
	}

	private MOTableDBTable moTableDBTableImpl;

	/**
	 * Unlike most wrappers here, containsRow and getColumnCount don't catch, so store failures
	 * reach the caller.
	 */
	public boolean containsRow(OID index) {
		return moTableDBTableImpl.containsRow(index);
	}

	public OID firstIndex() {
		OID oid = null;
		try {
			oid = moTableDBTableImpl.firstIndex();
		} catch (Exception e) {
			logMgr.getDebugLogger().error("Could not get firstIndex.", e);
		}
		return oid;
	}

	public MOTableRow firstRow() {
		MOTableRow row = null;
		try {
			row  = moTableDBTableImpl.firstRow();
		} catch (Exception e) {
			logMgr.getDebugLogger().error("Could not get firstRow.", e);
		}
			return row;
	}


	public int getColumnCount() {
		return moTableDBTableImpl.getColumnCount();
	}

	
	public Iterator iterator() {
		return new RowIterator(null);
	}

	public OID lastIndex() {
		OID oid = null;
		try {
			oid = moTableDBTableImpl.lastIndex();
		} catch (Exception e) {
			logMgr.getDebugLogger().error("Could not get LastIndex.", e);
		}
		return oid;	}

	public MOTableRow lastRow() {
		MOTableRow row = null;
		try {
			row = moTableDBTableImpl.lastRow();
		} catch (Exception e) {
			logMgr.getDebugLogger().error("Could not get LastRow.", e);
		}
		return row;
	}

}
