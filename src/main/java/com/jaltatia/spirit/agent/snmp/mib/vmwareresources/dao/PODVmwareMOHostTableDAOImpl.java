/*
 * Keeps the VMware host table in the database in step with the SNMP agent, using the JPA entity
 * VmwareResourcesHostEntry keyed by hostIndex. Each method gets its EntityManager from
 * EntityManagerHelper. Writes run inside their own transaction; on failure they roll back if one
 * is still active, log, and rethrow as AgentDBException. createRow hands the SNMP table row
 * objects whose setValue calls updateHost for columns 4 and 5, so SNMP sets of user name and
 * password reach the database. Row deletion also drops the host from the VmwareHelper cache.
 */
package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.snmp.mib.entity.EntityMibModel;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.VmwareHelper;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.entity.VmwareResourcesHostEntry;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.List;
import java.util.SortedMap;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * <p>
 * PODVmwareMOHostTableDAOImpl provides the DAO implementation for
 * VmwareResources Host Configuration SNMP MIB tables. All create/update/fetch
 * operations for VmwareResourcesHostEntry entity is supported in this class.
 * </p>
 *
 */
public class PODVmwareMOHostTableDAOImpl extends VmwareMOHostTableDAOImpl {
    /**
     * internal debug logging facility.
     */
    private Logger debugLogger = SPIRITLogManager.getLogManager()
            .getDebugLogger();

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.VmwareMOHostTableDAO
     * #insert(com.jaltatia.spirit.agent.snmp.mib.vmwareresources
     * .entity.VmwareResourcesHostEntry)
     */
    @Override
    public void insert(VmwareResourcesHostEntry vmwareHostEntry)
            throws AgentDBException {
        //get entity manager object
        EntityManager em = EntityManagerHelper.getEntityManager();
        try {
            em.getTransaction().begin();
            //persist and flush
            em.persist(vmwareHostEntry);
            // Flushing before commit runs the INSERT while the transaction is still open, so
            // constraint or mapping errors surface here and lead to rollback.
            em.flush();
            em.getTransaction().commit();
        } catch (Exception ex) {
            // The check matters because the failure can come before begin() or after commit();
            // calling rollback() with no active transaction throws IllegalStateException, which
            // would hide the original exception.
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            debugLogger.error("Exception while inserting vmwareHostEntry.", ex);
            throw new AgentDBException(ex);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.VmwareMOHostTableDAO
     * #delete(int)
     */
    @Override
    public void delete(int hostIndex) throws AgentDBException {
        //get the entitymanager object
        EntityManager em = EntityManagerHelper.getEntityManager();
        VmwareHelper vmHelper = VmwareHelper.getInstance();
        try {
            //get the vmwarehostEntry object using entity manager
            VmwareResourcesHostEntry vmwareHostEntry = em.find(
                    VmwareResourcesHostEntry.class, hostIndex);
            // The lookup runs outside any transaction; an unknown hostIndex finds nothing and the
            // call returns quietly without opening one.
            if (vmwareHostEntry != null) {
                em.getTransaction().begin();
                em.remove(vmwareHostEntry);
                em.getTransaction().commit();
                // The cache is cleared only after a successful commit, so a failed database delete
                // leaves the in-memory host in place and both stores still agree.
                vmHelper.removeHost(hostIndex);
            }
        } catch (Exception ex) {
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            debugLogger.error("Exception while deleting vmwareHostEntry.", ex);
            throw new AgentDBException(ex);
        }

    }

    /**
     * deletes a list of MOTableRow's from db.
     *
     * @param mappingEntries
     *            a list of rows to be deleted from db.
     * @throws AgentDBException
     *             if operation fails.
     */
    @SuppressWarnings("unchecked")
    public void delete(List<MOTableRow> mappingEntries)
            throws AgentDBException {
        try {

            SortedMap<OID, MOMutableTableRow> logicalTable = EntityMibModel
                    .getInstance().getLogicalTable();
            if (null != logicalTable) {
                // Holding the logical table's monitor keeps this batch from interleaving with
                // other code that synchronizes on the same map while rows are being removed.
                synchronized (logicalTable) {
                    for (MOTableRow row : mappingEntries) {
                        // The first sub-identifier of the row index is taken as hostIndex; for a
                        // single-part index such as 7 this is the same value updateHost gets from
                        // index.last().
                        delete(row.getIndex().get(0));
                    }
                }
            }
        } catch (Exception ex) {
            debugLogger
                    .error("Exeption while trying to delete vmwareHostEntry."
                            + "Exception = " + ex.getMessage());
            throw new AgentDBException(ex);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.VmwareMOHostTableDAOImpl
     * #createRow(org.snmp4j.smi.OID, org.snmp4j.smi.Variable[])
     */
    @Override
    public MOTableRow createRow(OID index, Variable[] values)
            throws AgentDBException {
        debugLogger.info("createRow --");
        // Each row built here routes SNMP writes to columns 4 and 5 back into updateHost, and
        // answers reads of column 5 with an empty string.
        return new PODVmwareHostTableMOMutableRow2PC(index, values);
    }

    /**
     * Returns a VmwareResourcesHostEntry for given hostIndex.
     *
     * @param index
     *            a hostIndex.
     * @return VmwareResourcesHostEntry a dbObject
     * @throws AgentDBException
     *             if operation fails.
     */
    public VmwareResourcesHostEntry getVmwareHostEntry(int index)
            throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        VmwareResourcesHostEntry hostEntry = null;
        try {
            Query query = em
                    .createQuery("from VmwareResourcesHostEntry a where a.hostIndex=:hostIndex");
            query.setParameter("hostIndex", index);
            // Limiting the query to one row lets getSingleResult return the first match instead of
            // throwing NonUniqueResultException if the index matched more than one entry.
            query.setMaxResults(1);
            hostEntry = (VmwareResourcesHostEntry) query.getSingleResult();
        } catch (NoResultException e) {
            debugLogger
                    .error("Exception trying to fetch VmwareResourcesHostEntry with hostIndex = "
                            + index + ".Exception = " + e.getMessage());
            // No matching row is not treated as an error: the caller gets null rather than an
            // exception, while any other query failure is wrapped and rethrown.
            hostEntry = null;
        } catch (Exception ex) {
            debugLogger
                    .error("Exception trying to fetch VmwareResourcesHostEntry with hostIndex = "
                            + index + ".Exception = " + ex.getMessage());
            throw new AgentDBException(ex);
        }
        return hostEntry;
    }




    /**
     * deletes all vmwarehost Data.
     *
     * @throws AgentDBException
     *             if operation fails.
     */
    public void deleteAll() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        try {
            em.getTransaction().begin();
            Query query = em
                    .createQuery("delete from VmwareResourcesHostEntry a");
            // A bulk JPQL delete bypasses the persistence context, so entities already loaded in
            // this EntityManager are not marked removed, and unlike delete(int) the VmwareHelper
            // cache is left untouched.
            query.executeUpdate();
            em.getTransaction().commit();
        } catch (Exception ex) {
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            debugLogger
                    .error("Exception trying to delete all data from VmwareResourcesHostEntry."
                            + "Exception = " + ex.getMessage());
            throw new AgentDBException(ex);
        }

    }

    /**
     * update the host param.
     *
     * @param column
     *            the column to modify
     * @param value
     *            new value
     * @param index
     *            OID
     * @throws AgentDBException
     *             if operation fails.
     */
    public void updateHost(int column, Variable value, OID index)
            throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        try {
            em.getTransaction().begin();
            Query query = null;
            // Column 4 maps to hostUserName and column 5 to hostPassword, matching the columns
            // that the row's setValue forwards here.
            if (column == 4) {
                debugLogger.info("updating username in db");
                query = em
                        .createQuery("Update VmwareResourcesHostEntry a set a.hostUserName=:hostUserName where a.hostIndex=:hostIndex");
                if (null != query) {
                    query.setParameter("hostUserName", value.toString());
                    // The host index is the last sub-identifier of the row OID, for example OID
                    // 3.12 updates the entry whose hostIndex is 12.
                    query.setParameter("hostIndex", index.last());
                } else {
                    debugLogger
                            .error(" Got query object as null for vmware hostusername!! ");
                }
            } else if (column == 5) {
                debugLogger.info("updating pwd in db ");
                query = em
                        .createQuery("Update VmwareResourcesHostEntry a set a.hostPassword=:hostPassword where a.hostIndex=:hostIndex");
                if (null != query) {
                    query.setParameter("hostPassword", value.toString());
                    query.setParameter("hostIndex", index.last());
                } else {
                    debugLogger
                            .error(" Got query object as null for getting vmwarehost password!! ");
                }
            }
            // The count is 0 when no entry has that hostIndex; the update then commits without
            // changing anything.
            int cnt = query.executeUpdate();
            debugLogger.info("updated no of rows : " + cnt);
            em.getTransaction().commit();
            // The helper's EntityManager is closed after a successful commit, so the next call
            // gets a fresh one from EntityManagerHelper.
            EntityManagerHelper.closeEntityManager();
        } catch (Exception ex) {
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            debugLogger.error(
                    "Could not fetch VmwareResourcesHostEntry row count.", ex);
            throw new AgentDBException(ex);
        }

    }
}
