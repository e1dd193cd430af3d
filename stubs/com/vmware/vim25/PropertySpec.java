// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.PropertySpec (vim25 JAX-WS
// binding, not served from Maven Central): which properties of which type a property filter reads.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class PropertySpec {

	private String type;
	private Boolean all;
	private List<String> pathSet = new ArrayList<String>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean isAll() {
		return all;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public List<String> getPathSet() {
		return pathSet;
	}
}
