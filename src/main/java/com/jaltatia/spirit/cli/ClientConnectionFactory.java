package com.jaltatia.spirit.cli;

import com.jaltatia.pconnect.connectioninfo.ConnectionException;
import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.connections.DeviceFactory;
import com.jaltatia.spirit.cli.connections.Login;
import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.protocol.SshProtocol;
import com.jaltatia.spirit.cli.protocol.TelnetProtocol;
import com.jaltatia.spirit.cli.util.Automaton;
import com.jaltatia.spirit.cli.util.Spring;

import org.apache.log4j.Logger;

/**
 * Entry point for client applications.
 * 
 *
 */
public class ClientConnectionFactory {

	public static final String TELNET = "TELNET";
	public static final String SSH = "SSH";
	
	private static Logger logger = Logger.getLogger(ClientConnectionFactory.class); 
	/**
	 * One configuration shared by every caller in the JVM. Only the first non-null CLIConfig
	 * passed to obtainConnection is stored here.
	 */
	private static CLIConfig config = null;
	private static String generateSessionId(){
		// Gives a value in [0, 100000) as a decimal string, for example "42137.58...". Two
		// sessions can get the same id.
		double id = Math.random() * 100000.0;
		return String.valueOf(id);
	}
	/**
	 * Exposed method for use with the SPIRIT framework.
	 * @param managedDeviceName
	 * @param cliconfig
	 * @param loginlevel
	 * @param connectionType
	 * @return
	 * @throws CLIException 
	 * @throws ConnectionFailedException 
	 * @throws ConnectionTypeNotSupported 
	 * @throws ConnectionInfoNotAvaliableException 
	 */
    public static RemoteDevice obtainConnection(String managedDeviceName,CLIConfig cliconfig, String loginlevel, String connectionType) throws CLIException, ConnectionFailedException, ConnectionTypeNotSupported, ConnectionInfoNotAvaliableException{
    	try {
    		
    		// Later calls never replace a stored config, but each call still hands its own
    		// cliconfig to DeviceFactory.
    		if (ClientConnectionFactory.getConfig() == null) {
				// check for initial settings
    			ClientConnectionFactory.setConfig(cliconfig);
    		}
    		
    		logger.info("Starting ");
    		ConnectionRequest cr = new ConnectionRequest();
    		cr.setSessionId(generateSessionId());
    		// want to latch the "tsc" or "inads" login level
    		cr.setUserid(loginlevel);
    		
    		logger.info("Created Connection Request " + cr.getSessionId());
    		// fetch the connection data of the managed device
    		SolutionElement se = Spring.fetchSolutionElement(managedDeviceName);
    		
    		// A null connectionType throws NullPointerException here, which the generic catch
    		// below turns into ConnectionFailedException.
    		if (connectionType.equals(SSH)){
	    		SshProtocol protocol = new SshProtocol();
	    		// The request marks SSH as "1" and TELNET as "2".
	    		cr.setConnectionType( String.valueOf( 1));
	    		Device theDevice = DeviceFactory.createDevice(cr,se, cliconfig);
	    		theDevice.setConnectionRequest(cr);
	    		// The password and userid are stored on the automaton; RemoteDevice.callDsat
	    		// reads both back later.
	    		theDevice.getAutomaton().setPasswd(determinePassword(loginlevel,se,theDevice));
	    		theDevice.getAutomaton().setUserid(loginlevel);
	    		
	    		Automaton.configurePasswordQuestion(theDevice.getAutomaton().getStateMachine(),determinePassword(loginlevel,se,theDevice));
	    		Automaton.configureLoginQuestion(theDevice.getAutomaton().getStateMachine(), loginlevel);
	    		theDevice.setProtocols(protocol);	    			    		
	    		theDevice.connect(cr.getSessionId());
	    		RemoteDevice shell = new RemoteDevice(theDevice.getConnection());
	    		if (!navigateToLoginPrompt(shell, theDevice)) {
	    			shell.closeConnection();
	    			throw new Exception("Login to " + managedDeviceName + " did not complete");
	    		}
	    		// Only the SSH branch sets the session id, so a TELNET shell returns null from
	    		// getSessionID.
	    		shell.setSessionID(cr.getSessionId());
	    		return shell;
    		}
    		else if (connectionType.equals(TELNET)){
	    		TelnetProtocol protocol = new TelnetProtocol();
	    		cr.setConnectionType( String.valueOf( 2));
	    		Device theDevice = DeviceFactory.createDevice(cr,se, cliconfig);
	    		theDevice.setConnectionRequest(cr);
	    		theDevice.setProtocols(protocol);
	    		// Only the TELNET branch copies the device's state machine into the automaton
	    		// before the login questions are configured.
	    		theDevice.getAutomaton().setStateMachine(theDevice.getStateMachine());
	    		theDevice.getAutomaton().setPasswd(determinePassword(loginlevel,se,theDevice));
	    		theDevice.getAutomaton().setUserid(loginlevel);
	    		Automaton.configurePasswordQuestion(theDevice.getAutomaton().getStateMachine(),determinePassword(loginlevel,se,theDevice));
	    		Automaton.configureLoginQuestion(theDevice.getAutomaton().getStateMachine(), loginlevel);
	    		theDevice.connect(cr.getSessionId());
	    		RemoteDevice shell = new RemoteDevice(theDevice.getConnection());
	    		if (!navigateToLoginPrompt(shell, theDevice)) {
	    			shell.closeConnection();
	    			throw new Exception("Login to " + managedDeviceName + " did not complete");
	    		}
	    		return shell;
    		}
    		else{
    			// This exception is thrown inside the try, so the generic catch below also wraps
    			// it and the caller receives ConnectionFailedException.
    			throw new ConnectionTypeNotSupported(connectionType + " is not supported");
    		}
    	} catch (ConnectionException ce){
    		// A lookup failure in the connection-info service is reported apart from other
    		// connection failures.
    		throw new ConnectionInfoNotAvaliableException(ce);
    	} catch (Exception e){
    		e.printStackTrace();
    		throw new ConnectionFailedException(e);
    	}
    }
    
