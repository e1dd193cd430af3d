/*
 * Presents the resource table held by the VmwareResMibModel singleton as an SNMP4J table model,
 * storing no rows itself. Every method fetches the map again, so answers follow the model's
 * current contents. The two iterator methods walk a TreeMap copy taken at call time, so later
 * changes to the table do not affect an iteration in progress. An empty table gives null for the
 * first and last index and row.
 */
package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public class ResourceTableModel implements MOTableModel {

	private Logger debugLogger;

	public ResourceTableModel() {
		super();
		debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	}

	public boolean containsRow(OID oid) {
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.containsKey(oid);
	}

	public OID firstIndex() {
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.isEmpty() ? null : resTable.firstKey();
	}

	public MOTableRow firstRow() {
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.isEmpty() ? null : resTable.get(resTable.firstKey());
	}

	public int getColumnCount() {
		return 4;
	}

	/**
	 * Null is answered without a lookup, since a sorted map may reject null keys.
	 */
	public MOTableRow getRow(OID oid) {
		if (oid == null)
			return null;
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.get(oid);
	}

	public int getRowCount() {
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.size();
	}

	public Iterator iterator() {
		SortedMap<OID, MOTableRow> resTable = new TreeMap<OID, MOTableRow>(VmwareResMibModel.getInstance().getResourceTable());
		return resTable.values().iterator();
	}

	public OID lastIndex() {
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.isEmpty() ? null : resTable.lastKey();
	}

	public MOTableRow lastRow() {
		SortedMap<OID, MOTableRow> resTable = VmwareResMibModel.getInstance().getResourceTable();
		return resTable.isEmpty() ? null : resTable.get(resTable.lastKey());
	}

	/**
	 * tailMap includes the given index: with rows at 1, 2 and 3, tailIterator(2) yields rows 2 and
	 * 3, and a null index yields every row.
	 */
	public Iterator tailIterator(OID oid) {
		if (oid == null)
			return iterator();
		SortedMap<OID, MOTableRow> resTable = new TreeMap<OID, MOTableRow>(VmwareResMibModel.getInstance().getResourceTable());
		return resTable.tailMap(oid).values().iterator();
	}

	public boolean isEmpty() {
		return getRowCount() == 0;
	}
}
