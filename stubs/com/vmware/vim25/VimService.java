// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.VimService (vim25 JAX-WS
// binding, not served from Maven Central): the vim25 JAX-WS service; its port here is the vSphere stand-in
// com.jaltatia.stubs.vmware.VSphereHostStandIn, which answers for the hosts of its settings file.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class VimService {

	public VimPortType getVimPort() {
		return new com.jaltatia.stubs.vmware.VSphereHostStandIn();
	}
}
