// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.ManagedObjectReference (vim25 JAX-WS
// binding, not served from Maven Central): a reference to a managed object on the host.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class ManagedObjectReference {

	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
