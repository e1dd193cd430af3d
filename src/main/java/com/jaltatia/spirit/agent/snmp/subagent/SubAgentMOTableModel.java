/*
 * Adapts a MOTableDBTable to SNMP4J's MOTableModel: every read is passed to the table, and where
 * the table throws, the error is logged and a default comes back, such as null or zero.
 * RowIterator walks the table one row at a time by asking for the row after the last index it
 * returned, so the table decides order and bounds.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;

import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public class SubAgentMOTableModel implements MOTableModel {

	/**
	 * Replaceable through setMoTableDBTableImpl; every method reads this field at call time.
	 */
	private MOTableDBTable moTableDBTableImpl;
	
	protected final Logger debugLogger = SPIRITLogManager.getLogManager()
			.getDebugLogger();
	
	public SubAgentMOTableModel(MOTableDBTable moTableDBTableImpl){
		this.moTableDBTableImpl = moTableDBTableImpl;
	}
	
	/**
	 * Returns null after a logged failure.
	 */
	public MOTableRow getRow(OID index) {
		MOTableRow row = null;
		try 
		{
			row = moTableDBTableImpl.getRow(index);
		} 
		catch (Exception ex) 
		{
			debugLogger.error("Exception in getRow for index " + index, ex);
		}
		return row;
	}

	/**
	 * Built on getRowCount, so a failing count makes the table look empty.
	 */
	public boolean isEmpty() {
		return getRowCount() == 0;
	}

	public int getRowCount() {
		int count = 0;
		try 
		{
			count = moTableDBTableImpl.getRowCount();
		} 
		catch (Exception ex) 
		{
			debugLogger.error("Exception in getRowCount.", ex);
		}
		return count;
	}

	/**
	 * Iteration starts from lowerBound; which rows come first is up to the table's hasNext and
	 * next for that index.
	 */
	public Iterator tailIterator(OID lowerBound) {
		return new RowIterator(lowerBound);
	}

	/**
	 * Holds the index of the last row returned; if the table yields rows 1, 2 and 3 from a null
	 * start, the calls are next(null), next(1) and next(2), each preceded by hasNext with the same
	 * index.
	 */
	public class RowIterator implements Iterator {
		private OID index;

		public RowIterator(OID index) {
			this.index = index;
		}

		public boolean hasNext() {
			// A thrown error ends iteration by returning false.
			boolean retVal = true;			
			try 
			{
				retVal =  moTableDBTableImpl.hasNext(index);
			} 
			catch (Exception ex) 
			{
				debugLogger.error("Exception in hasNext.", ex);
				retVal = false;
			}
			return retVal;
		}

		public Object next() {
			MOTableRow nextRow = null;
			
			try 
			{
				// The index moves only when a row comes back; if the call or the index read
				// throws, the old index stays and null is returned.
				nextRow = moTableDBTableImpl.next(index);
				index = nextRow.getIndex();
			} 
			catch (Exception ex) 
			{
				debugLogger.error("Exception in next.", ex);
			}
			return nextRow;
		}

		public void remove() {
			/* DO Nothing : Should not be called. */
			debugLogger.info("Remove operation should never be invoked.");
		}
	}

	/**
	 * @return the moTableDBTableImpl
	 */
	public MOTableDBTable getMoTableDBTableImpl() {
		return moTableDBTableImpl;
	}

	/**
	 * @param moTableDBTableImpl the moTableDBTableImpl to set
	 */
	public void setMoTableDBTableImpl(MOTableDBTable moTableDBTableImpl) {
		this.moTableDBTableImpl = moTableDBTableImpl;
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#containsRow(org.snmp4j.smi.OID)
	 */
	@Override
	public boolean containsRow(OID index) {
		// containsRow and getColumnCount pass straight through with no catch, since the table
		// interface declares no checked exception for them.
		return moTableDBTableImpl.containsRow(index);
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#firstIndex()
	 */
	@Override
	public OID firstIndex() {
		// firstIndex, firstRow, lastIndex and lastRow each return null when the table throws.
		OID oid = null ;
		try 
		{
			oid = moTableDBTableImpl.firstIndex();
			
		} 
		catch (Exception ex) 
		{
			debugLogger.error("Exception in firstIndex.", ex);
			
		}
		return oid;
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#firstRow()
	 */
	@Override
	public MOTableRow firstRow() {
		MOTableRow row = null ;
		try 
		{
			row = moTableDBTableImpl.firstRow();
			
		} 
		catch (Exception ex) 
		{
			debugLogger.error("Exception in firstRow.", ex);
			
		}
		return row;
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return moTableDBTableImpl.getColumnCount();
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#iterator()
	 */
	@Override
	public Iterator iterator() {
		// Starts at a null index, so the table's hasNext and next must accept null as the start.
		return new RowIterator(null);
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#lastIndex()
	 */
	@Override
	public OID lastIndex() {
		OID oid = null ;
		try 
		{
			oid = moTableDBTableImpl.lastIndex();
			
		} 
		catch (Exception ex) 
		{
			debugLogger.error("Exception in lastIndex.", ex);
			
		}
		return oid;
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.agent.mo.MOTableModel#lastRow()
	 */
	@Override
	public MOTableRow lastRow() {
		MOTableRow row = null ;
		try 
		{
			row = moTableDBTableImpl.lastRow();
			
		} 
		catch (Exception ex) 
		{
			debugLogger.error("Exception in lastRow.", ex);
			
		}
		return row;
	}

}
