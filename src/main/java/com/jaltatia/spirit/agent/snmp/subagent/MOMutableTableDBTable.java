package com.jaltatia.spirit.agent.snmp.subagent;

import com.jaltatia.spirit.agent.jpa.AgentDBException;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Adds row creation, storage and removal to the read-only table contract, so a table model backed
 * by it can accept new rows.
 */
public interface MOMutableTableDBTable extends MOTableDBTable {

	/**
	 * Method to indicate Mutable table to create the Row with the provided
	 * index and variables
	 * 
	 * @param index
	 *            OID Index
	 * @param variables
	 *            Variables
	 * @return MOTableRow
	 * @throws AgentDBException
	 *             If Row cannot be created / added
	 */
	public MOTableRow createRow(OID index, Variable[] variables)
			throws AgentDBException;

	/**
	 * Method to indicate table implementation to store the MOTableRow
	 * themselves
	 * 
	 * @param row
	 *            MO Table Row
	 * @return MOTableRow
	 * @throws AgentDBException
	 *             If Row cannot be added
	 */
	public MOTableRow addRow(MOTableRow row) throws AgentDBException;

	/**
	 * Method to indicate table implementation to remove a MOTableRow
	 * 
	 * @param index
	 *            MO Table Row Index
	 * @return MOTableRow
	 * @throws AgentDBException
	 *             If Row cannot be found
	 */
	public MOTableRow removeRow(OID index) throws AgentDBException;

	/**
	 * Method to indicate a row can be freed.
	 * 
	 * @param row
	 *            MO Table Row
	 * @throws AgentDBException
	 */
	public void freeRow(MOTableRow row) throws AgentDBException;
}
