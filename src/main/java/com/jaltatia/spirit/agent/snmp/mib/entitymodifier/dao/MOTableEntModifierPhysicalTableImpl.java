/*
 * Table model for the physical table that keeps no rows. Counts return 0, lookups, first/last
 * accessors, the row factory and iterators return null, and isEmpty is always true. createRow is
 * the working part: it returns a PhysicalTableMOMutableRow2PC, whose commitRow applies each
 * committed SET through the EntityModifierFacade. addRow returns the given row without storing it,
 * and removeRow returns a new row with no columns. Nothing done to the model itself lasts beyond a
 * request.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableRowFilter;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class MOTableEntModifierPhysicalTableImpl implements MOMutableTableModel
{
    private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    /**
     * Returned by getColumnCount; the row's operation code sits at column 13 of these 18, and
     * because the field is public, static and not final, an assignment changes the count for every
     * instance.
     */
    public static int COLUMN_COUNT = 18;
    public MOTableEntModifierPhysicalTableImpl()
    {
    }

    public int getRowCount()
    {
        return 0;
    }

    public MOTableRow getRow(OID oid)
    {
        return null;
    }

    public boolean containsRow(OID oid)
    {
        return false;
    }

    public OID firstIndex()
    {
        return null;
    }

    public MOTableRow firstRow()
    {
        return null;
    }

    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }

    public OID lastIndex()
    {
        return null;
    }

    public MOTableRow lastRow()
    {
        return null;
    }

    public MOTableRow createRow(OID index, Variable vars[])
    {
        return new PhysicalTableMOMutableRow2PC(index, vars);
    }

    public MOTableRow addRow(MOTableRow row)
    {
        return row;
    }

    public MOTableRow removeRow(OID index)
    {
        return new DefaultMOMutableRow2PC(index, new Variable[0]);
    }

    public void freeRow(MOTableRow row)
    {
    }

    public void setRowFactory(MOTableRowFactory factory)
    {
    }

    public MOTableRowFactory getRowFactory()
    {
        return null;
    }

    public Iterator iterator()
    {
        return null;
    }

    public Iterator tailIterator(OID oid)
    {
        return null;
    }

    public void clear()
    {
    }

    public void clear(MOTableRowFilter filter)
    {
    }

    public boolean isEmpty()
    {
        return true;
    }
}
