/*
 * Serves a read-only SNMP table of VMware host entries from a JPA store. Each read method gets an
 * EntityManager from EntityManagerHelper, queries VmwareResourcesHostEntry, and turns the entity
 * into a seven-column row through dbIpmiHostEntryToTableRow. Rows are keyed by the last
 * sub-identifier of the index OID, which is matched against hostIndex. firstRow, lastRow, next and
 * hasNext walk the table in the order the named queries define. Query failures are logged and
 * rethrown as AgentDBException, and the create, add, remove and free operations change nothing.
 */
package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.EntityManagerHelper;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.entity.VmwareResourcesHostEntry;
import com.jaltatia.spirit.agent.snmp.subagent.MOMutableTableDBTable;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * <p>
 * VmwareMOHostTableDAOImpl provides the base DAO implementation for
 * VmwareResources Host Configuration SNMP MIB tables. Fetch
 * operations for VmwareResourcesHostEntry entity are supported in this class.
 * </p>
 *
 */
public abstract class VmwareMOHostTableDAOImpl implements MOMutableTableDBTable,
        VmwareMOHostTableDAO {
    /**
     * internal debug logging facility.
     */
    private Logger debugLogger = SPIRITLogManager.getLogManager()
            .getDebugLogger();

    /** Column count of the mutable table. */
    private static int COLUMN_COUNT = 7;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.jaltatia.spirit.agent.snmp.subagent.MOMutableTableDBTable#getRowCount()
     */
    @Override
    public int getRowCount() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        int count = 0;
        try {
            Query query = em
                    .createNamedQuery("VmwareResourcesHostEntry.count");
            // The result is read through Number so the code does not depend on which numeric type
            // the count query returns; intValue truncates counts beyond int range.
            count = ((Number) query.getSingleResult()).intValue();
        } catch (Exception ex) {
            debugLogger.error(
                    "Could not fetch VmwareResourcesHostEntry row count.", ex);
            throw new AgentDBException(ex);
        }
        return count;
    }

    @Override
    public MOTableRow getRow(OID index) throws AgentDBException {
        // A null index returns no row; passing null on to findIpmiHostEntry would instead fail
        // inside its try block and surface as AgentDBException.
        if (index == null) {
            return null;
        }
        return dbIpmiHostEntryToTableRow(findIpmiHostEntry(index));
    }

    /**
     * Returns VmwareResourcesHostEntry for given index from db.
     *
     * @param instanceOID
     *            identifies a MOTABLE row.
     * @return VmwareResourcesHostEntry corresponding the index.
     * @throws AgentDBException
     *             if operation fails.
     */
    private VmwareResourcesHostEntry findIpmiHostEntry(OID instanceOID)
            throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        VmwareResourcesHostEntry vmHostEntry = null;
        try {
            Query query = em
                    .createQuery("from VmwareResourcesHostEntry a where a.hostIndex=:hostIndex");
            // Only the last sub-identifier is matched, so an index of 1.3.5 looks up hostIndex 5.
            query.setParameter("hostIndex", instanceOID.last());
            query.setMaxResults(1);
            // getSingleResult throws when nothing matches, so a missing host reaches the catch
            // block and becomes AgentDBException rather than a null return.
            vmHostEntry = (VmwareResourcesHostEntry) query.getSingleResult();
        } catch (Exception ex) {
            debugLogger.error("Could not find VmwareResourcesHostEntry with OID = "
                            + instanceOID,
                    ex);
            throw new AgentDBException(ex);
        }
        return vmHostEntry;
    }

    /**
     * converts a dbObject VmwareResourcesHostEntry to a MOTableRow.
     *
     * @param dbEntry
     *            dbObject.
     * @return MOTableRow a Mutable OID row.
     */
    private MOTableRow dbIpmiHostEntryToTableRow(VmwareResourcesHostEntry dbEntry) {
        // Slots 0 to 6 follow the column order, and the array length equals the count that
        // getColumnCount reports.
        Variable[] vbs = new Variable[COLUMN_COUNT];

        // The row index is the single sub-identifier hostIndex; for example, hostIndex 3 gives
        // index OID 3, which is the form findIpmiHostEntry reads back through last().
        OID rowOID = new OID().append(dbEntry.getHostIndex());
        vbs[0] = new Integer32(dbEntry.getHostIndex());

        vbs[1] = new Integer32(dbEntry.getHostAddressType());

        // Null strings become empty OctetStrings, so every column in the row carries a value.
        vbs[2] = (null == dbEntry.getHostAddress()) ? new OctetString("")
                : new OctetString(dbEntry.getHostAddress());

        // A stored port of 0 is reported as 161, the standard SNMP port; any other value passes
        // through, so 0 becomes 161 and 1161 stays 1161.
        vbs[3] = (0 == dbEntry.getHostPort()) ? new Integer32(161) : new Integer32(dbEntry.getHostPort());

        vbs[4] = (null == dbEntry.getHostUserName()) ? new OctetString("")
                : new OctetString(dbEntry.getHostUserName());

        vbs[5] = (null == dbEntry.getHostPassword()) ? new OctetString("")
                : new OctetString(dbEntry.getHostPassword());

        vbs[6] = new Integer32(dbEntry.getHostStatus());

        return new PODVmwareHostTableMOMutableRow2PC(rowOID, vbs);
    }

    @Override
    public boolean containsRow(OID index) {
        boolean retVal = true;
        try {
            // A lookup that finds nothing throws rather than returning null, so it lands in the
            // catch below. A missing row, a null index and a database failure all report false.
            VmwareResourcesHostEntry ipmiHostEntry = findIpmiHostEntry(index);
            if (ipmiHostEntry == null) {
                retVal = false;
            }
        } catch (AgentDBException e) {
            retVal = false;
        }
        return retVal;
    }

    @Override
    public OID firstIndex() throws AgentDBException {
        MOTableRow row = firstRow();
        // An empty table gives a null first index rather than an exception.
        return (row == null) ? null : row.getIndex();
    }

    @Override
    public MOTableRow firstRow() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        List<VmwareResourcesHostEntry> matchingEntries = new ArrayList<VmwareResourcesHostEntry>();
        try {
            Query query = em
                    .createNamedQuery("VmwareResourcesHostEntry.getFirstRow");
            // The whole result list is fetched, but only its first element is used. The named
            // query's ordering therefore decides which host is first.
            matchingEntries = query.getResultList();
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching first VmwareResourcesHostEntry entry.",
                    ex);
            throw new AgentDBException(ex);
        }
        // An empty table yields null here, which firstIndex passes on as a null index.
        if (matchingEntries.isEmpty()) {
            return null;
        }
        return dbIpmiHostEntryToTableRow(matchingEntries.get(0));
    }

    @Override
    public int getColumnCount() {
        // The count is fixed at seven and matches the slots filled in dbIpmiHostEntryToTableRow.
        return COLUMN_COUNT;
    }

    @Override
    public OID lastIndex() throws AgentDBException {
        MOTableRow row = lastRow();
        return (row == null) ? null : row.getIndex();
    }

    @Override
    public MOTableRow lastRow() throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        List<VmwareResourcesHostEntry> matchingEntries = new ArrayList<VmwareResourcesHostEntry>();
        try {
            Query query = em
                    .createNamedQuery("VmwareResourcesHostEntry.getLastRow");
            // Like firstRow, lastRow converts element 0, so the getLastRow query must place the
            // wanted row at the head of its results.
            matchingEntries = query.getResultList();
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching last VmwareResourcesHostEntry entry.",
                    ex);
            throw new AgentDBException(ex);
        }
        if (matchingEntries.isEmpty()) {
            return null;
        }
        return dbIpmiHostEntryToTableRow(matchingEntries.get(0));
    }

    @Override
    public boolean hasNext(OID index) throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        Query query;
        int count = 0;
        try {
            // A null index stands for the position before the first row, so any row in the table
            // counts as a next one.
            if (index == null) {
                query = em
                        .createNamedQuery("VmwareResourcesHostEntry.count");
            } else {
                query = em
                        .createNamedQuery("VmwareResourcesHostEntry.hasNextCount");
                // Positional parameter 1 carries the last sub-identifier of the current index. The
                // hasNextCount query counts rows relative to that hostIndex.
                query.setParameter(1, index.last());
            }
            count = ((Number) query.getSingleResult()).intValue();
            return count > 0;
        } catch (Exception ex) {
            debugLogger.error("Could not determine hasNext for VmwareResourcesHostEntry, index ="
                            + index,
                    ex);
            throw new AgentDBException(ex);
        }
    }

    @Override
    public MOTableRow next(OID index) throws AgentDBException {
        EntityManager em = EntityManagerHelper.getEntityManager();
        Query query;
        List<VmwareResourcesHostEntry> matchingEntries = new ArrayList<VmwareResourcesHostEntry>();
        try {
            // A null index starts the walk, so the first row is returned, as with firstRow.
            if (index == null) {
                query = em
                        .createNamedQuery("VmwareResourcesHostEntry.getFirstRow");
            } else {
                query = em.createNamedQuery("VmwareResourcesHostEntry.getNextRow");
                // The getNextRow query receives the current hostIndex as positional parameter 1
                // and supplies the successor rows in its own order.
                query.setParameter(1, index.last());
            }

            matchingEntries = query.getResultList();
        } catch (Exception ex) {
            debugLogger.error("Exception occurred while fetching next VmwareResourcesHostEntry entry with index = "
                            + index,
                    ex);
            throw new AgentDBException(ex);
        }
        // Only the head of the result list is converted, so the query ordering picks which row
        // follows the given index.
        return dbIpmiHostEntryToTableRow(matchingEntries.get(0));
    }

    /**
     * Rows exist only as database entries, so creating, adding, removing and freeing rows all
     * return without changing anything.
     */
    @Override
    public MOTableRow createRow(OID index, Variable[] values)
            throws AgentDBException {
        // Nothing to be done
        return null;
    }

    @Override
    public MOTableRow addRow(MOTableRow row) throws AgentDBException {
        // Nothing to be done
        return null;
    }

    @Override
    public MOTableRow removeRow(OID index) throws AgentDBException {
        // Nothing to be done
        return null;
    }

    @Override
    public void freeRow(MOTableRow row) throws AgentDBException {
        // Nothing to be done
    }


}
