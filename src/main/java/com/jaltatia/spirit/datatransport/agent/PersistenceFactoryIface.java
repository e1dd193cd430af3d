/*
 * Supplies the TransportPersistence instance that a component uses.
 */
package com.jaltatia.spirit.datatransport.agent;

interface PersistenceFactoryIface {
	TransportPersistence getPersistence();
}
