// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.ArrayOfHostNumericSensorInfo (vim25 JAX-WS
// binding, not served from Maven Central): the value of the numericSensorInfo property.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfHostNumericSensorInfo {

	private List<HostNumericSensorInfo> hostNumericSensorInfo = new ArrayList<HostNumericSensorInfo>();

	public List<HostNumericSensorInfo> getHostNumericSensorInfo() {
		return hostNumericSensorInfo;
	}
}
