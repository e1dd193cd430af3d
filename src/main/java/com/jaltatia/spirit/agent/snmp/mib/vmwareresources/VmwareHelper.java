package com.jaltatia.spirit.agent.snmp.mib.vmwareresources;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.vmware.vim25.ArrayOfHostNumericSensorInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ElementDescription;
import com.vmware.vim25.HostNumericSensorHealthState;
import com.vmware.vim25.HostNumericSensorInfo;
import com.vmware.vim25.HostNumericSensorType;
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
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.xml.ws.BindingProvider;

import org.snmp4j.agent.mo.DefaultMOTableRow;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Helper class for VMWARE RESOURCES MIB.
 * Objects of this class are used to interact with VMware ESX server
 * and retrieve data like sensor and resource details periodically ( configurable via
 * startup conf setting ), for hosts configured through snmp SETs.
 *
 */
public class VmwareHelper {
	
	private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	
	/**
	 * Single shared instance. getInstance is synchronized so that two first calls cannot create
	 * two helpers.
	 */
	private static VmwareHelper instance = null;
	
	/**
	 * Maps a host index to its details. Every read and write locks this map, and the fetch tasks
	 * lock it too.
	 */
	private HashMap<Integer,HostDetails> hostMap = new HashMap<Integer,HostDetails>();
	
	private static final ManagedObjectReference SVC_INST_REF;
	
	private static final String SVC_INST_NAME = "ServiceInstance";
	
	private static final String NUMERIC_SENSOR_INFO = "summary.runtime.healthSystemRuntime.systemHealthInfo.numericSensorInfo";
	private static final String CPU_MHZ = "summary.hardware.cpuMhz";
	private static final String CPU_NUM_CORES = "summary.hardware.numCpuCores";
	private static final String CPU_USAGE = "summary.quickStats.overallCpuUsage";	
	private static final String MEMORY_SIZE = "summary.hardware.memorySize";
	private static final String MEMORY_USAGE = "summary.quickStats.overallMemoryUsage";
	
	/** array of resource attributes, whose value needs to be read **/
	private static final String[] resourceAttributeArray = { CPU_MHZ, CPU_NUM_CORES, 
																		 CPU_USAGE, MEMORY_SIZE, MEMORY_USAGE };
	/** array of sensor attributes, whose value needs to be read **/
	private static final String[] sensorAttributeArray = { NUMERIC_SENSOR_INFO };
	
	/**
	 * Zero means the delay has not been read yet, and getFetchDelay loads it on first use.
	 */
	private long fetchDelay = 0;
	
	private VmwareHelper() {		
	}
	
	public static synchronized VmwareHelper getInstance() {
		if( null == instance ) 
			instance = new VmwareHelper();
		
		return instance;				
	}	
	
	private class TrustAllTrustManager 
	implements javax.net.ssl.TrustManager,
			javax.net.ssl.X509TrustManager {

		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public void checkServerTrusted(java.security.cert.X509Certificate[] certs,
				String authType)
		throws java.security.cert.CertificateException {
			return;
		}

		public void checkClientTrusted(
				java.security.cert.X509Certificate[] certs, String authType)
		throws java.security.cert.CertificateException {
			return;
		}
	}
	
	   /**
	    * Members of this class are callback handlers that represents the SensorResourceFetchTask 
	    *        class. When this task is started it continuously polls for the Sensor and resource data of the 
	    *        VMWARE Hosts with a fixed interval. 
	    * 
	    */
		public class SensorResourceFetchTask extends TimerTask {
			
			private int hostIndex;
			
			public SensorResourceFetchTask(int hostIndex){
				this.hostIndex = hostIndex;
			}
			
