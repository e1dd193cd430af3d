// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.DynamicProperty (vim25 JAX-WS
// binding, not served from Maven Central): one property read: its path and value.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class DynamicProperty {

	private String name;
	private Object val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getVal() {
		return val;
	}

	public void setVal(Object val) {
		this.val = val;
	}
}
