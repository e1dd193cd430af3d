/*
 * JPA entity for one row of the VMware host table, with the address, port, credentials and status
 * of a host. @Id sits on a getter, so the provider maps the entity through its getters and
 * setters, and all seven properties are persisted. The named queries let callers walk the rows in
 * hostIndex order: count the rows, get the first or last row, then check for and fetch the row
 * after a given index.
 */
package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A row of avVmwareHostTable as the agent's database keeps it; hostIndex is the index of the
 * logical entity that names the host.
 */
@Entity
@NamedQueries({
	// In hasNextCount and getNextRow, ?1 is the current hostIndex. Only rows with a strictly
	// greater index match, so a GETNEXT walk never returns the same row twice. getFirstRow and
	// getLastRow return every row, sorted, and the caller takes the first result.
	@NamedQuery(name = "VmwareResourcesHostEntry.count",
			query = "select count(a) from VmwareResourcesHostEntry a"),
	@NamedQuery(name = "VmwareResourcesHostEntry.getFirstRow",
			query = "select a from VmwareResourcesHostEntry a order by a.hostIndex asc"),
	@NamedQuery(name = "VmwareResourcesHostEntry.getLastRow",
			query = "select a from VmwareResourcesHostEntry a order by a.hostIndex desc"),
	@NamedQuery(name = "VmwareResourcesHostEntry.hasNextCount",
			query = "select count(a) from VmwareResourcesHostEntry a where a.hostIndex > ?1"),
	@NamedQuery(name = "VmwareResourcesHostEntry.getNextRow",
			query = "select a from VmwareResourcesHostEntry a where a.hostIndex > ?1 order by a.hostIndex asc")
})
public class VmwareResourcesHostEntry implements Serializable {

	private static final long serialVersionUID = 6163027441541231950L;

	private int hostIndex;
	private int hostAddressType;
	private String hostAddress;
	private int hostPort;
	private String hostUserName;
	private String hostPassword;
	private int hostStatus;

	@Id
	public int getHostIndex() {
		return hostIndex;
	}
	public void setHostIndex(int hostIndex) {
		this.hostIndex = hostIndex;
	}
	public int getHostAddressType() {
		return hostAddressType;
	}
	public void setHostAddressType(int hostAddressType) {
		this.hostAddressType = hostAddressType;
	}
	public String getHostAddress() {
		return hostAddress;
	}
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}
	public int getHostPort() {
		return hostPort;
	}
	public void setHostPort(int hostPort) {
		this.hostPort = hostPort;
	}
	public String getHostUserName() {
		return hostUserName;
	}
	public void setHostUserName(String hostUserName) {
		this.hostUserName = hostUserName;
	}
	public String getHostPassword() {
		return hostPassword;
	}
	public void setHostPassword(String hostPassword) {
		this.hostPassword = hostPassword;
	}
	public int getHostStatus() {
		return hostStatus;
	}
	public void setHostStatus(int hostStatus) {
		this.hostStatus = hostStatus;
	}
}