			@Override
			public void run() {
				HostDetails hostDetails = null;
				HashMap<OID, MOTableRow> sensorMap = null;
				HashMap<OID, MOTableRow> resourceMap = null;
			    // Only the lookup holds the lock. Login and the fetches run outside it, so a slow
			    // server does not block add or remove calls.
			    synchronized(hostMap){
			    	hostDetails = hostMap.get(hostIndex);
			    }
				VmConnectionHandle connHandle;
				try {
					connHandle = login(hostDetails);
					// Both getters catch their own errors and return an empty or partial map, so a
					// failed fetch drops this host's missing rows below.
					sensorMap  = getSensorData(hostIndex,connHandle);
					resourceMap = getResourceData(hostIndex,connHandle);
					logout(connHandle);
					synchronized(hostMap){
						// The entry is read again because updateHost may have replaced it while
						// the fetch was running.
						hostDetails = hostMap.get(hostIndex);
						// Rows from the last run that are missing from this run are removed. Rows
						// that are still present are overwritten by the putAll calls below.
						if(null!=hostDetails.getSensorKeySet()){
							for(OID oldKey : hostDetails.getSensorKeySet()){
								if(!sensorMap.containsKey(oldKey)){
									VmwareResMibModel.getInstance().getSensorTable().remove(oldKey);
								}
							}
						}
						if(null!=hostDetails.getResourceKeySet()){
							for(OID oldKey : hostDetails.getResourceKeySet()){
								if(!resourceMap.containsKey(oldKey)){
									VmwareResMibModel.getInstance().getResourceTable().remove(oldKey);
								}
							}
						}
						// The stored key sets are what the next run and the remove methods use to
						// find this host's rows.
						hostDetails.setSensorKeySet(sensorMap.keySet());
						hostDetails.setResourceKeySet(resourceMap.keySet());
					}
					// Keys start with the host index, so rows from different hosts never replace
					// each other.
					VmwareResMibModel.getInstance().getResourceTable().putAll(resourceMap);
					VmwareResMibModel.getInstance().getSensorTable().putAll(sensorMap);
				} catch (RuntimeFaultFaultMsg e) {
					debugLogger.error("Error while logging in to/logging out from vmware server", e);
				} catch (InvalidLoginFaultMsg e) {
					debugLogger.error("Error while logging in to vmware server", e);
				} catch (InvalidLocaleFaultMsg e) {
					debugLogger.error("Error while logging in to vmware server", e);
				}
			}
		}
	   

	static {
		SVC_INST_REF = new ManagedObjectReference();
	}


	/**
	 * Populates the host table and the host map with a fixed set of hosts.
	 * 
	 * @param hostTable
	 */
	public void populateHosts(MOTable hostTable) {
		// Row index and host map key are both idx+1, so host table row n maps to host map entry n.
		// No fetch timer is started for these hosts.
		String [] ips = {"203.0.113.21" , "203.0.113.22" , "203.0.113.23"};
		for(int idx=0; idx < ips.length ; idx++) {
			// Column order: index, address, user name, password, then the value 1.
			Variable [] variables = new Variable[] {	new Integer32(idx+1),
					new IpAddress(ips[idx]),
					new OctetString("root"),
					new OctetString("<password>"),
					new Integer32(1)
			};

			MOTableRow row = new DefaultMOTableRow(new OID(String.valueOf(idx+1)), variables);
			hostTable.addRow(row);
			
			HostDetails hostDetails = new HostDetails();
			hostDetails.setUserName("root");
			hostDetails.setPassword("<password>");
			hostDetails.setIpAddress(ips[idx]);
			hostMap.put(new Integer(idx+1),hostDetails);
			
		}
	}
	
