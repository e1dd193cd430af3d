/*
 * Declares the table access an SNMP agent table needs from a database store: row counts, lookup by
 * index, first and last rows, and stepping past an index, with store failures surfacing as
 * AgentDBException.
 */
package com.jaltatia.spirit.agent.snmp.mib.alarm.dao;

import com.jaltatia.spirit.agent.jpa.AgentDBException;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public interface MOTableDBTable {
    public int getRowCount() throws AgentDBException;

    public MOTableRow getRow(OID index) throws AgentDBException;

    public boolean containsRow(OID index);

    public OID firstIndex() throws AgentDBException;

    public MOTableRow firstRow() throws AgentDBException;

    public int getColumnCount();

    public OID lastIndex() throws AgentDBException;

    public MOTableRow lastRow() throws AgentDBException;

    public boolean hasNext(OID index) throws AgentDBException;

    public MOTableRow next(OID index) throws AgentDBException;
}
