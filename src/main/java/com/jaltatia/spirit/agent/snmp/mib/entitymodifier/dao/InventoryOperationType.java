/*
 * Two inventory operations, backup and restore, with the integer codes 1 and 2 that valueOf()
 * returns.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao;

public enum InventoryOperationType
{
	BACKUP(1), RESTORE(2);

	private int val;

	private InventoryOperationType(int val)
	{
		this.val = val;
	}

	public int valueOf()
	{
		return val;
	}
}