	/**
	  * Trusts all (self-signed) HTTPS certificates.
	  */
	 private void trustAllHttpsCertificates() {
		try {
			javax.net.ssl.TrustManager[] trustAllCerts;
			trustAllCerts = new javax.net.ssl.TrustManager[1];
			javax.net.ssl.TrustManager tm = new TrustAllTrustManager();
			trustAllCerts[0] = tm;
			javax.net.ssl.SSLContext sc 
				= javax.net.ssl.SSLContext.getInstance("SSL");
			javax.net.ssl.SSLSessionContext sslsc = sc.getServerSessionContext();
			sslsc.setSessionTimeout(0);
			sc.init(null, trustAllCerts, null);
			javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(
				sc.getSocketFactory());
		} 
		catch (java.security.KeyManagementException e) {
			throw new RuntimeException(e);
		}
		catch (java.security.NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		catch(java.lang.IllegalArgumentException e) {
			throw new RuntimeException(e);
		}
	 }
	

	/**
	 * Used as first step to connection, wherein the connection towards
	 * ESX server is established using provided user credentials
	 * 
	 * @param hostDetails	host details
	 * @return handle of the established connection
	 * @throws RuntimeFaultFaultMsg
	 * @throws InvalidLoginFaultMsg
	 * @throws InvalidLocaleFaultMsg
	 */
	private VmConnectionHandle login(HostDetails hostDetails)throws RuntimeFaultFaultMsg, InvalidLoginFaultMsg, InvalidLocaleFaultMsg{
		
		// addHost and updateHost schedule a fetch task only when these same checks pass.
		if(hostDetails.getPassword()==null||hostDetails.getUserName()==null||hostDetails.getIpAddress()==null||hostDetails.getIpAddress().length()==0||hostDetails.getUserName().length()==0){
			throw new IllegalArgumentException("Either username/password/address not configured.");
		}			
		
		
			HostnameVerifier hv =
			new HostnameVerifier() {
				public boolean verify(String urlHostName, SSLSession session) {
					return true;
				}
		};
		
		trustAllHttpsCertificates();		
		HttpsURLConnection.setDefaultHostnameVerifier(hv);
		// The static reference is set to the same values on every login, so concurrent logins
		// write identical values.
		SVC_INST_REF.setType(SVC_INST_NAME);
		SVC_INST_REF.setValue(SVC_INST_NAME);
		
		VimService vimService = new  VimService();
		VimPortType vimPort = vimService.getVimPort();
		Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();
		
		ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, "https://"+hostDetails.getIpAddress()+"/sdk");
		// Keeps the session cookie, so calls after login run in the logged-in session.
		ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
		// The service content has to be fetched before login, because it supplies the session
		// manager.
		ServiceContent serviceContent = vimPort.retrieveServiceContent(SVC_INST_REF);
		vimPort.login(serviceContent.getSessionManager(),
						hostDetails.getUserName(),
						hostDetails.getPassword(),
				null);
		return new VmConnectionHandle(vimPort, serviceContent);
		
	}
	
	/**
	 * Used to logout out of connection after getting posted with
	 * required data
	 * 
	 * @param connHandle   Object of VmConnectionHandle basically containing vim service instance.
	 * @throws RuntimeFaultFaultMsg
	 */
	private void logout(VmConnectionHandle connHandle)throws RuntimeFaultFaultMsg{
		if(null!=connHandle.getVimPort()){
			connHandle.getVimPort().logout(connHandle.getServiceContent().getSessionManager());
		}
	}
	/**
	 * Used to retrieve properties of the HostSystem entities of the ESX server
	 * 
	 * @param connHandle  Object of VmConnectionHandle basically containing vim service instance.
	 * @param hostSystemAttributesArr
	 *            List<String> of property paths to read
	 * @return Map<String, Object> of properties desired inside a morefs type
	 */
	private Map<String, Object> getMOREFsInContainerByType(VmConnectionHandle connHandle,
			List<String> hostSystemAttributesArr)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
	
		// Returns property path to value for one HostSystem found under the root folder. A
		// property the host does not report is missing from the map.
		Map<String, Object> propMap = new HashMap<String, Object>();
	
		ManagedObjectReference container = connHandle.getServiceContent().getRootFolder();
		String morefType = "HostSystem";
		
		ManagedObjectReference viewManager = connHandle.getServiceContent().getViewManager();
		// The view is recursive, so HostSystems in nested folders are included.
		ManagedObjectReference containerView = connHandle.getVimPort().createContainerView(viewManager, container, Arrays.asList(morefType), true);
		
		Map<ManagedObjectReference, Map<String, Object>> tgtMoref = new HashMap<ManagedObjectReference, Map<String, Object>>();
		// Create Property Spec
		PropertySpec propertySpec = new PropertySpec();
		// With all set to false, only the listed paths are returned.
		propertySpec.setAll(Boolean.FALSE);
		propertySpec.setType(morefType);
		propertySpec.getPathSet().addAll(hostSystemAttributesArr);
	
		// Now create Object Spec
		TraversalSpec ts = new TraversalSpec();
		// Moves from the ContainerView through its "view" property to the HostSystem objects.
		ts.setName("view");
		ts.setPath("view");
		ts.setSkip(false);
		ts.setType("ContainerView");
		ObjectSpec objectSpec = new ObjectSpec();
                
