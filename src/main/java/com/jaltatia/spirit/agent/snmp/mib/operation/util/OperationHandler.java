/*
 * One handler per operation type; perform reports failure by returning false or throwing.
 */
package com.jaltatia.spirit.agent.snmp.mib.operation.util;

public interface OperationHandler {

	public boolean perform(OperationEntity entity) throws Exception;
}
