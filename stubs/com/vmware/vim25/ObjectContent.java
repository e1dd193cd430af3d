// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.ObjectContent (vim25 JAX-WS
// binding, not served from Maven Central): the properties read from one object.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ObjectContent {

	private ManagedObjectReference obj;
	private List<DynamicProperty> propSet = new ArrayList<DynamicProperty>();

	public ManagedObjectReference getObj() {
		return obj;
	}

	public void setObj(ManagedObjectReference obj) {
		this.obj = obj;
	}

	public List<DynamicProperty> getPropSet() {
		return propSet;
	}
}
