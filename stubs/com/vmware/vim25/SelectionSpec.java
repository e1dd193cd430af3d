// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.SelectionSpec (vim25 JAX-WS
// binding, not served from Maven Central): the base of the traversal specs of a property filter.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class SelectionSpec {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
