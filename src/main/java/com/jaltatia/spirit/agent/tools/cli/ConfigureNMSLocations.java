package com.jaltatia.spirit.agent.tools.cli;

import com.jaltatia.spirit.agent.tools.cli.exceptions.CliException;
import com.jaltatia.spirit.agent.util.TrapUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.TableUtils;
import org.snmp4j.util.ThreadPool;

/**
 * This class has the methods to configure the trap destinations.
 */

public class ConfigureNMSLocations {
	Snmp snmp = null;
	Address targetAddress = null;
	private Address listenAddress;

	private ThreadPool threadPool;
	private MultiThreadedMessageDispatcher dispatcher;
	TransportMapping transport;

	/**
	 * Constructor
	 * @throws IOException 
	 * @throws UnknownHostException 
	 */
	ConfigureNMSLocations() throws UnknownHostException, IOException{
	}

	/**
	 * Close the SNMP session and stop the thread pool
	 * 
	 * @throws IOException
	 */
	private void snmpClose() throws IOException {
		// Requires trapInit to have run, or snmp and threadPool are still null.
		snmp.close();
		threadPool.interrupt();
	}

	/**
	 * Generate the random component of a key change value
	 *
	 * @param length
	 *  number of random bytes
	 * @return random bytes from a cryptographic source
	 */
	private static byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		new SecureRandom().nextBytes(bytes);
		return bytes;
	}

	/**
	 * Set up the trap dispatcher, like transport, threadpool etc.
	 *
	 * @param authProtocol
	 * 	One of MD5 or SHA
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 * 	user name
	 * @param authPass
	 *  authentication password of the user
	 * @param privPass
	 *  privacy password of the user
	 * 
	 * @throws UnknownHostException
	 * @throws IOException 
	 * @throws CliException 
	 */
	private void trapInit(String authProtocol, String privProtocol, String cloneUserName, String authPass,
			String privPass) throws UnknownHostException, IOException, CliException {
		try {

		    USM usm = null;

		    // Five worker threads; with respawn on, a thread that dies is replaced.
		    threadPool = ThreadPool.create("Trap", 5);
		    threadPool.setRespawnThreads(true);
		    dispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());
		    // The snmp4j.listenAddress system property overrides the default UDP port 10164 on the
		    // local host address. A value with a tcp: prefix selects the TCP mapping.
		    listenAddress = GenericAddress.parse(
		    		System.getProperty("snmp4j.listenAddress",
		    				("udp:"+ InetAddress.getLocalHost().getHostAddress()) + "/" +"10164"));

		    if (listenAddress instanceof UdpAddress) {
		    	transport = new DefaultUdpTransportMapping((UdpAddress) listenAddress);
		    } else {
		    	// Any address that is not UDP is cast to TcpAddress, so a parse result of another
		    	// kind fails here.
		    	transport = new DefaultTcpTransportMapping((TcpAddress) listenAddress);
		    }

		    snmp = new Snmp(dispatcher, transport);
		    snmp.getMessageDispatcher().addMessageProcessingModel(new MPv2c());

		    //Add authentication and privacy algorithms
		    SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		    SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());

		    //Add the initial user and the clone-from user
		    usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		    // The "initial" user is MD5/AES-128 and is the security name used by set and addRow,
		    // so requests to the agent go out as this user whatever cloneUserName is.
		    usm.addUser(new OctetString("initial"),           //Adding the initial user
		    		new UsmUser(new OctetString("initial"),
		    				AuthMD5.ID,
		    				new OctetString("PASSWORD_PLACEHOLDER"),
		    				PrivAES128.ID,
		    				new OctetString("PASSWORD_PLACEHOLDER")));

		    //Adding the current user
		    if(cloneUserName != null)
		    {
		    	// authProtocol is dereferenced here, so a non-null cloneUserName requires a
		    	// non-null authProtocol.
		    	if(authProtocol.equalsIgnoreCase("SHA")) {
		    		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
		    		if(privProtocol != null && privProtocol.equalsIgnoreCase("DES")) {
		    			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		    			usm.addUser(new OctetString(cloneUserName),
		    					new UsmUser(new OctetString(cloneUserName),
		    							AuthSHA.ID,
		    							new OctetString(authPass),
		    							PrivDES.ID,
		    							new OctetString(privPass)));
		    		}
		    		else if(privProtocol != null && privProtocol.equalsIgnoreCase("AES")) {
		    			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());
		    			usm.addUser(new OctetString(cloneUserName),
		    					new UsmUser(new OctetString(cloneUserName),
		    							AuthSHA.ID,
		    							new OctetString(authPass),
		    							PrivAES128.ID,
		    							new OctetString(privPass)));
		    		}
		    		else {
		    			usm.addUser(new OctetString(cloneUserName),
		    					new UsmUser(new OctetString(cloneUserName),
		    							AuthSHA.ID,
		    							new OctetString(authPass),
		    							null,
		    							null));
		    		}
		    	}
		    	else {
		    		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		    		if(privProtocol != null && privProtocol.equalsIgnoreCase("DES")) {
		    			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		    			usm.addUser(new OctetString(cloneUserName),
		    					new UsmUser(new OctetString(cloneUserName),
		    							AuthMD5.ID,
		    							new OctetString(authPass),
		    							PrivDES.ID,
		    							new OctetString(privPass)));
		    		}
		    		else if(privProtocol != null && privProtocol.equalsIgnoreCase("AES")) {
		    			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());
		    			usm.addUser(new OctetString(cloneUserName),
		    					new UsmUser(new OctetString(cloneUserName),
		    							AuthMD5.ID,
		    							new OctetString(authPass),
		    							PrivAES128.ID,
		    							new OctetString(privPass)));
		    		}
		    		else {
		    			usm.addUser(new OctetString(cloneUserName),
		    					new UsmUser(new OctetString(cloneUserName),
		    							AuthMD5.ID,
		    							new OctetString(authPass),
		    							null,
		    							null));
		    		}
		    	}
		    }

		    // The USM is added to the global SecurityModels; calling trapInit again adds a new USM
		    // for the same model.
		    SecurityModels.getInstance().addSecurityModel(usm);

		    //Add V3 MP
		    MPv3 mpV3 = new MPv3();
		    mpV3.setSecurityModels(SecurityModels.getInstance());
		    mpV3.setSecurityProtocols(SecurityProtocols.getInstance());
		    snmp.getMessageDispatcher().addMessageProcessingModel(mpV3);

		    // The listener must be running before discovery or requests, because responses arrive
		    // on this transport.
		    snmp.listen();
		}
		catch(Exception e) {
			// Only the message is kept; the cause and stack trace are dropped.
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Compute the authentication key change value (change delta)
	 * 
	 * @param agentIP
	 * 	IP address of the agent
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param oldAuthPass
	 *  old authentication password
	 * @param newAuthPass
	 *  new authentication password
	 * @param authProtocol
	 *  authentication protocol
	 * @return The authentication key change value
	 * @throws IOException
	 * @throws CliException
	 */
	public OctetString getAuthKeyChange(String agentIP, String targetIP, String targetPort, String oldAuthPass,
			String newAuthPass, String authProtocol) throws IOException, CliException {

		try {
			AuthSHA authSHA = null;
			AuthMD5 authMD5 = null;

			// Any value other than "SHA", including "MD5" or an unknown string, falls back to MD5.
			// A null authProtocol throws here and becomes a CliException.
			if(authProtocol.equalsIgnoreCase("SHA"))
				authSHA = new AuthSHA();
			else
				authMD5 = new AuthMD5();

			// find out agent's engine id
			UdpAddress agentAddress = new UdpAddress(agentIP+"/161");
			// Blocks for up to 3000 ms. The old key is localized with the agent's engine ID on
			// port 161, while the new key below uses the target's engine ID.
			byte[] authEngIdByteArr = snmp.discoverAuthoritativeEngineID(agentAddress, 3000);
			OctetString authEngId = new OctetString(authEngIdByteArr);

			// compute old key
			byte[] oldKey;

			if(authProtocol.equalsIgnoreCase("SHA"))
				oldKey = SecurityProtocols.getInstance().passwordToKey(AuthSHA.ID, new OctetString(oldAuthPass), authEngIdByteArr);
			else
				oldKey = SecurityProtocols.getInstance().passwordToKey(AuthMD5.ID, new OctetString(oldAuthPass), authEngIdByteArr);

			// find out manager's engine id
			UdpAddress managerAddress = new UdpAddress(targetIP+"/"+targetPort);
			// For informs the target is the authoritative engine, so the new key must be localized
			// with its engine ID, not the agent's.
			authEngIdByteArr = snmp.discoverAuthoritativeEngineID(managerAddress, 3000);

			// When no engine ID comes back from the local host, one is built locally from
			// TrapUtils.getEngineID, so keys can still be localized. Any other address with no
			// reply leaves the array null.
			if(targetIP.equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress()) && authEngIdByteArr ==null) {
				// setEnterpriseID is static and changes MPv3 for the whole JVM, not just this
				// call.
				MPv3.setEnterpriseID(6889);
				OctetString engIDGenerator = new OctetString(TrapUtils.getEngineID());
				authEngIdByteArr = MPv3.createLocalEngineID(engIDGenerator);
			}

			authEngId = new OctetString(authEngIdByteArr);

			// get deltas
			byte[] changeDeltaByte;

			// compute new key
			if(authProtocol.equalsIgnoreCase("SHA"))	{
				byte[] newKey = SecurityProtocols.getInstance().passwordToKey(AuthSHA.ID,
						new OctetString(newAuthPass),
						authEngIdByteArr);

				// The random part is 20 bytes for SHA and 16 for MD5, matching each digest length,
				// so the delta is random followed by the key XOR digest.
				byte[] random = randomBytes(20);
				changeDeltaByte  = authSHA.changeDelta(oldKey, newKey, random);
			}
			else {
				byte[] newKey = SecurityProtocols.getInstance().passwordToKey(AuthMD5.ID,
						new OctetString(newAuthPass),
						authEngIdByteArr);
				// 16 random bytes match the MD5 digest length.
				byte[] random = randomBytes(16);
				changeDeltaByte   = authMD5.changeDelta(oldKey,  newKey,  random);
			}

			OctetString authKeyChange = new OctetString(changeDeltaByte);

			return authKeyChange;

		}
		catch(Exception e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Refer 'getAuthKeyChange'
	 * @throws CliException 
	 * @throws IOException 
	 * ---
	 * Returns the privacy key change value
	 */
	public OctetString getPrivKeyChange(String agentIP, String targetIP, String targetPort, String oldPrivPass,
			String newPrivPass, String authProtocol, String privProtocol) throws IOException, CliException {

		try {
			AuthSHA authSHA = new AuthSHA();
			AuthMD5 authMD5 = new AuthMD5();

			UdpAddress agentAddress = new UdpAddress(agentIP+"/161");
			byte[] authEngIdByteArr = snmp.discoverAuthoritativeEngineID(agentAddress, 3000);
			OctetString authEngId = new OctetString(authEngIdByteArr);

			byte[] oldKey;

			// The privacy key is derived with both the privacy and auth protocol IDs. Any
			// privProtocol other than "DES" is treated as AES-128.
			if(authProtocol.equalsIgnoreCase("SHA")) {
				if(privProtocol.equalsIgnoreCase("DES"))
					oldKey = SecurityProtocols.getInstance().passwordToKey(PrivDES.ID, AuthSHA.ID, new OctetString(oldPrivPass), authEngIdByteArr);
				else
					oldKey = SecurityProtocols.getInstance().passwordToKey(PrivAES128.ID, AuthSHA.ID, new OctetString(oldPrivPass), authEngIdByteArr);
			}
			else {
				if(privProtocol.equalsIgnoreCase("DES"))
					oldKey = SecurityProtocols.getInstance().passwordToKey(PrivDES.ID, AuthMD5.ID, new OctetString(oldPrivPass), authEngIdByteArr);
				else
					oldKey = SecurityProtocols.getInstance().passwordToKey(PrivAES128.ID, AuthMD5.ID, new OctetString(oldPrivPass),  authEngIdByteArr);
			}

			// find out manager's engine id
			UdpAddress managerAddress = new UdpAddress(targetIP+"/"+targetPort);
			authEngIdByteArr = snmp.discoverAuthoritativeEngineID(managerAddress, 3000);

			if(targetIP.equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress()) && authEngIdByteArr ==null) {
				MPv3.setEnterpriseID(6889);
				OctetString engIDGenerator = new OctetString(TrapUtils.getEngineID());
				authEngIdByteArr = MPv3.createLocalEngineID(engIDGenerator);
			}

			authEngId = new OctetString(authEngIdByteArr);

			// get deltas
			byte[] changeDeltaByte;

			byte[] newKey;

			// compute new key
			if(authProtocol.equalsIgnoreCase("SHA")) {
				if(privProtocol.equalsIgnoreCase("DES"))
					newKey = SecurityProtocols.getInstance().passwordToKey(PrivDES.ID, AuthSHA.ID, new OctetString(newPrivPass), authEngIdByteArr);
				else
					newKey = SecurityProtocols.getInstance().passwordToKey(PrivAES128.ID, AuthSHA.ID, new OctetString(newPrivPass), authEngIdByteArr);

				// The privacy delta is computed with the auth protocol's changeDelta, and 16
				// random bytes are used for both SHA and MD5.
				byte[] random = randomBytes(16);
				changeDeltaByte = authSHA.changeDelta(oldKey, newKey, random);
			}
			else {
				if(privProtocol.equalsIgnoreCase("DES"))
					newKey = SecurityProtocols.getInstance().passwordToKey(PrivDES.ID, AuthMD5.ID, new OctetString(newPrivPass), authEngIdByteArr);
				else
					newKey = SecurityProtocols.getInstance().passwordToKey(PrivAES128.ID, AuthMD5.ID, new OctetString(newPrivPass), authEngIdByteArr);

				byte[] random = randomBytes(16);
				changeDeltaByte   = authMD5.changeDelta(oldKey, newKey, random);
			}

			OctetString privKeyChange = new OctetString(changeDeltaByte);
			return privKeyChange;
		}
		catch(Exception e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Send a SET request to the OID, targetOID, at the local agent
	 *
	 * @param targetOID
	 *  the OID to set
	 * @param targetValue
	 *  the value to set
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 */
	public void set(OID targetOID, Variable targetValue, String cloneUserName, String privProtocol, String snmpType) throws IOException, CliException {
		try {
		    // SET command
		    UdpAddress targetAddress = new UdpAddress("localhost/161");
		 	UserTarget target = new UserTarget();
		 	// One retry with a 1000 ms timeout, so a silent agent takes about two seconds to fail.
		 	target.setRetries(1);
		 	target.setTimeout(1000);
		 	target.setAddress(targetAddress);
		 	// Level 3 with the "initial" user means each request is authenticated and encrypted
		 	// with that user's keys. The cloneUserName, privProtocol and snmpType parameters do
		 	// not affect the request.
		 	target.setSecurityLevel(SecurityLevel.AUTH_PRIV);
		 	target.setSecurityName(new OctetString("initial"));
		 	ScopedPDU command = new ScopedPDU();

	 		command.setType(PDU.SET);
		 	command.add(new VariableBinding(targetOID, targetValue));

		 	// A null ResponseEvent passes without error; only an event with no response PDU counts
		 	// as a timeout failure.
		 	ResponseEvent responseEvent = snmp.send(command, target); // synchronous
		 	if (responseEvent != null) {
		 		PDU responsePDU = responseEvent.getResponse();
		 		if (responsePDU == null) {
		 			// An error status in the response is not checked, so a refused SET still
		 			// returns normally.
		 			throw new CliException("Response Event is null, check if the snmpd service at localhost is running");
		 		}

		 	}

		 }
		catch(Exception e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Common method to add a row
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 * @param agentIP
	 * 	IP address of the agent
	 * @param rowStatusColumnOID
	 *  OID of the row status column of the table
	 * @param rowIndex
	 *  index part of the OID of the row
	 * @param values
	 *  values to be put into the row
	 * @throws IOException
	 * @throws CliException
	 */
	private void addRow(String snmpType, String privProtocol, String cloneUserName, String agentIP, OID rowStatusColumnOID, OID rowIndex, VariableBinding[] values) throws IOException, CliException {
		try {
		    // SET command
		    UdpAddress targetAddress = new UdpAddress(agentIP+"/161");
		 	UserTarget target = new UserTarget();
		 	target.setRetries(1);
		 	// createRow timeouts are 3000 ms with one retry, so a silent agent takes about six
		 	// seconds to fail.
		 	target.setTimeout(3000);
		 	target.setAddress(targetAddress);
		 	target.setSecurityLevel(SecurityLevel.AUTH_PRIV);
		 	target.setSecurityName(new OctetString("initial"));
		 	DefaultPDUFactory pduFactory = new DefaultPDUFactory(PDU.SET);

		 	TableUtils tableUtils = new TableUtils(snmp, pduFactory);
		 	// TableUtils.createRow sends the values together with the row status column in one
		 	// SET.
		 	ResponseEvent responseEvent = tableUtils.createRow(target, rowStatusColumnOID, rowIndex, values);

		 	if (responseEvent != null) {
		 		PDU responsePDU = responseEvent.getResponse();
		 		if (responsePDU == null) {
		 			throw new CliException("Response Event is null, check if the snmpd service at "+agentIP+" is running");
		 		}
		 		// An existing USM user is kept (createAndGo answers inconsistentValue): removeTarget
		 		// leaves the user row, so adding the destination again must still succeed.
		 		if (responsePDU.getErrorStatus() != PDU.noError
		 				&& !(responsePDU.getErrorStatus() == PDU.inconsistentValue
		 					&& rowStatusColumnOID.equals(new OID("1.3.6.1.6.3.15.1.2.2.1.13")))) {
		 			throw new CliException(responsePDU.getErrorStatusText());
		 		}

		 	}
		}

		catch(Exception e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Add a row to snmpNotifyTable (1.3.6.1.6.3.13.1.1)
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void addNotificationRow(String privProtocol, String cloneUserName, String targetIP, int notifyType, String snmpType) throws IOException, CliException {
		try {
			 // snmpNotifyTable row, OIDs and values
			 OID snmpNotifyTag     = new OID("1.3.6.1.6.3.13.1.1.1.2");	// notify tag OID
			 OID snmpNotifyType    = new OID("1.3.6.1.6.3.13.1.1.1.3");	// notify type OID
			 OID rowStatusColumnOID = new OID("1.3.6.1.6.3.13.1.1.1.5");

			 String tagName = targetIP+"_"+snmpType+"_"+notifyType;
			 OctetString name = new OctetString(tagName);
			 OID rowIndex = name.toSubIndex(true);

			 VariableBinding [] values = new VariableBinding[] {
					 	new VariableBinding(snmpNotifyTag, new OctetString(tagName)),
					 	new VariableBinding(snmpNotifyType, new Integer32(notifyType))};

			 addRow(snmpType, privProtocol, cloneUserName, "localhost", rowStatusColumnOID, rowIndex, values);

	   }
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Add a row to snmpTargetAddrTable (1.3.6.1.6.3.12.1.2)
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void addTargetAddressRow(String privProtocol, String cloneUserName, String targetIP, String targetPort, int notifyType, String snmpType) throws IOException, CliException {
		try {
			 // snmpTargetAddrTable row, OIDs and values
			 OID snmpTargetAddrTDomain 		= new OID("1.3.6.1.6.3.12.1.2.1.2");	// transport domain OID
			 OID snmpTargetAddrTAddress 	= new OID("1.3.6.1.6.3.12.1.2.1.3"); 	// transport address OID
			 OID snmpTargetAddrTimeout 		= new OID("1.3.6.1.6.3.12.1.2.1.4"); 	// timeout OID
			 OID snmpTargetAddrRetryCount	= new OID("1.3.6.1.6.3.12.1.2.1.5");	// retry count OID
			 OID snmpTargetAddrTagList 		= new OID("1.3.6.1.6.3.12.1.2.1.6");	// tag list OID
			 OID snmpTargetAddrParams 		= new OID("1.3.6.1.6.3.12.1.2.1.7"); 	// params OID
			 OID snmpTargetAddrStorageType  = new OID("1.3.6.1.6.3.12.1.2.1.8");	// storage type OID
			 OID rowStatusColumnOID = new OID("1.3.6.1.6.3.12.1.2.1.9");

			 // The tag list and params name equal the tag used by addNotificationRow and
			 // addTargetParamsRow. Changing this format in one method alone breaks the link
			 // between the three tables.
			 String tagList = targetIP+"_"+snmpType+"_"+notifyType;
			 String tagParams = targetIP+"_"+snmpType+"_"+notifyType;
			 OctetString name = new OctetString(tagList);
			 // toSubIndex(true) uses the implied-length form, so no length sub-identifier is
			 // prepended. Each delete method must build its index the same way, or DESTROY targets
			 // a different row.
			 OID rowIndex = name.toSubIndex(true);

			 VariableBinding [] values = new VariableBinding[] {
					 	new VariableBinding(snmpTargetAddrTDomain, new OID("1.3.6.1.6.1.1")),
					 	new VariableBinding(snmpTargetAddrTAddress, new OctetString(new UdpAddress(targetIP+"/"+targetPort).getValue())),
					 	new VariableBinding(snmpTargetAddrTimeout, new Integer32(3000)),
					 	new VariableBinding(snmpTargetAddrRetryCount, new Integer32(3)),
					 	new VariableBinding(snmpTargetAddrTagList, new OctetString(tagList)),
					 	new VariableBinding(snmpTargetAddrParams, new OctetString(tagParams)),
					 	new VariableBinding(snmpTargetAddrStorageType, new Integer32(3))};

			 addRow(snmpType, privProtocol, cloneUserName, "localhost", rowStatusColumnOID, rowIndex, values);
	   }
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Add a row to snmpTargetParamsTable (1.3.6.1.6.3.12.1.3)
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void addTargetParamsRow(String privProtocol, String cloneUserName, String targetIP, int notifyType, String snmpType, String securityName) throws IOException, CliException {

		try {
				// snmpTargetParamsTable row, OIDs and values
				OID snmpTargetParamsMPModel							= new OID("1.3.6.1.6.3.12.1.3.1.2");			// MP model OID
				OID snmpTargetParamsSecurityModel				= new OID("1.3.6.1.6.3.12.1.3.1.3"); 			// security model OID
				OID snmpTargetParamsSecurityName				= new OID("1.3.6.1.6.3.12.1.3.1.4");			// security name OID
				OID snmpTargetParamsSecurityLevel				= new OID("1.3.6.1.6.3.12.1.3.1.5"); 			// security level OID
				OID snmpTargetParamsStorageType				    = new OID("1.3.6.1.6.3.12.1.3.1.6");			// params storage type OID
				OID rowStatusColumnOID							= new OID("1.3.6.1.6.3.12.1.3.1.7");


				String tagName = targetIP+"_"+snmpType+"_"+notifyType;

				OctetString name = new OctetString(tagName);
				OID rowIndex = name.toSubIndex(true);

				VariableBinding [] values = null ;
				//Row values for snmpv3 trap and inform
				if(snmpType.equalsIgnoreCase("v3")) {
					//Row values for snmpv3 with priv protocol
					if(privProtocol != null && (privProtocol.equalsIgnoreCase("DES") || privProtocol.equalsIgnoreCase("AES"))) {
						values = new VariableBinding[] { new VariableBinding(snmpTargetParamsMPModel,new Integer32(3)),
								  	 						//MP Model = v3
								 	 						 new VariableBinding(snmpTargetParamsSecurityModel,new Integer32(3)),   //Security Model = usm
								 	 						 new VariableBinding(snmpTargetParamsSecurityName,new OctetString(securityName)),
								 	 						 new VariableBinding(snmpTargetParamsSecurityLevel, new Integer32(3)),  //Security Level = authPriv
								 	 						 new VariableBinding(snmpTargetParamsStorageType, new Integer32(3))};   //Storage Type = non Volatile
					}

					//Row values for snmpv3 with no priv protocol
					else {
						 values = new VariableBinding[] { new VariableBinding(snmpTargetParamsMPModel,new Integer32(3)),       //MP Model = v3
		 	 						 new VariableBinding(snmpTargetParamsSecurityModel,new Integer32(3)),   //Security Model = usm
		 	 						 new VariableBinding(snmpTargetParamsSecurityName,new OctetString(securityName)),
		 	 						 new VariableBinding(snmpTargetParamsSecurityLevel, new Integer32(2)),  //Security Level = authNoPriv
		 	 						 new VariableBinding(snmpTargetParamsStorageType, new Integer32(3))};   //Storage Type = non Volatile
					}
				}
				//Row values for SNMP v2 trap and inform
				else {
					 values = new VariableBinding[] { new VariableBinding(snmpTargetParamsMPModel,new Integer32(1)),       //MP Model = v2c
 	 						 new VariableBinding(snmpTargetParamsSecurityModel,new Integer32(2)),   //Security Model = v2c
 	 						 new VariableBinding(snmpTargetParamsSecurityName,new OctetString(securityName)),
 	 						 new VariableBinding(snmpTargetParamsSecurityLevel, new Integer32(1)),  //Security Level = noAuthNoPriv
 	 						 new VariableBinding(snmpTargetParamsStorageType, new Integer32(3))};   //Storage Type = non Volatile

				}

				addRow(snmpType, privProtocol, cloneUserName, "localhost", rowStatusColumnOID, rowIndex, values);

		}

		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Fetch the CloneFromOID
	 * which is 1.3.6.1.6.3.15.1.2.2.1.4 appended with the agent's engine id and the user name
	 * 
	 * @param agentIP
	 * 	IP of the agent
	 * @param cloneFromUserName
	 * 	Name of the clone-from user
	 * @return the CloneFromOID
	 * @throws IOException
	 */
	public OID getCloneFromOID (String agentIP, String cloneFromUserName) throws IOException {

		OID cloneFromOID = new OID("1.3.6.1.6.3.15.1.2.2.1.4");

		targetAddress = new UdpAddress(agentIP+"/161");
		byte[] authEngIdByteArr = snmp.discoverAuthoritativeEngineID(targetAddress, 3000);
		OctetString authEngId = new OctetString(authEngIdByteArr);

		OID rowIndex = createIndex(authEngId, new OctetString(cloneFromUserName));

		return cloneFromOID.append(rowIndex);
	}

	/**
	 * Add a row to vacmSecurityToGroupTable (1.3.6.1.6.3.16.1.2)
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 * @param agentIP
	 * 	IP address of the agent
	 * @param securityName
	 * 	User name
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void addVacmSecurityToGroupEntry(String privProtocol, String cloneUserName, String agentIP, String securityName, String snmpType) throws IOException, CliException {
		try {
			// vacmSecurityToGroupTable row, OIDs and values
			OID vacmGroupName                 = new OID("1.3.6.1.6.3.16.1.2.1.3");  // group name OID
			OID vacmSecurityToGroupStorageType = new OID("1.3.6.1.6.3.16.1.2.1.4"); // row storage type OID
			OID vacmSecurityToGroupStatus      = new OID("1.3.6.1.6.3.16.1.2.1.5"); // row status OID

			// index for vacmSecurityToGroupTable entry
			OID rowIndex = (new OID(Integer.toString(3))).append(new OctetString(securityName).toSubIndex(false));

			// row values
			VariableBinding[] values = new VariableBinding[] {
							new VariableBinding(vacmGroupName, new OctetString("grp"+securityName)), 		// group name
							new VariableBinding(vacmSecurityToGroupStorageType, new Integer32(4)), 			// storage type
			};

			addRow(snmpType, privProtocol, cloneUserName, agentIP, vacmSecurityToGroupStatus, rowIndex, values);
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}

	}

	/**
	 * Add a row to vacmAccessTable (1.3.6.1.6.3.16.1.4)
	 * @param privProtocol
	 * 	One of DES or AES or NONE
	 * @param cloneUserName
	 *  the clone-from user name used to communicate with the local agent
	 * @param agentIP
	 * 	IP address of the agent
	 * @param securityName
	 * 	User name
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void addVacmAccessEntry(String privProtocol, String cloneUserName, String agentIP, String securityName, String snmpType) throws IOException, CliException {
		try {
			// vacmAccessTable row, OIDs and values
			OID vacmAccessContextMatch     = new OID("1.3.6.1.6.3.16.1.4.1.4");  // row context match view OID
			OID vacmAccessReadViewName     = new OID("1.3.6.1.6.3.16.1.4.1.5");  // row read OID
			OID vacmAccessWriteViewName    = new OID("1.3.6.1.6.3.16.1.4.1.6");  // row write OID
			OID vacmAccessNotifyViewName   = new OID("1.3.6.1.6.3.16.1.4.1.7");  // row notify OID
			OID vacmAccessStorageType      = new OID("1.3.6.1.6.3.16.1.4.1.8");  // row storage type OID
			OID vacmAccessStatus           = new OID("1.3.6.1.6.3.16.1.4.1.9");  // row status OID

			// index for vacmAccessTable entry
			OID rowIndex = (new OctetString("grp"+securityName)).toSubIndex(false).append(new OID("0.3.2"));

			// row values
			VariableBinding[] values = new VariableBinding[] { new VariableBinding(vacmAccessContextMatch, new Integer32(2)),     	// context match
															new VariableBinding(vacmAccessReadViewName, new OctetString("_all_")),       			// row read
															new VariableBinding(vacmAccessWriteViewName, new OctetString("_all_")),      			// row write
							new VariableBinding(vacmAccessNotifyViewName, new OctetString("_all_")),     		// row notify view
							new VariableBinding(vacmAccessStorageType, new Integer32(4)),               		// storage type
			};

			addRow(snmpType, privProtocol, cloneUserName, agentIP, vacmAccessStatus, rowIndex, values);
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}

	}

	/**
	 * Add a row to usmUserTable (1.3.6.1.6.3.15.1.2)
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param cloneFromUser
	 *  SnmpUser, which will be cloned, encapsulates username, authentication protocol, 
	 *       authentication password, privacy protocol, privacy password
	 * @param newUser
	 * 	SnmpUser, new SNMP user that will be created based on cloneFromUser
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void addUserRow(String targetIP, String targetPort, SnmpUser cloneFromUser, SnmpUser newUser, String snmpType) throws IOException, CliException{
		try {
			// Auth and privacy deltas are computed before the row values are built; each call runs
			// its own engine ID discovery on the network.
			OctetString authKeyChange = getAuthKeyChange("localhost", targetIP, targetPort, cloneFromUser.getAuthPass(), newUser.getAuthPass(), cloneFromUser.getAuthProtocol());
		
			//Row values for a user with priv protocol
			if(cloneFromUser.getPrivProtocol() != null && (cloneFromUser.getPrivProtocol().equalsIgnoreCase("DES") || cloneFromUser.getPrivProtocol().equalsIgnoreCase("AES"))) {
				OctetString privKeyChange = getPrivKeyChange("localhost", targetIP, targetPort, cloneFromUser.getPrivPass(), newUser.getPrivPass(), cloneFromUser.getAuthProtocol(), cloneFromUser.getPrivProtocol());
				
				// usmUserTable row, OIDs and values
				OID usmUserCloneFrom        = new OID("1.3.6.1.6.3.15.1.2.2.1.4");  // clone from OID
				OID usmUserAuthKeyChange    = new OID("1.3.6.1.6.3.15.1.2.2.1.6");  // authKeyChange OID
				OID usmUserPrivKeyChange    = new OID("1.3.6.1.6.3.15.1.2.2.1.9");  // privKeyChange OID
				OID usmUserStorageType      = new OID("1.3.6.1.6.3.15.1.2.2.1.12"); // Storage Type OID
				OID rowStatusColumnOID   	= new OID("1.3.6.1.6.3.15.1.2.2.1.13"); // row status OID
				
			
				targetAddress = new UdpAddress(targetIP+"/"+targetPort);
				// Discovery against the target decides the row index, so the new user is keyed to
				// the target's engine ID; the clone-from OID below still uses the local agent's.
				byte[] authEngIdByteArr = snmp.discoverAuthoritativeEngineID(targetAddress, 3000);

				if(targetIP.equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress()) && authEngIdByteArr ==null) {
					MPv3.setEnterpriseID(6889);
					OctetString engIDGenerator = new OctetString(TrapUtils.getEngineID());
					authEngIdByteArr = MPv3.createLocalEngineID(engIDGenerator);
				}
				// create index
				OctetString authEngId = new OctetString(authEngIdByteArr);
				OID rowIndex = createIndex(authEngId, new OctetString(newUser.getUserName()));
	
				// row values
				VariableBinding[] values = new VariableBinding[] {
						new VariableBinding(usmUserCloneFrom, getCloneFromOID("localhost", cloneFromUser.getUserName())),   // clone from oid
						new VariableBinding(usmUserAuthKeyChange, authKeyChange),			                               // auth key change
						new VariableBinding(usmUserPrivKeyChange, privKeyChange),										   // priv key change
						new VariableBinding(usmUserStorageType, new Integer32(3)),						                   // storage type,
				};
							
				// The row is always written on the local agent, although its index may carry a
				// remote engine ID.
				addRow(snmpType, cloneFromUser.getPrivProtocol(), cloneFromUser.getUserName(), "localhost", rowStatusColumnOID, rowIndex, values);
			}
			
			//Row values for a user with no priv protocol
			else {
				 // usmUserTable row, OIDs and values
				OID usmUserCloneFrom	 	= new OID("1.3.6.1.6.3.15.1.2.2.1.4");  // clone from OID
				OID usmUserAuthKeyChange    = new OID("1.3.6.1.6.3.15.1.2.2.1.6");  // authKeyChange OID
				OID usmUserStorageType      = new OID("1.3.6.1.6.3.15.1.2.2.1.12");	// storage Type OID
				OID rowStatusColumnOID 		= new OID("1.3.6.1.6.3.15.1.2.2.1.13");	// row status OID

				targetAddress = new UdpAddress(targetIP+"/"+targetPort);
				// When no engine ID comes back from the local host, one is built locally as in the
				// privacy branch.
				byte[] authEngIdByteArr = snmp.discoverAuthoritativeEngineID(targetAddress, 3000);

				if(targetIP.equalsIgnoreCase(InetAddress.getLocalHost().getHostAddress()) && authEngIdByteArr ==null) {
					MPv3.setEnterpriseID(6889);
					OctetString engIDGenerator = new OctetString(TrapUtils.getEngineID());
					authEngIdByteArr = MPv3.createLocalEngineID(engIDGenerator);
				}

				// create index
				OctetString authEngId = new OctetString(authEngIdByteArr);
				OID rowIndex = createIndex(authEngId, new OctetString(newUser.getUserName()));
	
				// row values
				VariableBinding[] values = new VariableBinding[] {
						new VariableBinding(usmUserCloneFrom, getCloneFromOID("localhost", cloneFromUser.getUserName())),   // clone from oid
						new VariableBinding(usmUserAuthKeyChange, authKeyChange),			                               // auth key change
						new VariableBinding(usmUserStorageType, new Integer32(3)),						                   // storage type,
				};
				addRow(snmpType, cloneFromUser.getPrivProtocol(), cloneFromUser.getUserName(), "localhost", rowStatusColumnOID, rowIndex, values);
			}
		}
		
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}
	
	/**
	 * Create the index with engine ID and user name as sub-elements
	 * @param engineID
	 *  Engine ID of the SNMP user
	 * @param userName
	 *  user name of the SNMP user
	 * @return index created with engine ID and user name as sub-elements
	 * @throws IOException
	 */
	private OID createIndex(OctetString engineID, OctetString userName) throws IOException{
		// Both parts use the length-prefixed form, because engine ID and user name are two
		// variable-length index parts and the agent needs the lengths to split them.
		OID index = engineID.toSubIndex(false);
		// OID.append changes index in place, so the returned object already holds both parts.
		index.append(userName.toSubIndex(false));
		return index;
	}
	
	/**
	 * Create a SNMPGet user by cloning cloneFromUser.
	 * This new user will be added to the usmUserTable of the local agent
	 * 
	 * @param cloneFromUser
	 *  SnmpUser, which will be cloned, encapsulates username, authentication protocol, 
	 *       authentication password, privacy protocol, privacy password
	 * @param newUser
	 * 	SnmpUser, new SNMP user that will be created based on cloneFromUser
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void createGetUser(SnmpUser cloneFromUser, SnmpUser newUser, String snmpType) throws IOException, CliException {
		try {
			addUserRow("localhost", "161", cloneFromUser, newUser, snmpType);
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}

	/**
	 * Create a SNMPInform user by cloning cloneFromUser, using the engine id
	 * of the remote target
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param cloneFromUser
	 *   SNMP user, (to be cloned) of the local agent; used to set up configs
	 * @param newUser
	 * 	SnmpUser, new SNMP user that will be created based on cloneFromUser
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void createInformUser(String targetIP, String targetPort, SnmpUser cloneFromUser, SnmpUser newUser, String snmpType) throws IOException, CliException {

		try {
			addUserRow(targetIP, targetPort, cloneFromUser, newUser, snmpType);
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}
	
	
	/**
	 * Remove the snmpget user
	 * @param userName 
	 *  username of the user
	 * @param cloneUserName
	 *  clone-from username
	 * @param privProtocol
	 *  privProtocol of the cloneFrom user
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void deleteGetUser(String userName, String cloneUserName, String privProtocol, String snmpType) throws IOException, CliException {
		try {
			deleteUserRow("localhost","161",userName, cloneUserName, privProtocol, snmpType);
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}
	
	/**
	 * Remove the inform user
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param userName 
	 *  username of the user
	 * @param cloneUserName
	 *  clone-from username
	 * @param privProtocol
	 *  privProtocol of the cloneFrom user
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void deleteInformUser(String targetIP, String targetPort, String userName, String cloneUserName, String privProtocol, String snmpType) throws IOException, CliException {
		try {
			deleteUserRow(targetIP,targetPort,userName,cloneUserName,privProtocol,snmpType);
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}
	}
	
	/**
	 * Remove a row from the usmUserTable
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param userName 
	 *  username of the user
	 * @param cloneUserName
	 *  clone-from username
	 * @param privProtocol
	 *  privProtocol of the cloneFrom user
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @throws IOException
	 * @throws CliException
	 */
	public void deleteUserRow(String targetIP, String targetPort, String userName, String cloneUserName, String privProtocol, String snmpType) throws IOException, CliException {
		try {
			// OIDs
			OID usmUserStatus		= new OID("1.3.6.1.6.3.15.1.2.2.1.13");
			Integer32 DESTROY       = new Integer32(6);

			UdpAddress agentAddress = new UdpAddress(targetIP+"/"+targetPort);
			byte[] authEngIdByteArr = snmp.discoverAuthoritativeEngineID(agentAddress, 3000);  // get agent engine ID
			OctetString authEngId = new OctetString(authEngIdByteArr);

			// add index to OID...
			OID rowIndex = createIndex(authEngId, new OctetString(userName));
			// append changes usmUserStatus in place; the OID sent by set is the column plus the
			// row index.
			usmUserStatus.append(rowIndex);

			// ...and remove it
			set(usmUserStatus, DESTROY, cloneUserName, privProtocol, snmpType);  // delete row
		}
		catch(CliException e) {
			throw new CliException(e.getMessage());
		}

	}

	/**
	 * Remove a row from the snmpNotifyTable
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @param cloneUserName
	 *  clone-from username
	 * @param privProtocol
	 *  privProtocol of the cloneFrom user
	 * @throws IOException
	 * @throws CliException
	 */
    public void deleteNotificationRow(String targetIP, int notifyType, String snmpType, String cloneUserName, String privProtocol) throws IOException, CliException {
	   try{
		   // row status column OID and set to DESTROY
		   OID snmpNotifyRowStatus = new OID("1.3.6.1.6.3.13.1.1.1.5"); // row status OID
		   Integer32 DESTROY = new Integer32(6);

		   // create index and add it to OID
		   String tagName = targetIP+"_"+snmpType+"_"+notifyType;
		   OctetString name = new OctetString(tagName);
		   OID rowIndex = name.toSubIndex(true);
		   snmpNotifyRowStatus.append(rowIndex); // add to OID

		   // set command to remove row
		   set(snmpNotifyRowStatus, DESTROY, cloneUserName, privProtocol, snmpType); // delete row
        }
	    catch(CliException e) {
		   throw new CliException(e.getMessage());
	    }
    }

    /**
	 * Remove a row from the snmpTargetAddrTable (1.3.6.1.6.3.12.1.2)
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @param cloneUserName
	 *  clone-from username
	 * @param privProtocol
	 *  privProtocol of the cloneFrom user
	 * @throws IOException
	 * @throws CliException
	 */
    public void deleteTargetAddressRow(String targetIP, String targetPort, int notifyType, String snmpType, String cloneUserName, String privProtocol) throws IOException, CliException {

       try {
    	   // row status column OID and set to DESTROY
       	   OID snmpTargetAddrRowStatus 	= new OID("1.3.6.1.6.3.12.1.2.1.9");    // row status OID
       	   Integer32 DESTROY = new Integer32(6);

       	   // create index and add it to OID
       	   String tagList = targetIP+"_"+snmpType+"_"+notifyType;
       	   OctetString name = new OctetString(tagList);
       	   OID rowIndex = name.toSubIndex(true);
       	   snmpTargetAddrRowStatus.append(rowIndex); // add to OID

       	   // set command to remove row
       	   set(snmpTargetAddrRowStatus, DESTROY, cloneUserName, privProtocol, snmpType);  // delete row
	   }

       catch(CliException e) {
    	   throw new CliException(e.getMessage());
       }
    }

    /**
	 * Remove a row from the snmpTargetParamsTable (1.3.6.1.6.3.12.1.3)
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param snmpType
	 * 	SNMP version - "v2c" or "v3"
	 * @param cloneUserName
	 *  clone-from username
	 * @param privProtocol
	 *  privProtocol of the cloneFrom user
	 * @throws IOException
	 * @throws CliException
	 */
    public void deleteTargetParamsRow(String targetIP, int notifyType, String snmpType, String cloneUserName, String privProtocol) throws IOException, CliException{
       try{
		   // row status column OID and set to DESTROY
		   OID snmpTargetParamsRowStatus 	= new OID("1.3.6.1.6.3.12.1.3.1.7");    // row status OID
		   Integer32 DESTROY = new Integer32(6);

		   // create index and add it to OID
		   String tagName = targetIP+"_"+snmpType+"_"+notifyType;
		   OctetString name = new OctetString(tagName);
		   OID rowIndex = name.toSubIndex(true);
		   snmpTargetParamsRowStatus.append(rowIndex); // add to OID

		   // set command to remove row
		   set(snmpTargetParamsRowStatus, DESTROY, cloneUserName, privProtocol, snmpType);  // delete row

  	  }
      catch(CliException e) {
    	   throw new CliException(e.getMessage());
       }
      }

    /**
	 * Create a trap/inform destination
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param snmpType
	 *  SNMP version, can be v2c or v3
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param cloneFromUser
	 *  SnmpUser, which will be cloned, encapsulates username, authentication protocol, 
	 *       authentication password, privacy protocol, privacy password
	 * @param newUser
	 * 	SnmpUser, new SNMP user that will be created based on cloneFromUser
	 * @param community
	 * 	community name in case of SNMPv2c
	 * @throws IOException
	 * @throws CliException
	 */
	public void createTarget(String targetIP, String targetPort, String snmpType, int notifyType, SnmpUser cloneFromUser, SnmpUser newUser, String community) throws IOException, CliException {
		// A v3 target needs the clone-from user registered in the USM before the user row is
		// created; inform targets get a user keyed to the target's engine ID, traps one keyed to
		// the local agent.
		if(snmpType.equalsIgnoreCase("v3")) {
			
			//Prepare snmp dispatcher
			trapInit(cloneFromUser.getAuthProtocol(), cloneFromUser.getPrivProtocol(), cloneFromUser.getUserName(), cloneFromUser.getAuthPass(), cloneFromUser.getPrivPass());
			
			if(notifyType == 2)
				createInformUser(targetIP, targetPort, cloneFromUser, newUser, snmpType);
			else
				createGetUser(cloneFromUser, newUser, snmpType);
		}
		
		if(snmpType.equalsIgnoreCase("v3")) {
			// Each row is destroyed first so that adding it again does not collide with an
			// existing row of the same index. set does not fail when the row is missing.
			deleteTargetAddressRow(targetIP, targetPort, notifyType, snmpType, cloneFromUser.getUserName(), cloneFromUser.getPrivProtocol());

			addTargetAddressRow(cloneFromUser.getPrivProtocol(), cloneFromUser.getUserName(), targetIP, targetPort, notifyType, snmpType);

			deleteTargetParamsRow(targetIP, notifyType, snmpType, cloneFromUser.getUserName(), cloneFromUser.getPrivProtocol());

			// The params row's security name is the new user's name, linking the target to the
			// user created above.
			addTargetParamsRow(cloneFromUser.getPrivProtocol(), cloneFromUser.getUserName(), targetIP, notifyType, snmpType, newUser.getUserName());

			deleteNotificationRow(targetIP, notifyType, snmpType, cloneFromUser.getUserName(), cloneFromUser.getPrivProtocol());

			addNotificationRow(cloneFromUser.getPrivProtocol(), cloneFromUser.getUserName(), targetIP, notifyType, snmpType);
		}
		else {
			
			//Prepare snmp dispatcher
			trapInit(null, null, null, null, null);
			
			deleteTargetAddressRow(targetIP, targetPort, notifyType, snmpType, null, null);

			addTargetAddressRow(null, null, targetIP, targetPort, notifyType, snmpType);

			deleteTargetParamsRow(targetIP, notifyType, snmpType, null, null);

			// In v2c the community string becomes the security name.
			addTargetParamsRow(null, null, targetIP, notifyType, snmpType, community);

			deleteNotificationRow(targetIP, notifyType, snmpType, null, null);

			addNotificationRow(null, null, targetIP, notifyType, snmpType);
		}
		
	    // Reached only when every step succeeds; an exception skips the close and leaves the
	    // session and thread pool running.
	    snmpClose();
	}

	/**
	 * Remove a trap/inform destination
	 * 
	 * @param targetIP
	 * 	IP address of the trap/inform destination (remote target)
	 * @param targetPort
	 * 	port no of the trap/inform destination (remote target)
	 * @param snmpType
	 *  SNMP version, can be v2c or v3
	 * @param notifyType
	 *  type of the notification, trap - 1, inform - 2
	 * @param userName
	 *  username of the user
	 * @param cloneUserName
	 *  the clone-from username used in the snmp4j dispatcher
	 * @param privProtocol
	 *  privacy protocol of the clone-from user
	 * @throws IOException
	 * @throws CliException
	 */
	public void removeTarget(String targetIP, String targetPort, String snmpType, int notifyType, String userName, String cloneUserName, String privProtocol) throws IOException, CliException {
		
		//Prepare snmp dispatcher
		if(snmpType.equalsIgnoreCase("v3"))
			trapInit("MD5", "AES", "initial", "PASSWORD_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
		else
			trapInit(null, null, null, null, null);
		
		deleteTargetAddressRow(targetIP, targetPort, notifyType, snmpType, cloneUserName, privProtocol);

		deleteTargetParamsRow(targetIP, notifyType, snmpType, cloneUserName, privProtocol);

		deleteNotificationRow(targetIP, notifyType, snmpType, cloneUserName, privProtocol);

		snmpClose();
		

	}

	/**
	 * Main method from where the entire executions and method calls are being done
	 * 
	 * @param args
	 */
	public static void main(String args[]) {

		try {

			ConfigureNMSLocations configureNMSLocations = new ConfigureNMSLocations();

			SnmpUser cloneUser_MD5_AES = new SnmpUser();
			cloneUser_MD5_AES.setUserName("initial_md5_aes");
			cloneUser_MD5_AES.setAuthProtocol("MD5");
			cloneUser_MD5_AES.setAuthPass("PASSWORD_PLACEHOLDER");
			cloneUser_MD5_AES.setPrivProtocol("AES");
			cloneUser_MD5_AES.setPrivPass("PASSWORD_PLACEHOLDER");
			
			SnmpUser cloneUser_MD5_DES = new SnmpUser();
			cloneUser_MD5_DES.setUserName("initial_md5_des");
			cloneUser_MD5_DES.setAuthProtocol("MD5");
			cloneUser_MD5_DES.setAuthPass("PASSWORD_PLACEHOLDER");
			cloneUser_MD5_DES.setPrivProtocol("DES");
			cloneUser_MD5_DES.setPrivPass("PASSWORD_PLACEHOLDER");
			
			SnmpUser cloneUser_SHA_AES = new SnmpUser();
			cloneUser_SHA_AES.setUserName("initial_sha_aes");
			cloneUser_SHA_AES.setAuthProtocol("SHA");
			cloneUser_SHA_AES.setAuthPass("PASSWORD_PLACEHOLDER");
			cloneUser_SHA_AES.setPrivProtocol("AES");
			cloneUser_SHA_AES.setPrivPass("PASSWORD_PLACEHOLDER");
			
			SnmpUser cloneUser_SHA_DES = new SnmpUser();
			cloneUser_SHA_DES.setUserName("initial_sha_des");
			cloneUser_SHA_DES.setAuthProtocol("SHA");
			cloneUser_SHA_DES.setAuthPass("PASSWORD_PLACEHOLDER");
			cloneUser_SHA_DES.setPrivProtocol("DES");
			cloneUser_SHA_DES.setPrivPass("PASSWORD_PLACEHOLDER");
			
			SnmpUser cloneUser_MD5_NONE = new SnmpUser();
			cloneUser_MD5_NONE.setUserName("initial_md5_none");
			cloneUser_MD5_NONE.setAuthProtocol("MD5");
			cloneUser_MD5_NONE.setAuthPass("PASSWORD_PLACEHOLDER");
			
			SnmpUser cloneUser_SHA_NONE = new SnmpUser();
			cloneUser_SHA_NONE.setUserName("initial_sha_none");
			cloneUser_SHA_NONE.setAuthProtocol("SHA");
			cloneUser_SHA_NONE.setAuthPass("PASSWORD_PLACEHOLDER");
		

			//Trap remove
			if(args[0].equalsIgnoreCase("remove")) {

				//Remove trap
				if(args.length==4) {
					String version 	 = args[1];
					String targetIP = args[2];
					String targetPort = args[3];
					// Trap removal passes notify type 1, so the row indexes are built as
					// "<targetIP>_<version>_1" and must match what createTarget used when adding.
					configureNMSLocations.removeTarget(targetIP, targetPort, version, 1, "initial", "initial", "AES");
					System.out.println(version+" trap destination("+targetIP+") removed");
				}

				//Remove inform
				else if(args.length==5) {
					String version = args[1];
					String targetIP = args[2];
					String targetPort = args[3];
					// Inform removal is chosen only by a fifth argument being present; its value
					// is never read, and notify type 2 is passed so the tag built below matches
					// the inform rows.
					configureNMSLocations.removeTarget(targetIP, targetPort, version, 2, "initial", "initial", "AES");
					System.out.println(version+" inform destination("+targetIP+") removed");
				}

			}

			//trap destination list
			else if(args[0].equalsIgnoreCase("list")) {
				String SPIRIT_HOME = System.getenv("SPIRIT_HOME");
				// The command string is split on whitespace, so a SPIRIT_HOME containing spaces
				// breaks the path.
				Process proc = Runtime.getRuntime().exec("sh "+SPIRIT_HOME+"/scripts/destinationList.sh initial PASSWORD_PLACEHOLDER PASSWORD_PLACEHOLDER");

				InputStream ins = proc.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(ins));
					String output  = "";
					// Only standard output is read; error output is not consumed.
					while((output=br.readLine()) != null) {
						System.out.println(output);
					}

			}

			//add a new v2c trap
			else if(args.length==4) {
				String version = args[0];
				String community = args[1];
				String targetIP = args[2];
				String targetPort = args[3];
				configureNMSLocations.createTarget(targetIP, targetPort, version, 1, null, null, community);
				System.out.println("v2 trap destination("+targetIP+") added");
			}

			// add a new v2c inform
			else if(args.length==5) {
				String version = args[0];
				String community = args[1];
				String targetIP = args[2];
				String targetPort = args[3];
				configureNMSLocations.createTarget(targetIP, targetPort, version, 2, null, null, community);
				System.out.println("v2 inform destination("+targetIP+") added");
			}

			// add a new v3 trap
			else if(args.length==8) {
				String version = args[0];
				SnmpUser newUser = new SnmpUser();
				newUser.setUserName(args[1]);
				newUser.setAuthProtocol(args[2]);
				newUser.setAuthPass(args[3]);
				newUser.setPrivProtocol(args[4]);
				newUser.setPrivPass(args[5]);
				String targetIP = args[6];
				String targetPort = args[7];

				SnmpUser cloneUser = null;

				// Only this v3 trap branch registers AuthSHA globally before createTarget; the
				// inform branch relies on trapInit doing it.
				if(newUser.getAuthProtocol().equalsIgnoreCase("SHA")){

					SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
					if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("DES")){
						cloneUser = cloneUser_SHA_DES;
					}
					else if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("AES")) {
						cloneUser = cloneUser_SHA_AES;
					}
					else {
						cloneUser = cloneUser_SHA_NONE;
					}
				}

				else {
					if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("DES")){
						cloneUser = cloneUser_MD5_DES;
					}
					else if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("AES")) {
						cloneUser = cloneUser_MD5_AES;
					}
					else {
						cloneUser = cloneUser_MD5_NONE;
					}
				}

				// The clone user is picked from the new user's auth and privacy protocols so that
				// the key change deltas derive from keys of the same algorithms.
				configureNMSLocations.createTarget(targetIP, targetPort, version, 1, cloneUser, newUser, null);
				System.out.println("v3 trap destination("+targetIP+") added");

			}

			// add a new v3 inform
			else if(args.length==9) {
				String version = args[0];
				SnmpUser newUser = new SnmpUser();
				newUser.setUserName(args[1]);
				newUser.setAuthProtocol(args[2]);
				newUser.setAuthPass(args[3]);
				newUser.setPrivProtocol(args[4]);
				newUser.setPrivPass(args[5]);
				String targetIP = args[6];
				String targetPort = args[7];

				SnmpUser cloneUser = null;

				if(newUser.getAuthProtocol().equalsIgnoreCase("SHA")){
					if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("DES")){
						cloneUser = cloneUser_SHA_DES;
					}
					else if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("AES")) {
						cloneUser = cloneUser_SHA_AES;
					}
					else {
						cloneUser = cloneUser_SHA_NONE;
					}
				}

				else {
					if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("DES")){
						cloneUser = cloneUser_MD5_DES;
					}
					else if(newUser.getPrivProtocol() != null && newUser.getPrivProtocol().equalsIgnoreCase("AES")) {
						cloneUser = cloneUser_MD5_AES;
					}
					else {
						cloneUser = cloneUser_MD5_NONE;
					}
				}

				configureNMSLocations.createTarget(targetIP, targetPort, version, 2, cloneUser, newUser, null);
				System.out.println("v3 inform destination("+targetIP+") added");

			}

		}
		catch(Exception e) {
			// Every exception ends up here with one fixed message and exit code 1; the real cause
			// is not printed.
			System.out.println("Trap/Inform destination add/remove failed. snmpd service at the local agent might be down or the remote target might not be listening.");
			System.exit(1);
		}
	}

}
