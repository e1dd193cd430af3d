// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.HostNumericSensorHealthState (vim25 JAX-WS
// binding, not served from Maven Central): a sensor's health state, in vim25's order.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public enum HostNumericSensorHealthState {
	UNKNOWN, GREEN, YELLOW, RED
}
