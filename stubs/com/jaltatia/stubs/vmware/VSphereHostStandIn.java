// Stand-in for a VMware ESX/vSphere host's vim25 web service (https://<host>/sdk), which 006's
// VmwareHelper polls for the VMware resources MIB. It is the port that the stand-in
// com.vmware.vim25.VimService hands out, so the calls stay in the agent's process and no network is
// used. It answers for the hosts of a settings file, read at each connection: the file named by the
// system property vim25.standin.hosts, else vim25-standin.properties in the working folder
// (stubs/vim25-standin.properties is an example). Keys, per host address <ip>:
//   <ip>.user, <ip>.password            credentials that login accepts
//   <ip>.cpuMhz, <ip>.numCpuCores, <ip>.cpuUsage, <ip>.memorySize (bytes), <ip>.memoryUsage (MB)
//   <ip>.sensor.<n>=<type>,<name>,<health>,<reading>,<unitModifier>,<baseUnits>
//       type: fan, power, temperature, voltage, other; health: unknown, green, yellow, red
// A host that is not in the file cannot be reached (WebServiceException, as a refused connection).
package com.jaltatia.stubs.vmware;

import com.vmware.vim25.ArrayOfHostNumericSensorInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ElementDescription;
import com.vmware.vim25.HostNumericSensorInfo;
import com.vmware.vim25.InvalidLocaleFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.WebServiceException;

public class VSphereHostStandIn implements VimPortType, BindingProvider {

	public static final String HOSTS_PROPERTY = "vim25.standin.hosts";

	private static final String HOST_SYSTEM = "HostSystem";

	private final Map<String, Object> requestContext = new HashMap<String, Object>();

	private final Map<String, Object> responseContext = new HashMap<String, Object>();

	/** The settings of the host this port is connected to; null until retrieveServiceContent. */
	private Map<String, String> host;

	private String hostAddress;

	private boolean loggedIn;

	private final List<ManagedObjectReference> views = new ArrayList<ManagedObjectReference>();

	public Map<String, Object> getRequestContext() {
		return requestContext;
	}

	public Map<String, Object> getResponseContext() {
		return responseContext;
	}

	public Binding getBinding() {
		return null;
	}

	/**
	 * Both getEndpointReference methods return null here, whereas a JAX-WS SOAP/HTTP port returns
	 * a W3CEndpointReference for its endpoint.
	 */
	public EndpointReference getEndpointReference() {
		return null;
	}

