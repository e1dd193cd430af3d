package com.jaltatia.spirit.cli;

/**
 * This class contains information which the CLI connection factory needs access to for making connection attempts
 * on behalf of client applications. For example, it stores the information which the factory needes to connect
 * to CSI, ASG and the keystore, plus it stores the location of the local serialized solutionElement data-store.  
 *
 */
public class CLIConfig {   
    private String cliDataStoreLocation;
    private String conninfoURL;
    private String asgURL;
    private String httpProxyHostName;
    /**
     * Held as a String, not a number, so no range check is made on the port.
     */
    private String httpProxyHostPort;
    /**
     * Passed in through the constructor and returned unchanged by the getter.
     */
    private String keystorePassword; 
    
/**
 * Creates the configuration used by Spirit CLI to reach its data store, ConnectionInfoService and ASG.
 * @param cliDataStoreLocation Tells Spirit CLI where to find the serialized preloaded solution element objects. This should point to a directory in your machine.
 * @param conninfoURL tells Spirit CLI where to find ConnectionInfoService
 * @param asgURL tells Spirit CLI where to find the ASG service
 * @param keystorePassword CIDA password used to gain access to Spirit CLI
 */
    public CLIConfig(String cliDataStoreLocation,String conninfoURL, String asgURL, String keystorePassword) {
		// The proxy host and port are not set here and stay null until their setters are called.
		super();
		this.cliDataStoreLocation = cliDataStoreLocation;
		this.conninfoURL = conninfoURL;
		this.asgURL= asgURL;
		this.keystorePassword = keystorePassword;
	}

	/** 
	 * This getter method returns the container ID password value stored within the Spirit CLI
	 * Configuration.
	 * @return
	 */
    public String getKeystorePassword() {
		return keystorePassword;
	}

    /**
     * This method is used to employ the keystore password which is required the for container
     * ID needed to access Spirit CLI and the ASG service
     * @param keystorePassword
     */
	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}

	/**
	 * This is a getter method for discovering the logical hostname on the network where the HTTP proxy server is reachable
	 * @return
	 */
	public String getHttpProxyHostName() {
		return httpProxyHostName;
	}

	/**
	 * This is a setter method for specifying the logical hostname on the network where the HTTP proxy server is reachable .
	 * @param httpProxyHostName
	 */
	public void setHttpProxyHostName(String httpProxyHostName) {
		this.httpProxyHostName = httpProxyHostName;
	}

	
	/**
	 * This is a getter method for the network port of the HTTP proxy server
	 * @return
	 */
	public String getHttpProxyHostPort() {
		return httpProxyHostPort;
	}

	/**
	 * this is a setter method for specifying which hostname port number the HTTP Proxy is running on.
	 * @param httpProxyHostPort
	 */
	public void setHttpProxyHostPort(String httpProxyHostPort) {
		this.httpProxyHostPort = httpProxyHostPort;
	}

	public String getAsgURL() {
		return asgURL;
	}

	public void setAsgURL(String asgURL) {
		this.asgURL = asgURL;
	}

	public String getCliDataStoreLocation() {
		return cliDataStoreLocation;
	}

	public void setCliDataStoreLocation(String cliDataStoreLocation) {
		this.cliDataStoreLocation = cliDataStoreLocation;
	}

	public String getConninfoURL() {
		return conninfoURL;
	}

	public void setConninfoURL(String conninfoURL) {
		this.conninfoURL = conninfoURL;
	}

	
}
