/*
 * Holds a single shared set of five sorted maps from OID index to mutable row, one per entity MIB
 * table, which the table model classes read back through the getters on every call. Nothing here
 * fills the maps: callers install them with the setters, and until then each getter returns null,
 * which the table models treat as an empty table. The getters hand out the map itself, so rows put
 * or removed through any holder are seen by every other user of the instance. getInstance creates
 * the instance lazily, and finalize clears all references.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.SortedMap;

import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.smi.OID;

public class EntityMibModel {
    
    private static final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
    /**
     * Stays null until the first getInstance call and is set back to null by finalize.
     */
    private static EntityMibModel instance = null;

    private SortedMap<OID, MOMutableTableRow> physicalTable;
    
    private SortedMap<OID, MOMutableTableRow> logicalTable;
    
    private SortedMap<OID, MOMutableTableRow> lpMappingTable;
    
    private SortedMap<OID, MOMutableTableRow> physicalContainsTable;
    
    private SortedMap<OID, MOMutableTableRow> aliasMappingTable;
    
    private EntityMibModel() {
    }
    
    /**
     * Synchronized so two threads making the first call at the same time cannot each create a
     * separate instance.
     */
    public static synchronized EntityMibModel getInstance() {
        if (null == instance) {
            instance = new EntityMibModel();
        }
        return instance;
    }

    /**
     * Keeps the caller's map reference, so later changes made through that reference show up in
     * the table models without calling the setter again.
     */
    public void setPhysicalTable(SortedMap<OID, MOMutableTableRow> physicalTable) {
        this.physicalTable = physicalTable;
    }

    public void setLogicalTable(SortedMap<OID, MOMutableTableRow> logicalTable) {
        this.logicalTable = logicalTable;
    }

    public void setLpMappingTable(SortedMap<OID, MOMutableTableRow> lpMappingTable) {
        this.lpMappingTable = lpMappingTable;
    }

    public void setPhysicalContainsTable(SortedMap<OID, MOMutableTableRow> physicalContainsTable) {
        this.physicalContainsTable = physicalContainsTable;
    }

    public void setAliasMappingTable(SortedMap<OID, MOMutableTableRow> aliasMappingTable) {
        this.aliasMappingTable = aliasMappingTable;
    }

    /**
     * Returns null until setPhysicalTable has been called; callers such as
     * EntPhysicalMutableRow2PC.setValue use the result directly.
     */
    public SortedMap<OID, MOMutableTableRow> getPhysicalTable() {
        return physicalTable;
    }

    public SortedMap<OID, MOMutableTableRow> getLogicalTable() {
        return logicalTable;
    }

    public SortedMap<OID, MOMutableTableRow> getLpMappingTable() {
        return lpMappingTable;
    }

    public SortedMap<OID, MOMutableTableRow> getPhysicalContainsTable() {
        return physicalContainsTable;
    }

    public SortedMap<OID, MOMutableTableRow> getAliasMappingTable() {
        return aliasMappingTable;
    }
    
    /**
     * Drops every table reference and clears the static instance, so a later getInstance call
     * would build a fresh model whose tables are all null until set again.
     */
    @Override
    protected void finalize() {
        debugLogger.info("Finalize called...");
        logicalTable = null;
        physicalTable = null;
        physicalContainsTable = null;
        lpMappingTable = null;
        aliasMappingTable = null;
        instance = null;
    }
}
