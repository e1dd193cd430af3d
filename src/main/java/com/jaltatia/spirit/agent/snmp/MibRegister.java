package com.jaltatia.spirit.agent.snmp;

import com.jaltatia.spirit.agent.snmp.subagent.SubAgentException;

import org.snmp4j.agent.MOServer;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * 
 * Every MIB that will be plugged into the common MIB and SNMP agent must
 * implement this interface.
 */
public interface MibRegister {


	/**
	 * Register a MIB into the passed-in MOServer.
	 */
	public void register(MOServer moServer)
			throws SubAgentException;

	/**
	 * Unregister a MIB from the passed-in MOServer.
	 */
	public void unRegister(MOServer moServer);

	/**
	 * Gets the MIB OID
	 */
	public OID getMibOID();
	
	/**
	 * Gets the MIB Description
	 */
	public OctetString getMibDescription();
}
