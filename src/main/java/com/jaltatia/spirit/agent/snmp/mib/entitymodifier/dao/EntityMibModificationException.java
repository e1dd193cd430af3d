/*
 * Checked exception for a failed Entity MIB change; the row classes catch it from the
 * EntityModifierFacade and rethrow it wrapped in AgentDBException.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao;

public class EntityMibModificationException extends Exception {
    private static final long serialVersionUID = -3416834674513411257L;

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public EntityMibModificationException() {
    }

    public EntityMibModificationException(String message) {
        super(message);
    }

    public EntityMibModificationException(Throwable cause) {
        super(cause);
    }

    public EntityMibModificationException(String message, Throwable cause) {
        super(message, cause);
    }

}