                objectSpec.setObj(containerView);
                // Skips the view itself, so only objects reached through it are reported.
                objectSpec.setSkip(Boolean.TRUE);
                objectSpec.getSelectSet().add(ts);
                // Create PropertyFilterSpec using the PropertySpec and ObjectPec
                // created above.
                PropertyFilterSpec propertyFilterSpec = new PropertyFilterSpec();
                propertyFilterSpec.getPropSet().add(propertySpec);
                propertyFilterSpec.getObjectSet().add(objectSpec);
                List<PropertyFilterSpec> propertyFilterSpecs = new ArrayList<PropertyFilterSpec>();
                propertyFilterSpecs.add(propertyFilterSpec);
                List<ObjectContent> oCont = connHandle.getVimPort().retrieveProperties(connHandle.getServiceContent().getPropertyCollector(), propertyFilterSpecs);
		
		List<DynamicProperty> dps = null;
               	// Only the first ObjectContent is read. With more than one HostSystem in the view,
               	// only one host's properties are returned.
               	if(null!=oCont && null!=oCont.get(0)){
                dps = oCont.get(0).getPropSet();	
	   			if (dps != null) {
	   				for (DynamicProperty dp : dps) {
	   					propMap.put(dp.getName(), dp.getVal());
	   				}
	   			}
               }
		return propMap;
	}
	
	/**
	 * Used to retrieve CPU related information
	 * 
	 * @param index        index of the current host being queried
	 * @param hostprops    Map<String,Object> of CPU properties retrieved from VMWARE server
	 * @return Variable[]  Array of Variable relating to VM resource attributes
	 */
	private Variable[] getCpuResourceInfo(int index, Map<String, Object> hostprops) {
		// A missing property gives null, and unboxing it throws NullPointerException, which
		// getResourceData catches.
		int cpuMhz      = ((Integer) hostprops.get(CPU_MHZ));
		short cpuCores  = ((Short) hostprops.get(CPU_NUM_CORES));
		int cpuUsage    = ((Integer) hostprops.get(CPU_USAGE));
		
		Variable[] vbs = new Variable[5];
		vbs[0] = new Integer32(index);
		vbs[1] = new OID(JaltatiaVmwareResourcesMib.oidAvVmwareResourceTypeCpu);
		// Usage is passed on as the server reports it. The unit column says MHz.
		vbs[2] = new OctetString(String.valueOf(cpuUsage));
		// Total capacity is clock times cores. For example, 2400 MHz with 8 cores gives "19200".
		vbs[3] = new OctetString(String.valueOf(cpuMhz*cpuCores));
		vbs[4] = new OctetString("MHz");
		
		return vbs;
	}
		
	
	/**
	 * Used to retrieve Memory related information
	 * 
	 * @param index        index of the current host being queried
	 * @param hostprops    Map<String,Object> of Memory properties retrieved from VMWARE server
	 * @return Variable[]  Array of Variable relating to Memory resource attributes
	 */
	private Variable[] getMemoryResourceInfo(int index, Map<String, Object> hostprops) {
		// Bytes to MB, using integer division. For example, 17179869184 bytes gives 16384.
		long memSize = ((Long) hostprops.get(MEMORY_SIZE))/(1024L*1024L);
		int memUsage = ((Integer) hostprops.get(MEMORY_USAGE));
		
		Variable[] vbs = new Variable[5];
		vbs[0] = new Integer32(index);
		vbs[1] = new OID(JaltatiaVmwareResourcesMib.oidAvVmwareResourceTypeMemory);
		vbs[2] = new OctetString(String.valueOf(memUsage));
		vbs[3] = new OctetString(String.valueOf(memSize));
		vbs[4] = new OctetString("MB");
		
		return vbs;
	}
	
	
	/**
	 * Used to retrieve Resources related information
	 * 
	 * @param hostIndex    index of the current host being queried
	 * @param connHandle   Variable of VmConnectionHandle basically containing vim service instance.
	 * @return HashMap<OID, MOTableRow>   Map of Variable relating to VM resource attributes
	 */
	public HashMap<OID, MOTableRow> getResourceData(int hostIndex, VmConnectionHandle connHandle) {
		// Builds two rows keyed by host index then row number: CPU at hostIndex.1 and memory at
		// hostIndex.2. Host 3 gives 3.1 and 3.2. If the memory step fails, the CPU row is still
		// returned.
		HashMap<OID,MOTableRow> resMap = new HashMap<OID,MOTableRow>(); 
		try {
			Map<String, Object> propMap = getMOREFsInContainerByType(connHandle,Arrays.asList(resourceAttributeArray));
	
			if(null!=propMap) {
				Variable[] cpuVbs = getCpuResourceInfo(1, propMap);
			    // The first column value becomes the second part of the row OID.
			    OID cpuOid = new OID().append(hostIndex).append(cpuVbs[0].toInt());
			    resMap.put( cpuOid, new DefaultMOTableRow(cpuOid, cpuVbs) );
			    Variable[] memVbs = getMemoryResourceInfo(2, propMap);
			    OID memOid = new OID().append(hostIndex).append(memVbs[0].toInt());
				resMap.put( memOid, new DefaultMOTableRow(memOid, memVbs) );
			}
		} catch (Exception ex) {
			debugLogger.error("getResourceData error", ex);
		}
		
		
		return resMap;  
	}	
	
	/**
	 * Converts sensor type string, to respective OID
	 * 
	 * @param type
	 * @return OID of sensor type, or null for an unknown or unsupported type
	 */
	private OID getSensorType(String type) {
		// Names are upper-cased before the enum lookup. An unknown name throws
		// IllegalArgumentException, which is caught and gives null, and enum values outside the
		// switch also give null. A null type throws NullPointerException, which is not caught
		// here.
		OID oid = null;
		try {
			HostNumericSensorType numericSensorType = HostNumericSensorType.valueOf(type.toUpperCase());
			
			switch(numericSensorType) {
			case FAN:
				oid = new OID(JaltatiaVmwareResourcesMib.oidAvVmwareSensorTypeFan);
				break;
				
			case POWER:
				oid = new OID(JaltatiaVmwareResourcesMib.oidAvVmwareSensorTypePowerSupply);
				break;
				
			case TEMPERATURE:
				oid = new OID(JaltatiaVmwareResourcesMib.oidAvVmwareSensorTypeTemperature);
				break;
				
			case VOLTAGE:
				oid = new OID(JaltatiaVmwareResourcesMib.oidAvVmwareSensorTypeVoltage);
				break;			
			}
		} catch(IllegalArgumentException e) {
		}
		
 		return oid;
	}
	
	private Integer32 getSensorState(ElementDescription state) {
		// The state is the ordinal of the enum constant, so it depends on the declaration order of
		// HostNumericSensorHealthState. An unknown key throws IllegalArgumentException, which ends
		// the sensor fetch in getSensorData.
		return new Integer32(HostNumericSensorHealthState.valueOf(state.getKey().toUpperCase()).ordinal());
	}
	
	private OctetString getSensorReading(long reading, int unitModifier) {
		// Reading times ten to the power of the modifier. For example, 45 with modifier 2 gives
		// "4500.0". Negative modifiers can show binary rounding digits.
		double value = reading * Math.pow(10.0, unitModifier);
		return new OctetString(String.valueOf(value));
	}
	
	/** Keeps only the part of the sensor name before the "---" separator. */
	private OctetString getSensorName(String sensorName) {
		// For example, "Fan 1 --- x" gives "Fan 1". A name without the separator is kept whole and
		// trimmed.
		return new OctetString(sensorName.split("---")[0].trim());
	}
	
	/**
	 * Used to retrieve sensor related information
	 * 
	 * @param hostIndex    index of the current host being queried
	 * @param connHandle   Variable of VmConnectionHandle basically containing vim service instance.
     * @return snmptable of sensor data for the server configured by user
	 */
	public HashMap<OID, MOTableRow> getSensorData(int hostIndex, VmConnectionHandle connHandle) {
		// Kept sensors are numbered from 1 in server order into rows hostIndex.n. If a sensor is
		// added or dropped earlier in the list, the later sensors' indexes shift. An exception
		// returns the rows built before it.
		HashMap<OID,MOTableRow> sensorMap = new HashMap<OID,MOTableRow>(); 
		try {
			Map<String, Object> hostprops = getMOREFsInContainerByType(connHandle,Arrays.asList(sensorAttributeArray));
		
			Object mo = hostprops.get(NUMERIC_SENSOR_INFO);
			if (null != mo && mo instanceof ArrayOfHostNumericSensorInfo) {
				ArrayOfHostNumericSensorInfo hnsia = 
						(ArrayOfHostNumericSensorInfo) ArrayOfHostNumericSensorInfo.class.cast(mo);
	
				List<HostNumericSensorInfo> sensorList = hnsia.getHostNumericSensorInfo();
				int sensorIdx = 1;
				for (HostNumericSensorInfo sensor : sensorList) {
					Variable[] vbs = new Variable[6];
					OID oid = getSensorType(sensor.getSensorType());
					//ignoring sensors of unknown type or with blank base unit
					if(null!=oid && !sensor.getBaseUnits().isEmpty()){ 
						// The counter goes up only for kept sensors, so the indexes have no gaps.
						vbs[0] = new Integer32(sensorIdx++);
						vbs[1] = oid;
						vbs[2] = getSensorName(sensor.getName());
						vbs[3] = getSensorState(sensor.getHealthState());
						vbs[4] = getSensorReading(sensor.getCurrentReading(), sensor.getUnitModifier());
						vbs[5] = new OctetString(sensor.getBaseUnits());
						OID rowOid =new OID().append(hostIndex).append(vbs[0].toInt());
						sensorMap.put(rowOid, 
								new DefaultMOTableRow(rowOid, vbs));
					}
				}
			}
		} catch (Exception ex) {
			debugLogger.error("getSensorData error", ex);
		}
		
		return sensorMap;
	}


	
	/**
	 * Update the host entry to existing Entry
	 * if resource and sensor data exists , removes it before updating the new entry for the same host
	 * @param hostIndex
	 * @param hostDetails
	 */
	public  void updateHost(int hostIndex, HostDetails hostDetails) {
		// Does nothing when no entry exists for this index. When there is one, its timer is
		// cancelled and its rows are removed before the new details are stored.
		synchronized(hostMap){
			HostDetails existingEntry = hostMap.get(hostIndex);
			if(existingEntry!=null){
				if(existingEntry.getSensorResourceFetchTimer()!=null){
					existingEntry.getSensorResourceFetchTimer().cancel();
				}
				if(null!=existingEntry.getResourceKeySet()){
					Iterator<OID> resKeyIter = existingEntry.getResourceKeySet().iterator();
					SortedMap<OID, MOTableRow> globalResourceMap = VmwareResMibModel.getInstance().getResourceTable();
					while(resKeyIter.hasNext()){
						globalResourceMap.remove(resKeyIter.next());
					}
				}
				if(null!=existingEntry.getSensorKeySet()){
					Iterator<OID> senKeyIter = existingEntry.getSensorKeySet().iterator();
					SortedMap<OID, MOTableRow> globalSensorMap = VmwareResMibModel.getInstance().getSensorTable();
					while(senKeyIter.hasNext()){
						globalSensorMap.remove(senKeyIter.next());
					}
				}
				if(hostDetails.getPassword()!=null && hostDetails.getUserName()!=null && hostDetails.getIpAddress()!=null &&
						hostDetails.getIpAddress().length()!=0 && hostDetails.getUserName().length()!=0){
						// Each host gets its own Timer thread, named after its address. Cancelling
						// the Timer ends that thread.
						Timer sensorResourceFetchTimer = new Timer("vmDataSync-" + hostDetails.getIpAddress());
						// The first fetch runs at once and then repeats every getFetchDelay()
						// milliseconds. Timer.schedule throws IllegalArgumentException for a
						// period of zero or less.
						sensorResourceFetchTimer.schedule(new SensorResourceFetchTask(hostIndex), 0l, getFetchDelay());
						hostDetails.setSensorResourceFetchTimer(sensorResourceFetchTimer);
				}
				hostMap.put(hostIndex,hostDetails);
			}
		}
	}


	/**
	 * Adds a host entry to host map
	 * if a host entry exists , then its just over written with new device values
	 * @param hostIndex
	 * @param hostDetails
	 */
	public void addHost(int hostIndex, HostDetails hostDetails) {
		removeHost(hostIndex); // we need to remove before adding , since removeHost method takes care of removing resource and sensor data while removing
		synchronized(hostMap){
			if(hostDetails.getPassword()!=null && hostDetails.getUserName()!=null && hostDetails.getIpAddress()!=null 
			 && hostDetails.getIpAddress().length()!=0 && hostDetails.getUserName().length()!=0){
					Timer sensorResourceFetchTimer = new Timer("vmDataSync-" + hostDetails.getIpAddress());
					sensorResourceFetchTimer.schedule(new SensorResourceFetchTask(hostIndex), 0l, getFetchDelay());
					hostDetails.setSensorResourceFetchTimer(sensorResourceFetchTimer);
			}
			// The entry is stored even without complete credentials. In that case no timer runs
			// and no rows appear.
			hostMap.put(hostIndex,hostDetails);
		}
	}
	/**
	 * Gives out host host details of a particular index
	 * @param hostIndex
	 * @return
	 */
	public HostDetails getHost(int hostIndex) {
		HostDetails details;
		synchronized(hostMap){
			// Returns the stored object itself, so changes made by the caller affect the shared
			// entry.
			details = hostMap.get(hostIndex);
		}
		return details;
	}
	/**
	 * Removes a host entry from host map ;removes any resource and sensor data of that entry
	 * @param hostIndex
	 */
	public void removeHost(int hostIndex) {
		synchronized(hostMap){
			HostDetails existingEntry = hostMap.get(hostIndex);
			if(existingEntry!=null){
				if(existingEntry.getSensorResourceFetchTimer()!=null){
					// Cancel stops later runs, but does not interrupt a run that is already in
					// progress.
					existingEntry.getSensorResourceFetchTimer().cancel();
				}	
				hostMap.remove(hostIndex);
				if(null!=existingEntry.getResourceKeySet()){
					Iterator<OID> resKeyIter = existingEntry.getResourceKeySet().iterator();
					SortedMap<OID, MOTableRow> globalResourceMap = VmwareResMibModel.getInstance().getResourceTable();
					while(resKeyIter.hasNext()){
						globalResourceMap.remove(resKeyIter.next());
					}
				}
				if(null!=existingEntry.getSensorKeySet()){
					Iterator<OID> senKeyIter = existingEntry.getSensorKeySet().iterator();
					SortedMap<OID, MOTableRow> globalSensorMap = VmwareResMibModel.getInstance().getSensorTable();
					while(senKeyIter.hasNext()){
						globalSensorMap.remove(senKeyIter.next());
					}
				}
			}
		}
	}
	/**
	 * Removes all host entries
	 */
	public void removeAllHosts() {
		synchronized(hostMap){
			for(Iterator<Integer> itr = hostMap.keySet().iterator();itr.hasNext();){
				int hostIndex = itr.next();
				HostDetails existingEntry = hostMap.get(hostIndex);
				if(existingEntry!=null){
					if(existingEntry.getSensorResourceFetchTimer()!=null){
						existingEntry.getSensorResourceFetchTimer().cancel();
					}
					// Removing through the iterator avoids ConcurrentModificationException from
					// the HashMap.
					itr.remove();
					if(null!=existingEntry.getResourceKeySet()){
						Iterator<OID> resKeyIter = existingEntry.getResourceKeySet().iterator();
						SortedMap<OID, MOTableRow> globalResourceMap = VmwareResMibModel.getInstance().getResourceTable();
						while(resKeyIter.hasNext()){
							globalResourceMap.remove(resKeyIter.next());
						}
					}
					if(null!=existingEntry.getSensorKeySet()){
						Iterator<OID> senKeyIter = existingEntry.getSensorKeySet().iterator();
						SortedMap<OID, MOTableRow> globalSensorMap = VmwareResMibModel.getInstance().getSensorTable();
						while(senKeyIter.hasNext()){
							globalSensorMap.remove(senKeyIter.next());
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * The delay is read lazily from the context and is in milliseconds. A configured value of zero
	 * is read again on every call.
	 */
	private long getFetchDelay() {
		if (0  == fetchDelay) {
			fetchDelay = SPIRITContext.getSPIRITContext().getVMWARE_SENSOR_RESOURCES_FETCHDELAY();
		}
		return fetchDelay;
	}
}
