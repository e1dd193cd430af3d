package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.agent.util.xml.XMLElement;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

/**
 * An SPIRITConfig configurable parameter also other SPIRIT settings element.
 */
public class OtherSPIRITSettings extends XMLElement {
    
    public static final String OTHER_SPIRIT_SETTINGS_TAG = "OtherSPIRITSettings";
    
    public static final String RESTART_SPIRIT_TAG = "RestartSPIRIT";
    public static final String SPIRIT_USERNAME_TAG = "SPIRITUserName";
    public static final String SPIRIT_CLI_USERNAME_TAG = "SPIRITCLIUserName";
    public static final String ALARMING_MODULE_TEST_ALARM_DEST_IP_TAG = "SPIRITTestAlarmDestIP";
    public static final String PROXY_IP_TAG = "ProxyIP";
    public static final String PROXY_PORT_TAG = "ProxyPort";
    public static final String PROXY_TYPE_TAG = "ProxyType";
    public static final String PROXY_STATUS_TAG = "ProxyStatus";
    public static final String PROXY_AUTH_TAG = "ProxyAuth";
    public static final String PROXY_USER_TAG = "ProxyUser";
    public static final String PROXY_PASS_TAG = "ProxyPass";
    public static final String PROXY_SET_TAG = "ProxySet";

    private String restartSPIRIT;
    private String SPIRITUserName;
    private String SPIRITCLIUserName;
    private String SPIRITTestAlarmDestIP;
    private String proxyIP;
    private String proxyPort;
    private String proxyType;
    private String proxyStatus;
    private String proxyAuth;
    private String proxyUser;
    private String proxyPass;
    private String proxySet;
    
    /**
     * default constructor
     */
    public OtherSPIRITSettings() {
        super();
        init();
    }

    /**
     * constructor that takes a parent xml element
     * @param object XMLParent element
     */
    public OtherSPIRITSettings (XMLElement object) {
        super(object);
        init();
    }
    
    /**
     * All twelve fields start as empty strings so isEmpty and toString work on an object that has
     * not been parsed into. A new field needs a line here, in toString and in isEmpty.
     */
    private void init() {
        setSPIRITUserName("");
        setSPIRITCLIUserName("");
        setSPIRITTestAlarmDestIP("");
        setRestartSPIRIT("");
        setProxyIP("");
        setProxyPort("");
        setProxyType("");
        setProxyStatus("");
        setProxyAuth("");
        setProxyUser("");
        setProxyPass("");
        setProxySet("");
    }
    
    /**
     * get the restart SPIRIT value
     * @return restartSPIRIT
     */
    public String getRestartSPIRIT() {
        return restartSPIRIT;
    }
    
    /**
     * set the restart SPIRIT value
     * @param restartSPIRIT
     */
    public void setRestartSPIRIT (String restartSPIRIT) {
        this.restartSPIRIT = restartSPIRIT;
    }
    
    /**
     * get the SPIRIT user name
     * @return SPIRITUserName
     */
    public String getSPIRITUserName() {
        return SPIRITUserName;
    }
    
    /**
     * set the SPIRIT user name
     * @param spiritUser
     */
    public void setSPIRITUserName(String spiritUser) {
        this.SPIRITUserName = spiritUser;
    }
    
    /**
     * get the SPIRIT CLI user name
     * @return SPIRITCLIUserName
     */
    public String getSPIRITCLIUserName() {
        return SPIRITCLIUserName;
    }
    
    /**
     * set the SPIRIT CLI user name
     * @param spiritCLIUser
     */
    public void setSPIRITCLIUserName(String spiritCLIUser) {
        this.SPIRITCLIUserName = spiritCLIUser;
    }
    
    /**
     * get the SPIRIT test alarm destination IP
     * @return SPIRITTestAlarmDestIP
     */
    public String getSPIRITTestAlarmDestIP() {
        return SPIRITTestAlarmDestIP;
    }
    
    /**
     * set the SPIRIT test alarm destination IP
     * @param spiritTestAlarmDestIP
     */
    public void setSPIRITTestAlarmDestIP(String spiritTestAlarmDestIP) {
        this.SPIRITTestAlarmDestIP = spiritTestAlarmDestIP;
    }
    
    
    /**
     * Gets the proxy IP
     * @return
     */
    public String getProxyIP() {
        return proxyIP;
    }

    /**
     * Stores the proxy address text as given. No format check is made here.
     */
    public void setProxyIP(String proxyIP) {
        this.proxyIP = proxyIP;
    }
    