    public static void main(String[] args) {
    	// Sample settings for running this class by hand against the shown device ids; the
    	// system properties spirit.cli.conninfoURL and spirit.cli.asgURL override the service URLs.
    	CLIConfig config = new CLIConfig("tmp",System.getProperty("spirit.cli.conninfoURL","https://conninfo.example:8443/conninfo/services/ConnectionInfoService"),System.getProperty("spirit.cli.asgURL","https://conninfo.example:8443/ASGWS/services/ASGWS"),"KEYSTORE_PASSWORD");
    	String login = "tsc";
    	RemoteDevice rd =null;
    	try {
    		try {
    			// Test with CM
    			login = "inads";
    			System.out.println("Trying CM ID 1000169322");
    			rd = obtainConnection("1000169322", config,login,System.getProperty("spirit.cli.connectionType",SSH));	    		
    			String whereIam = rd.callDsat();
    			System.out.println("Here is Where is am : " + whereIam);
    			System.out.println("Got Remote Device Session ID = " + rd.getSessionID());
    			
    		}catch (Exception e){
    			System.out.println("Test Failed CM AlarmID 1000169322");
    			e.printStackTrace();
    		}finally{
    			if (rd!= null){
    				rd.closeConnection();
    			}
    		}

    		try {    		
    			// Next, test with MM
    			login = "tsc";
    			System.out.println("Trying MM LDN (000)555-0100");
    			rd = obtainConnection("(000)555-0100",config, login,SSH);
    			System.out.println("Got Remote Device Session ID = " + rd.getSessionID());
    		}catch(Exception e){
    			System.out.println("Test Failed MM LDN (000)555-0100");
    			e.printStackTrace();
    		}
    	}catch (Exception e){
    		e.printStackTrace();
    	}finally{
    			if (rd!= null){
    				rd.closeConnection();
    			}
    	}
	}
                 
    /**
	 * Logs in the device : stops at the command line prompt
     * @param shell
     * @param dev
	 * @throws CLIException
     */
    public static boolean navigateToLoginPrompt(RemoteDevice shell, Device dev) throws CLIException{
    	StateMachine st = dev.getAutomaton().getStateMachine();
    	// a cloned machine still points at its template's current state until init()
    	st.init();
		String response =null;
		final int BAD_READ_TRIES = 10;
		int badReadCount = 0;
		String buff = null;
		// The loop stops when the state machine returns null or after 10 empty responses. Each
		// readBuffer call sleeps 500 ms, so the empty reads alone take at least 5 seconds.
		while ((response = st.fetchResponse( buff = shell.readBuffer())) != null  && badReadCount < BAD_READ_TRIES) {			
			logger.debug("Device Output: "+ buff );
			if (st.isFinalState()) {
				// Once the final state is reached, one carriage return is sent to bring up the
				// command prompt.
				shell.write("\r");
				return true;
			}
			// we look to the state machine to dictate what response has to be sent to the device
			if (response != null && response.length() > 0) {
				shell.write(response + "\n");
			}
			else{
				badReadCount ++;
       			// we are just waiting to the screen to settle down, no action required
       		}
		}
		return false;
    }
    
	/** 
	 * This getter method returns the shared Spirit CLI configuration.
	 * @return
	 */
	public static CLIConfig getConfig() {
		return config;
	}
	/**
	 * Determines the password to submit to the device based upon the login selected
	 * @param login
	 * @param se
	 * @param dev - holds the login to password level mapping
	 * @return
	 */
	public static String determinePassword(String login, SolutionElement se, Device dev){
		// If the login is not in the map the result is "". If the login is found but its level is
		// not m, h or l, the result is null.
		if (dev.getLoginMap().getLoginMap().containsKey(login)) {
			Login logInObj = (Login)dev.getLoginMap().getLoginMap().get(login);
			// The level is matched without regard to case: m gives access 1, h gives access 2, l
			// gives access 3.
			if ("m".equalsIgnoreCase(logInObj.getPasswordLevel())) {
				return se.getWcSePswd().getWcAccess1();
			} else if ("h".equalsIgnoreCase(logInObj.getPasswordLevel())) {
				return se.getWcSePswd().getWcAccess2();
			} else if ("l".equalsIgnoreCase(logInObj.getPasswordLevel())) {
				return se.getWcSePswd().getWcAccess3();
			}
			else{
				return null;
			}
		}
		else{
			return "";
		}
	}
	
	public static void setConfig(CLIConfig config){
		ClientConnectionFactory.config = config;
	}
	
}
