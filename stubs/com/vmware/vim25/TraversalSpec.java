// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.TraversalSpec (vim25 JAX-WS
// binding, not served from Maven Central): how a property filter walks from an object to the objects it holds.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class TraversalSpec extends SelectionSpec {

	private String type;
	private String path;
	private Boolean skip;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Boolean isSkip() {
		return skip;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}
}
