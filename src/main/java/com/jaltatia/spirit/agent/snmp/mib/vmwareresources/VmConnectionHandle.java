package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

/**
 * A logged-in connection to a vSphere host: the port the calls go through and the service content
 * that names the host's managers.
 */
public class VmConnectionHandle {

	private final VimPortType vimPort;

	private final ServiceContent serviceContent;

	/**
	 * Both values come from one login. Logout must use this service content's session manager on
	 * this same port.
	 */
	public VmConnectionHandle(VimPortType vimPort, ServiceContent serviceContent) {
		this.vimPort = vimPort;
		this.serviceContent = serviceContent;
	}

	public VimPortType getVimPort() {
		return vimPort;
	}

	public ServiceContent getServiceContent() {
		return serviceContent;
	}
}
