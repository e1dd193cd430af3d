/*
 * Keeps one shared pair of sorted maps from row OID to table row, one for sensor rows and one for
 * resource rows, created on the first getInstance call. Each getter returns the same live map, so
 * callers change the tables directly through it.
 */
package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

/** 
 * Singleton holding the synchronized sensor and resource tables,
 * keyed by row OID.
 * 
 */
public class VmwareResMibModel {

	private static VmwareResMibModel instance;
	private SortedMap<OID, MOTableRow> sensorTable;	
	private SortedMap<OID, MOTableRow> resourceTable;	
	
	private VmwareResMibModel() {
		// The synchronized wrapper only guards single calls, so iterating either map or its views
		// needs a synchronized block on that map.
		sensorTable = Collections.synchronizedSortedMap(new TreeMap<OID, MOTableRow>());
		resourceTable = Collections.synchronizedSortedMap(new TreeMap<OID, MOTableRow>());
	}
	
	public static synchronized VmwareResMibModel getInstance() {
		if( null == instance ) 
			instance = new VmwareResMibModel();
		
		return instance;				
	}
	
	public synchronized  SortedMap<OID, MOTableRow> getSensorTable() {		
		return sensorTable;
	}
	
	public synchronized  SortedMap<OID, MOTableRow> getResourceTable() {		
		return resourceTable;
	}
}