	public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
		return null;
	}

	public ServiceContent retrieveServiceContent(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		if (!"ServiceInstance".equals(_this.getType())) {
			throw new RuntimeFaultFaultMsg("ManagedObjectNotFound: " + _this.getType());
		}
		Object endpoint = requestContext.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY);
		if (endpoint == null) {
			throw new WebServiceException("no endpoint address set");
		}
		hostAddress = URI.create(endpoint.toString()).getHost();
		host = hostSettings(hostAddress);
		if (host.isEmpty()) {
			throw new WebServiceException("could not connect to " + endpoint + ": no such host in " + hostsFile());
		}
		// Only four references of ServiceContent are filled in; the about info and the other
		// managers that a vSphere host sends stay null.
		ServiceContent content = new ServiceContent();
		content.setSessionManager(ref("SessionManager", "SessionManager"));
		content.setRootFolder(ref("Folder", "ha-folder-root"));
		content.setViewManager(ref("ViewManager", "ViewManager"));
		content.setPropertyCollector(ref("PropertyCollector", "ha-property-collector"));
		return content;
	}

	public void login(ManagedObjectReference _this, String userName, String password, String locale)
			throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg {
		connected();
		if (!"SessionManager".equals(_this.getType())) {
			throw new RuntimeFaultFaultMsg("login on " + _this.getType());
		}
		// The locale argument is ignored here, whereas vSphere rejects an unknown locale with
		// InvalidLocale.
		if (!userName.equals(host.get("user")) || !password.equals(host.get("password"))) {
			throw new InvalidLoginFaultMsg("Cannot complete login due to an incorrect user name or password.");
		}
		loggedIn = true;
	}

	public void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		authenticated();
		loggedIn = false;
		views.clear();
	}

	public ManagedObjectReference createContainerView(ManagedObjectReference _this, ManagedObjectReference container,
			List<String> type, boolean recursive) throws RuntimeFaultFaultMsg {
		authenticated();
		// Only the root folder is accepted as container, and the recursive flag is ignored, so a
		// view of the root always reaches the host.
		if (!"ViewManager".equals(_this.getType()) || !"ha-folder-root".equals(container.getValue())) {
			throw new RuntimeFaultFaultMsg("ManagedObjectNotFound: " + container.getValue());
		}
		ManagedObjectReference view = ref("ContainerView", "session[" + hostAddress + "]view-" + (views.size() + 1));
		if (type.contains(HOST_SYSTEM)) {
			views.add(view);
		}
		return view;
	}

	/**
	 * Reads the asked properties of the one HostSystem an ESX host holds, through a container view
	 * made by createContainerView for that type.
	 */
	public List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		authenticated();
		List<ObjectContent> contents = new ArrayList<ObjectContent>();
		for (PropertyFilterSpec spec : specSet) {
			// Traversal specs and the skip flag of each ObjectSpec are not followed; any
			// HostSystem property spec naming a recorded view gets the one fixed object ha-host,
			// whereas the vSphere property collector walks the traversal specs to find objects.
			boolean throughView = false;
			for (ObjectSpec objectSpec : spec.getObjectSet()) {
				for (ManagedObjectReference view : views) {
					throughView |= view.getValue().equals(objectSpec.getObj().getValue());
				}
			}
			for (PropertySpec propertySpec : spec.getPropSet()) {
				if (!throughView || !HOST_SYSTEM.equals(propertySpec.getType())) {
					continue;
				}
				ObjectContent content = new ObjectContent();
				content.setObj(ref(HOST_SYSTEM, "ha-host"));
				for (String path : propertySpec.getPathSet()) {
					DynamicProperty property = new DynamicProperty();
					property.setName(path);
					property.setVal(value(path));
					content.getPropSet().add(property);
				}
				contents.add(content);
			}
		}
		return contents;
	}

	private Object value(String path) throws InvalidPropertyFaultMsg {
		if ("summary.hardware.cpuMhz".equals(path)) {
			return Integer.valueOf(number("cpuMhz"));
		} else if ("summary.hardware.numCpuCores".equals(path)) {
			return Short.valueOf(number("numCpuCores"));
		} else if ("summary.quickStats.overallCpuUsage".equals(path)) {
			return Integer.valueOf(number("cpuUsage"));
		} else if ("summary.hardware.memorySize".equals(path)) {
			return Long.valueOf(number("memorySize"));
		} else if ("summary.quickStats.overallMemoryUsage".equals(path)) {
			return Integer.valueOf(number("memoryUsage"));
		} else if ("summary.runtime.healthSystemRuntime.systemHealthInfo.numericSensorInfo".equals(path)) {
			ArrayOfHostNumericSensorInfo sensors = new ArrayOfHostNumericSensorInfo();
			for (Map.Entry<String, String> entry : host.entrySet()) {
				if (entry.getKey().startsWith("sensor.")) {
					String[] f = entry.getValue().split(",");
					HostNumericSensorInfo sensor = new HostNumericSensorInfo();
					sensor.setSensorType(f[0].trim());
					sensor.setName(f[1].trim());
					ElementDescription health = new ElementDescription();
					health.setKey(f[2].trim());
					health.setLabel(f[2].trim());
					sensor.setHealthState(health);
					sensor.setCurrentReading(Long.parseLong(f[3].trim()));
					sensor.setUnitModifier(Integer.parseInt(f[4].trim()));
					sensor.setBaseUnits(f.length > 5 ? f[5].trim() : "");
					sensors.getHostNumericSensorInfo().add(sensor);
				}
			}
			return sensors;
		}
		// Only the six paths above are answered, and a missing numeric key gives 0 through number,
		// whereas a vSphere host answers any valid property path and leaves unset values out.
		throw new InvalidPropertyFaultMsg("InvalidProperty: " + path);
	}

	private String number(String key) {
		String value = host.get(key);
		return value == null ? "0" : value.trim();
	}

	private void connected() {
		if (host == null) {
			throw new WebServiceException("not connected: retrieveServiceContent first");
		}
	}

	private void authenticated() throws RuntimeFaultFaultMsg {
		connected();
		if (!loggedIn) {
			throw new RuntimeFaultFaultMsg("NotAuthenticated");
		}
	}

	private static ManagedObjectReference ref(String type, String value) {
		ManagedObjectReference ref = new ManagedObjectReference();
		ref.setType(type);
		ref.setValue(value);
		return ref;
	}

	private static File hostsFile() {
		return new File(System.getProperty(HOSTS_PROPERTY, "vim25-standin.properties"));
	}

	/** The keys of one host, without the "<ip>." prefix, sensors in key order. */
	private static Map<String, String> hostSettings(String address) {
		Properties all = new Properties();
		File file = hostsFile();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				all.load(in);
			} catch (IOException e) {
				throw new WebServiceException("cannot read " + file, e);
			}
		}
		Map<String, String> settings = new TreeMap<String, String>();
		String prefix = address + ".";
		for (String key : all.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				settings.put(key.substring(prefix.length()), all.getProperty(key));
			}
		}
		return settings;
	}
}