    public String getProxyPort() {
        return proxyPort;
    }
    /**
     * Sets the proxy port value.
     * @param proxyPort
     */
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }
    /**
     * Gets the proxy type
     * @return
     */
    public String getProxyType() {
        return proxyType;
    }
    /**
     * Sets the proxy type
     * @param proxyType
     */
    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }
    /**
     * Gets the proxy status
     * @return
     */
    public String getProxyStatus() {
        return proxyStatus;
    }
    /**
     * Sets the proxy status
     * @param proxyStatus
     */
    public void setProxyStatus(String proxyStatus) {
        this.proxyStatus = proxyStatus;
    }
    /**
     * Gets the proxy auth
     * @return
     */
    public String getProxyAuth() {
        return proxyAuth;
    }
    /**
     * Sets the proxy auth
     * @param proxyAuth
     */
    public void setProxyAuth(String proxyAuth) {
        this.proxyAuth = proxyAuth;
    }
    /**
     * Gets the proxy user
     * @return
     */
    public String getProxyUser() {
        return proxyUser;
    }
    /**
     * Sets the proxy user
     * @param proxyUser
     */
    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }
    /**
     * Gets the proxy pass
     * @return
     */
    public String getProxyPass() {
        return proxyPass;
    }
    /**
     * Sets the proxy pass
     * @param proxyPass
     */
    public void setProxyPass(String proxyPass) {
        // The proxy password is held as plain text; toString prints a mask in its place.
        this.proxyPass = proxyPass;
    }
    /**
     * Gets the proxy set
     * @return
     */
    public String getProxySet() {
        return proxySet;
    }
    /**
     * Sets the proxy set
     * @param proxySet
     */
    public void setProxySet(String proxySet) {
        this.proxySet = proxySet;
    }

    
    /**
     * end processing of an OtherSPIRITSettings
     * @param value end tag
     * @return XMLElement
     */
    public Object endElementOtherSPIRITSettings (String value) throws XMLParseException {
        // Called on the OtherSPIRITSettings end tag. It returns this object to its parent through
        // endElement.
        return endElement ("endElementOtherSPIRITSettings", parentObject, this);
    }
    
    /**
     * get the string representation of OtherSPIRITSettings object
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   [" + OTHER_SPIRIT_SETTINGS_TAG + "]");
        // Column padding differs per tag so the "=" signs line up in the printed output.
        sb.append("\n     " + RESTART_SPIRIT_TAG + "            =   " + getRestartSPIRIT());
        sb.append("\n     " + SPIRIT_USERNAME_TAG + "           =   " + getSPIRITUserName());
        sb.append("\n     " + SPIRIT_CLI_USERNAME_TAG + "        =   " + getSPIRITCLIUserName());
        sb.append("\n     " + ALARMING_MODULE_TEST_ALARM_DEST_IP_TAG + "    =   " + getSPIRITTestAlarmDestIP());
        sb.append("\n     " + PROXY_IP_TAG + "                  =   " + getProxyIP());
        sb.append("\n     " + PROXY_PORT_TAG + "                =   " + getProxyPort());
        sb.append("\n     " + PROXY_TYPE_TAG + "                =   " + getProxyType());
        sb.append("\n     " + PROXY_STATUS_TAG + "              =   " + getProxyStatus());
        sb.append("\n     " + PROXY_AUTH_TAG + "                =   " + getProxyAuth());
        sb.append("\n     " + PROXY_USER_TAG + "                =   " + getProxyUser());
        sb.append("\n     " + PROXY_PASS_TAG + "                =   " + (TextUtil.isEmpty(getProxyPass()) ? "" : "********"));
        sb.append("\n     " + PROXY_SET_TAG + "                 =   " + getProxySet());
    return sb.toString();
  }   
    
    /**
     * Get a boolean indicating whether or not
     * the object is "empty".
     * @return boolean true if there is no data, else false
     */
    public boolean isEmpty(){
        boolean isEmpty = false;
        // The section counts as empty only when every one of the twelve fields is empty. One set
        // field makes toStringNotEmpty print the whole section.
        if (TextUtil.isEmpty(getRestartSPIRIT()) &&
            TextUtil.isEmpty(getSPIRITUserName()) &&
            TextUtil.isEmpty(getSPIRITCLIUserName()) &&
            TextUtil.isEmpty(getSPIRITTestAlarmDestIP()) && 
            TextUtil.isEmpty(getProxyIP()) &&
            TextUtil.isEmpty(getProxyPort()) &&
            TextUtil.isEmpty(getProxyType()) &&
            TextUtil.isEmpty(getProxyStatus()) &&
            TextUtil.isEmpty(getProxyAuth()) &&
            TextUtil.isEmpty(getProxyUser()) &&
            TextUtil.isEmpty(getProxyPass()) &&
            TextUtil.isEmpty(getProxySet()) ){
            isEmpty = true;
        }
        return isEmpty;
    }
}
