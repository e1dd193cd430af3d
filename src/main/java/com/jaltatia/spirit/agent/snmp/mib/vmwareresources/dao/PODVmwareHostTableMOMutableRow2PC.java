package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.HostDetails;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.VmwareHelper;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Extends DefaultMOMutableRow2PC class of SNMP4J implements setValue and
 * getValue method specific for VM host table.
 *
 */
public class PODVmwareHostTableMOMutableRow2PC extends DefaultMOMutableRow2PC {

    private Logger debugLogger = SPIRITLogManager.getLogManager()
            .getDebugLogger();

    /**
     * Initializes a row with its index and values.
     *
     * @param index
     *            OID
     * @param values
     *            the values
     */
    public PODVmwareHostTableMOMutableRow2PC(OID index, Variable[] values) {
        super(index, values);

    }

    /*
     * (non-Javadoc)
     *
     * @see org.snmp4j.agent.mo.DefaultMOMutableRow2PC#setValue(int,
     * org.snmp4j.smi.Variable)
     */
    @Override
    public void setValue(int column, Variable value) {
        // getDaoImpl("POD") returns a PODVmwareMOHostTableDAOImpl, so the cast below holds. It is
        // looked up on every set, even for columns that are not persisted.
        VmwareMOHostTableDAO hostDB = VmwareMOHostTableDAOFactory.getInstance()
                .getDaoImpl("POD");
        super.setValue(column, value);
        try {
            // Only the user name (4) and password (5) columns are written to the db and the host
            // cache. Other columns change only in this in-memory row.
            if (column == 4 || column == 5) {
                // update db
                ((PODVmwareMOHostTableDAOImpl) hostDB).updateHost(column,
                        value, index);
                // The last sub-identifier of the row index is the host index. updateHost uses the
                // same value as its db key.
                HostDetails hDetails = VmwareHelper.getInstance().getHost(
                        index.last());
                if (null != hDetails) {
                    switch (column) {
                    case 4:
                        hDetails.setUserName(value.toString());
                        break;
                    case 5:
                        hDetails.setPassword(value.toString());
                        break;
                    }
                }
                VmwareHelper.getInstance().updateHost(index.last(), hDetails);
            }
        } catch (Exception ex) {
            // column 5 holds the password, which must not be logged
            debugLogger.error("Exception while setting"
                    + " value for column " + column + " to "
                    + (column == 5 ? "****" : value), ex);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see org.snmp4j.agent.mo.DefaultMOMutableRow2PC#getValue(int)
     */
    @Override
    public Variable getValue(int column) {
        Variable retVar = null;
        // Reads of column 5 always return an empty string, so the stored password never leaves the
        // agent.
        if (column == 5) {
            //Send password attribute without any value
            retVar = new OctetString("");
        } else
            retVar = super.getValue(column);
        return retVar;
    }
}
