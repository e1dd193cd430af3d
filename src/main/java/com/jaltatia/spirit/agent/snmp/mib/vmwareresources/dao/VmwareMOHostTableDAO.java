package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao;

import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.entity.VmwareResourcesHostEntry;

/**
 * This class defines methods specific to data base access for vmware
 * HOST table.
 *
 */
public interface VmwareMOHostTableDAO {

    /**
     * adds a vmwareHostEntry to db.
     *
     * @param vmwareHostEntry
     *            VmwareResourcesHostEntry object to be persisted.
     * @throws AgentDBException
     *             if operation fails.
     */
    public void insert(VmwareResourcesHostEntry vmwareHostEntry)
            throws AgentDBException;

    /**
     * deletes a MOTableRow from db.
     *
     * @param hostIndex
     *            index of the the MOTableRow which is to be removed from db.
     * @throws AgentDBException
     *             if operation fails.
     */
    public void delete(int hostIndex) throws AgentDBException;
}
