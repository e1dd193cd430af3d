/*
 * Presents the sensor table of the VmwareResMibModel singleton as an SNMP4J table model with six
 * columns, storing no rows of its own. Each call reads the map afresh, while iterator and
 * tailIterator first copy it into a TreeMap, so an iteration sees a fixed snapshot of rows. The
 * first and last methods return null when the table is empty.
 */
package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public class SensorTableModel implements MOTableModel {

	public SensorTableModel() {
		super();
	}

	public boolean containsRow(OID oid) {
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.containsKey(oid);
	}

	public OID firstIndex() {
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.isEmpty() ? null : sensorTable.firstKey();
	}

	public MOTableRow firstRow() {
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.isEmpty() ? null : sensorTable.get(sensorTable.firstKey());
	}

	public int getColumnCount() {
		return 6;
	}

	/**
	 * Null is answered without a lookup, since a sorted map may reject null keys.
	 */
	public MOTableRow getRow(OID oid) {
		if (oid == null)
			return null;
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.get(oid);
	}

	public int getRowCount() {
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.size();
	}

	public Iterator iterator() {
	SortedMap<OID, MOTableRow> sensorTable = new TreeMap<OID, MOTableRow>(
			VmwareResMibModel.getInstance().getSensorTable());
		return sensorTable.values().iterator();
	}

	public OID lastIndex() {
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.isEmpty() ? null : sensorTable.lastKey();
	}

	public MOTableRow lastRow() {
		SortedMap<OID, MOTableRow> sensorTable = VmwareResMibModel.getInstance().getSensorTable();
		return sensorTable.isEmpty() ? null : sensorTable.get(sensorTable.lastKey());
	}

	/**
	 * The tail starts at the given index if present, otherwise at the next larger one: with rows
	 * 1, 3 and 5, tailIterator(2) yields rows 3 and 5.
	 */
	public Iterator tailIterator(OID oid) {
		if (oid == null)
			return iterator();
		SortedMap<OID, MOTableRow> sensorTable = new TreeMap<OID, MOTableRow>(
				VmwareResMibModel.getInstance().getSensorTable());
		return sensorTable.tailMap(oid).values().iterator();
	}

	public boolean isEmpty() {
		return getRowCount() == 0;
	}
}
