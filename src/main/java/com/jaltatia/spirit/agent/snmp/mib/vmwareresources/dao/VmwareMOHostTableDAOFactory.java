package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

/**
 * Creates DAO implementations for the vmware HOST table.
 */
public class VmwareMOHostTableDAOFactory {
    private Logger debugLogger = SPIRITLogManager.getLogManager()
            .getDebugLogger();

    private static VmwareMOHostTableDAOFactory _INSTANCE = null;

    private VmwareMOHostTableDAOFactory() {
    }

    /**
     * returns singleton instance of this class.
     *
     * @return VmwareMOHostTableDAOFactory instance.
     */
    public static VmwareMOHostTableDAOFactory getInstance() {
        // Lazy creation without locking. The factory keeps no state apart from the logger, so
        // every instance behaves the same.
        if (null == _INSTANCE) {
            _INSTANCE = new VmwareMOHostTableDAOFactory();
        }
        return _INSTANCE;
    }

    /**
     * returns a DAO implementation instance based on the type of implementation
     * , i.e. specific to deployment.
     *
     * @param vmImplType
     *            type of deployment
     * @return the DAO implementation, or null if the type is unknown
     */
    public VmwareMOHostTableDAO getDaoImpl(String vmImplType) {
        VmwareMOHostTableDAO hostTableDao = null;
        // The literal comes first, so a null type returns null instead of throwing. Each call
        // returns a new DAO, and any type other than "POD" yields null.
        if ("POD".equals(vmImplType)) {
            hostTableDao = new PODVmwareMOHostTableDAOImpl();
        }
        return hostTableDao;
    }

}
