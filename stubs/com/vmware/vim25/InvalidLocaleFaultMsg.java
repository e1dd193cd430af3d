// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.InvalidLocaleFaultMsg (vim25 JAX-WS
// binding, not served from Maven Central): the fault a vim25 call throws.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class InvalidLocaleFaultMsg extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidLocaleFaultMsg(String message) {
		super(message);
	}
}
