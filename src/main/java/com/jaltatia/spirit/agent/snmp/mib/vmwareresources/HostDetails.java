package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import java.util.Set;
import java.util.Timer;

import org.snmp4j.smi.OID;

/**
 * A VMware host that VmwareHelper polls: its address and credentials, the keys of the sensor and
 * resource rows its last poll put into the tables, and the timer that runs the poll.
 */
public class HostDetails {

	private String userName;

	private String password;

	private String ipAddress;

	/**
	 * The key sets and the timer start null; nothing in this class creates them.
	 */
	private Set<OID> sensorKeySet;

	private Set<OID> resourceKeySet;

	private Timer sensorResourceFetchTimer;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Set<OID> getSensorKeySet() {
		return sensorKeySet;
	}

	/**
	 * Stores the caller's set itself, not a copy, so later changes to that set show through
	 * getSensorKeySet.
	 */
	public void setSensorKeySet(Set<OID> sensorKeySet) {
		this.sensorKeySet = sensorKeySet;
	}

	public Set<OID> getResourceKeySet() {
		return resourceKeySet;
	}

	public void setResourceKeySet(Set<OID> resourceKeySet) {
		this.resourceKeySet = resourceKeySet;
	}

	public Timer getSensorResourceFetchTimer() {
		return sensorResourceFetchTimer;
	}

	/**
	 * Only holds the reference; starting and cancelling the timer are left to the code that sets
	 * it.
	 */
	public void setSensorResourceFetchTimer(Timer sensorResourceFetchTimer) {
		this.sensorResourceFetchTimer = sensorResourceFetchTimer;
	}
}
