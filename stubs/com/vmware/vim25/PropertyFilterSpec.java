// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.PropertyFilterSpec (vim25 JAX-WS
// binding, not served from Maven Central): a property collector's filter: property specs and object specs.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterSpec {

	private List<PropertySpec> propSet = new ArrayList<PropertySpec>();
	private List<ObjectSpec> objectSet = new ArrayList<ObjectSpec>();

	public List<PropertySpec> getPropSet() {
		return propSet;
	}

	public List<ObjectSpec> getObjectSet() {
		return objectSet;
	}
}
