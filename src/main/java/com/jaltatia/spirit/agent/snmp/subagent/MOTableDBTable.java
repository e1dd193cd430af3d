package com.jaltatia.spirit.agent.snmp.subagent;

import com.jaltatia.spirit.agent.jpa.AgentDBException;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

/**
 * Read-only view of a database-backed table that SubAgentMOTableModel turns into SNMP rows;
 * failures surface as AgentDBException, which the model logs and turns into null or zero results.
 */
public interface MOTableDBTable {

	/**
	 * Method to get the no of rows in a specific table
	 * 
	 * @return int No of rows in the table
	 * @throws AgentDBException
	 */
	public int getRowCount() throws AgentDBException;

	/**
	 * Method to get the MOTableRow for the given index
	 * 
	 * @param index
	 *            OID index
	 * @return MOTableRow MOTable Row
	 * @throws AgentDBException
	 */
	public MOTableRow getRow(OID index) throws AgentDBException;

	/**
	 * Method to get the indicate whether the table contains the rows with the
	 * provided index
	 * 
	 * @param index
	 *            OID contain
	 * @return true if contains, else false
	 */
	public boolean containsRow(OID index);

	/**
	 * Method to get the fist indeX of the table
	 * 
	 * @return OID fist Index
	 * @throws AgentDBException
	 */
	public OID firstIndex() throws AgentDBException;

	/**
	 * Method to get the first row of the table
	 * 
	 * @return MOTableRow fist Row
	 * @throws AgentDBException
	 */
	public MOTableRow firstRow() throws AgentDBException;

	/**
	 * Method to get the column count in a table
	 * 
	 * @return int No of columns
	 */
	public int getColumnCount();

	/**
	 * Method to get the last index in a Table
	 * 
	 * @return OID last index
	 * @throws AgentDBException
	 */
	public OID lastIndex() throws AgentDBException;

	/**
	 * Method to get the last row of a Table
	 * 
	 * @return MOTableRow last row
	 * @throws AgentDBException
	 */
	public MOTableRow lastRow() throws AgentDBException;

	/**
	 * Method to indicate if the table has a MOTableRow with the specified index
	 * 
	 * @param index
	 *            MO Index
	 * @return true if there else false
	 * @throws AgentDBException
	 */
	public boolean hasNext(OID index) throws AgentDBException;

	/**
	 * Method to get the next row in a MO Table
	 * 
	 * @param index
	 *            OID of the row from which to determine the next row
	 * @return MOTableRow Return the next row
	 * @throws AgentDBException
	 */
	public MOTableRow next(OID index) throws AgentDBException;

}
