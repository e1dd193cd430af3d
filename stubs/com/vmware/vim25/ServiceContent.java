// Stand-in for VMware's vSphere Web Services SDK type com.vmware.vim25.ServiceContent (vim25 JAX-WS
// binding, not served from Maven Central): the service instance's content: references to its managers.
// Only the members 006's VmwareHelper and the vSphere stand-in call.
package com.vmware.vim25;

public class ServiceContent {

	private ManagedObjectReference sessionManager;
	private ManagedObjectReference rootFolder;
	private ManagedObjectReference viewManager;
	private ManagedObjectReference propertyCollector;

	public ManagedObjectReference getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(ManagedObjectReference sessionManager) {
		this.sessionManager = sessionManager;
	}

	public ManagedObjectReference getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(ManagedObjectReference rootFolder) {
		this.rootFolder = rootFolder;
	}

	public ManagedObjectReference getViewManager() {
		return viewManager;
	}

	public void setViewManager(ManagedObjectReference viewManager) {
		this.viewManager = viewManager;
	}

	public ManagedObjectReference getPropertyCollector() {
		return propertyCollector;
	}

	public void setPropertyCollector(ManagedObjectReference propertyCollector) {
		this.propertyCollector = propertyCollector;
	}
}
