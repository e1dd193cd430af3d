// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.ObjectSpec (vim25 JAX-WS
// binding, not served from Maven Central): the object a property filter starts from.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ObjectSpec {

	private ManagedObjectReference obj;
	private Boolean skip;
	private List<SelectionSpec> selectSet = new ArrayList<SelectionSpec>();

	public ManagedObjectReference getObj() {
		return obj;
	}

	public void setObj(ManagedObjectReference obj) {
		this.obj = obj;
	}

	public Boolean isSkip() {
		return skip;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}

	public List<SelectionSpec> getSelectSet() {
		return selectSet;
	}
}
