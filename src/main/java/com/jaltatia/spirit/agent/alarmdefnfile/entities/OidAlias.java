/*
 * Maps one alias name for an OID, with its MIB module, as a row with a generated id linked to the
 * AlarmDef that declares it.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * An alias of an OID in an alarm definition, with the MIB module that defines it.
 */
@Entity
public class OidAlias implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	private String alias;

	private String oid;

	/**
	 * Only a setter exists; the value is written to the row but not read back through this class.
	 */
	private String mibmodule;

	/**
	 * Owning side of AlarmDef.oidAliases; removing the definition removes its aliases by cascade.
	 */
	@ManyToOne
	private AlarmDef alarmDef;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setMibmodule(String mibmodule) {
		this.mibmodule = mibmodule;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}
}
