/*
 * SNMP4J managed-object group for the module identified by oidJaltatiaPodMib. The public
 * constructor passes its factory to createMO, which only calls addTCsToFactory. That method,
 * addImportedTCsToFactory, registerMOs and unregisterMOs all have empty bodies, so registering
 * this group puts no objects into the server.
 */
package com.jaltatia.spirit.agent.snmp.mib;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class JALTATIA_POD_MIB implements MOGroup {

    private static final LogAdapter LOGGER = LogFactory.getLogger(JALTATIA_POD_MIB.class);

    private MOFactory moFactory = DefaultMOFactory.getInstance();
    // oid of this MIB module
    public static final OID oidJaltatiaPodMib
        = new OID(new int[] {1,3,6, 1,4,1, 6889, 2, 64});

    /**
     * Skips createMO; the public constructor calls this first and then runs createMO with its own
     * factory.
     */
    protected JALTATIA_POD_MIB() {
    }

    public JALTATIA_POD_MIB(MOFactory moFactory) {
        this();
        createMO(moFactory);
    }



    protected void createMO(MOFactory moFactory) {
        addTCsToFactory(moFactory);

    }

    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {

    }

    public void unregisterMOs(MOServer server, OctetString context) {

    }




    protected void addTCsToFactory(MOFactory moFactory) {

    }


    public void addImportedTCsToFactory(MOFactory moFactory) {

    }

}
