/*
 * Maps one product name, version and vendor entry that an alarm definition supports, as a row
 * linked to that definition.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A product (name, version, vendor) an alarm definition supports.
 */
@Entity
public class ProductSupportMatrix implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	private String name;

	/**
	 * Held as text, so versions compared as strings sort lexically: "10" comes before "9".
	 */
	private String version;

	private String vendor;

	/**
	 * Owning side of AlarmDef.productSupportMatrices; entries load ordered by generated id.
	 */
	@ManyToOne
	private AlarmDef alarmDef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public AlarmDef getAlarmDef() {
		return alarmDef;
	}

	public void setAlarmDef(AlarmDef alarmDef) {
		this.alarmDef = alarmDef;
	}
}
