// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.ElementDescription (vim25 JAX-WS
// binding, not served from Maven Central): a described enumeration value (a sensor's health state).
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class ElementDescription {

	private String key;
	private String label;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
