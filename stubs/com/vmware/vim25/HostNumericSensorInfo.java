// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.HostNumericSensorInfo (vim25 JAX-WS
// binding, not served from Maven Central): one numeric sensor of a host's health system.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class HostNumericSensorInfo {

	private String name;
	private ElementDescription healthState;
	private long currentReading;
	private int unitModifier;
	private String baseUnits;
	private String sensorType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ElementDescription getHealthState() {
		return healthState;
	}

	public void setHealthState(ElementDescription healthState) {
		this.healthState = healthState;
	}

	public long getCurrentReading() {
		return currentReading;
	}

	public void setCurrentReading(long currentReading) {
		this.currentReading = currentReading;
	}

	public int getUnitModifier() {
		return unitModifier;
	}

	public void setUnitModifier(int unitModifier) {
		this.unitModifier = unitModifier;
	}

	public String getBaseUnits() {
		return baseUnits;
	}

	public void setBaseUnits(String baseUnits) {
		this.baseUnits = baseUnits;
	}

	public String getSensorType() {
		return sensorType;
	}

	public void setSensorType(String sensorType) {
		this.sensorType = sensorType;
	}
}
