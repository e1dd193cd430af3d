// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.VimPortType (vim25 JAX-WS
// binding, not served from Maven Central): the port of the vim25 web service (a JAX-WS port, so also a BindingProvider).
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

import java.util.List;

public interface VimPortType {

	ServiceContent retrieveServiceContent(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

	void login(ManagedObjectReference _this, String userName, String password, String locale)
			throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg;

	void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

	ManagedObjectReference createContainerView(ManagedObjectReference _this, ManagedObjectReference container,
			List<String> type, boolean recursive) throws RuntimeFaultFaultMsg;

	List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;
}
