package com.jaltatia.spirit.agent.tools.cli;

/**
 * Holds one SNMP user's name with its authentication and privacy protocol and pass values, all as
 * plain strings.
 */
public class SnmpUser 
{
    /**
     * Package-private with a capitalised name, so classes in this package can read it directly,
     * bypassing the getter.
     */
    String UserName;
    String authProtocol;
    /**
     * Stored as given; nothing here masks or clears the pass value.
     */
    String authPass;
    String privProtocol;
    String privPass;

    /**
     * Constuctor
     * 
     */
    public SnmpUser(){}
    /**
     * @return the userName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * @return the authProtocol
     */
    public String getAuthProtocol() {
        return authProtocol;
    }

    /**
     * @param authProtocol the authProtocol to set
     */
    public void setAuthProtocol(String authProtocol) {
        this.authProtocol = authProtocol;
    }

    /**
     * @return the authPass
     */
    public String getAuthPass() {
        return authPass;
    }

    /**
     * @param authPass the authPass to set
     */
    public void setAuthPass(String authPass) {
        this.authPass = authPass;
    }

    /**
     * @return the privProtocol
     */
    public String getPrivProtocol() {
        return privProtocol;
    }

    /**
     * @param privProtocol the privProtocol to set
     */
    public void setPrivProtocol(String privProtocol) {
        this.privProtocol = privProtocol;
    }

    /**
     * @return the privPass
     */
    public String getPrivPass() {
        return privPass;
    }

    /**
     * @param privPass the privPass to set
     */
    public void setPrivPass(String privPass) {
        this.privPass = privPass;
    }
}
