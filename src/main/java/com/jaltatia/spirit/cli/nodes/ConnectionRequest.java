package com.jaltatia.spirit.cli.nodes;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Externalizable: readExternal and writeExternal must keep the same field order and types, so add
 * a field to both at the same position; a public no-arg constructor is required for reading.
 */
public class ConnectionRequest implements Externalizable {
	/**
	 * Changing this id makes serialized requests written with the old value unreadable.
	 */
	static final long serialVersionUID = 4143488228815636334L;
	public static final int SSH = 1;
	public static final int TELNET = 2;
	protected String sessionId;
	protected String clientAddress;
	protected Date when;
	protected String deviceType;
	protected String connectionType;
    protected String ldn;
	protected String alarmId;
	protected String host;
	protected Integer port;
	/**
	 * Defaults to 3, which is not one of the levels that noAutoLogin treats as manual.
	 */
	protected int automationLevel = 3;
	protected String userid;
	protected String passwd;
	protected String niuUserid;
    protected String niuPasswd;
	protected String secondaryIpAddress;
    protected String featurePackage;
	protected Integer previousAsgKeyIndex;
	protected Integer maxDialAttempts;
	protected boolean useRpsd;
	protected String phoneNumber;
	protected Integer baudRate;
	protected String forcedModemType;
	protected boolean autoBaudSet;
	protected String server;
	protected String serverName;
	protected String globalHandle;
	
	public ConnectionRequest() {}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the clientAddress
	 */
	public String getClientAddress() {
		return clientAddress;
	}

	/**
	 * @param clientAddress the clientAddress to set
	 */
	public void setClientAddress(String clientAddress) {
		this.clientAddress = clientAddress;
	}

	/**
	 * @return the when
	 */
	public Date getWhen() {
		return when;
	}

	/**
	 * @param when the when to set
	 */
	public void setWhen(Date when) {
		this.when = when;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @return the connectionType
	 */
	public String getConnectionType() {
		return connectionType;
	}

	/**
	 * @param connectionType the connectionType to set
	 */
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	/**
	 * @return the ldn
	 */
	public String getLdn() {
		return ldn;
	}

	/**
	 * @param ldn the ldn to set
	 */
	public void setLdn(String ldn) {
		this.ldn = ldn;
	}

	/**
	 * @return the alarmId
	 */
	public String getAlarmId() {
		return alarmId;
	}

	/**
	 * @param alarmId the alarmId to set
	 */
	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @return the port
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @return the automationLevel
	 */
	public int getAutomationLevel() {
		return automationLevel;
	}

	/**
	 * @param automationLevel the automationLevel to set
	 */
	public void setAutomationLevel(int automationLevel) {
		this.automationLevel = automationLevel;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return the passwd
	 */
	public String getPasswd() {
		return passwd;
	}

	/**
	 * @param passwd the passwd to set
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

    /**
     * @return the niuUserid
     */
    public String getNiuUserid() {
        return niuUserid;
    }

    /**
     * @param niuUserid the niuUserid to set
     */
    public void setNiuUserid(String niuUserid) {
        this.niuUserid = niuUserid;
    }

    /**
     * @return the niuPasswd
     */
    public String getNiuPasswd() {
        return niuPasswd;
    }

    /**
     * @param niuPasswd the niuPasswd to set
     */
    public void setNiuPasswd(String niuPasswd) {
        this.niuPasswd = niuPasswd;
    }

    /**
	 * @return the secondaryIpAddress
	 */
	public String getSecondaryIpAddress() {
		return secondaryIpAddress;
	}

	/**
	 * @param secondaryIpAddress the secondaryIpAddress to set
	 */
	public void setSecondaryIpAddress(String secondaryIpAddress) {
		this.secondaryIpAddress = secondaryIpAddress;
	}

    /**
     * @return the featurePackage
     */
    public String getFeaturePackage() {
        return featurePackage;
    }

    /**
     * @param featurePackage the featurePackage to set
     */
    public void setFeaturePackage(String featurePackage) {
        this.featurePackage = featurePackage;
    }

    /**
	 * @return the previousAsgKeyIndex
	 */
	public Integer getPreviousAsgKeyIndex() {
		return previousAsgKeyIndex;
	}

	/**
	 * @param previousAsgKeyIndex the previousAsgKeyIndex to set
	 */
	public void setPreviousAsgKeyIndex(Integer previousAsgKeyIndex) {
		this.previousAsgKeyIndex = previousAsgKeyIndex;
	}

	/**
	 * @return the maxDialAttempts
	 */
	public Integer getMaxDialAttempts() {
		return maxDialAttempts;
	}

	/**
	 * @param maxDialAttempts the maxDialAttempts to set
	 */
	public void setMaxDialAttempts(Integer maxDialAttempts) {
		this.maxDialAttempts = maxDialAttempts;
	}

	/**
	 * @return the useRpsd
	 */
	public boolean isUseRpsd() {
		return useRpsd;
	}

	/**
	 * @param useRpsd the useRpsd to set
	 */
	public void setUseRpsd(boolean useRpsd) {
		this.useRpsd = useRpsd;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the baudRate
	 */
	public Integer getBaudRate() {
		return baudRate;
	}

	/**
	 * @param baudRate the baudRate to set
	 */
	public void setBaudRate(Integer baudRate) {
		this.baudRate = baudRate;
	}

	/**
	 * @return the forcedModemType
	 */
	public String getForcedModemType() {
		return forcedModemType;
	}

	/**
	 * @param forcedModemType the forcedModemType to set
	 */
	public void setForcedModemType(String forcedModemType) {
		this.forcedModemType = forcedModemType;
	}

	/**
	 * @return the autoBaudSet
	 */
	public boolean isAutoBaudSet() {
		return autoBaudSet;
	}

	/**
	 * @param autoBaudSet the autoBaudSet to set
	 */
	public void setAutoBaudSet(boolean autoBaudSet) {
		this.autoBaudSet = autoBaudSet;
	}

	/**
	 * @return the server
	 */
	public String getServer() {
		return server;
	}

	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * @return the server name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName the server name to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	/**
	 * Prefers the alarm id as the lookup key and falls back to the ldn only when alarmId is null;
	 * returns null when both are null.
	 */
	public String useDatabaseQueryOf() {
		String deviceId = getAlarmId() == null ? getLdn() : getAlarmId();
		return deviceId;
	}

	/**
	 * Levels 1 and 4 mean no automatic login; every other value, including the default 3, allows
	 * it.
	 */
	public boolean noAutoLogin() {
		int level = getAutomationLevel();
		return level == 1 || level == 4;
	}

    /**
     * @return the globalHandle
     */
    public String getGlobalHandle() {
        return globalHandle;
    }

    /**
     * @param globalHandle the globalHandle to set
     */
    public void setGlobalHandle(String globalHandle) {
        this.globalHandle = globalHandle;
    }

	/**
	 * Reads fields in exactly the order writeExternal writes them; autoBaudSet and useRpsd are raw
	 * booleans and automationLevel a raw int, so they must be read with the matching primitive
	 * calls.
	 */
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		sessionId = (String)in.readObject();
		clientAddress = (String)in.readObject();
		when = (Date)in.readObject();
		alarmId = (String)in.readObject();
		autoBaudSet = in.readBoolean();
		automationLevel = in.readInt();
		baudRate = (Integer)in.readObject();
		deviceType = (String)in.readObject();
		featurePackage = (String)in.readObject();
		forcedModemType = (String)in.readObject();
		host = (String)in.readObject();
		ldn = (String)in.readObject();
		maxDialAttempts = (Integer)in.readObject();
		niuPasswd = (String)in.readObject();
        niuUserid = (String)in.readObject();
        passwd= (String)in.readObject();
		phoneNumber = (String)in.readObject();
		port = (Integer)in.readObject();
		previousAsgKeyIndex = (Integer)in.readObject();
		secondaryIpAddress = (String)in.readObject();
		userid = (String)in.readObject();
		useRpsd = in.readBoolean();
		server = (String)in.readObject();
		serverName = (String)in.readObject();
		globalHandle = (String)in.readObject();
		connectionType = (String)in.readObject();
	}

	/**
	 * Nullable fields go through writeObject so null survives the round trip; the boxed Integer
	 * fields may be null too.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(sessionId);
		out.writeObject(clientAddress);
		out.writeObject(when);
		out.writeObject(alarmId);
		out.writeBoolean(autoBaudSet);
		out.writeInt(automationLevel);
		out.writeObject(baudRate);
		out.writeObject(deviceType);
		out.writeObject(featurePackage);
		out.writeObject(forcedModemType);
		out.writeObject(host);
		out.writeObject(ldn);
		out.writeObject(maxDialAttempts);
		out.writeObject(niuPasswd);
        out.writeObject(niuUserid);
        out.writeObject(passwd);
		out.writeObject(phoneNumber);
		out.writeObject(port);
		out.writeObject(previousAsgKeyIndex);
		out.writeObject(secondaryIpAddress);
		out.writeObject(userid);
		out.writeBoolean(useRpsd);
		out.writeObject(server);
		out.writeObject(serverName);
		out.writeObject(globalHandle);
		out.writeObject(connectionType);
	}
	
	/**
	 * Includes passwd and niuPasswd, so the string carries credentials wherever it is logged;
	 * clientAddress is left out.
	 */
	public String toString() {
		String str = new ToStringBuilder(this).
        append("sessionId", sessionId).
        append("when", when).
        append("alarmId", alarmId).
        append("autoBaudSet", autoBaudSet).
        append("automationLevel", automationLevel).
        append("baudRate", baudRate).
        append("deviceType", deviceType).
        append("featurePackage", featurePackage).
        append("forcedModemType", forcedModemType).
        append("host", host).
        append("ldn", ldn).
        append("maxDialAttempts", maxDialAttempts).
        append("niuPasswd", niuPasswd).
        append("niuUserid", niuUserid).
        append("passwd", passwd).
        append("phoneNumber", phoneNumber).
        append("port", port).
        append("previousAsgKeyIndex", previousAsgKeyIndex).
        append("secondaryIpAddress", secondaryIpAddress).
        append("userid", userid).
        append("useRpsd", useRpsd).
        append("server", server).
        append("serverName", serverName).
        append("globalHandle", globalHandle).
        toString();
		return str;
	}

    /**
     * Compares every field except clientAddress; hashCode is not overridden, so equal requests can
     * hash differently in hash-based collections.
     */
    @Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null before the identity check.
		if (!(obj instanceof ConnectionRequest))
			return false;
		if (this == obj)
			return true;
		ConnectionRequest rhs = (ConnectionRequest) obj;
        return new EqualsBuilder().
                        append(this.sessionId, rhs.sessionId).
                        append(this.when, rhs.when).
                        append(this.alarmId, rhs.alarmId).
                        append(this.autoBaudSet, rhs.autoBaudSet).
                        append(this.automationLevel, rhs.automationLevel).
                        append(this.baudRate, rhs.baudRate).
                        append(this.deviceType, rhs.deviceType).
                        append(this.featurePackage, rhs.featurePackage).
                        append(this.forcedModemType, rhs.forcedModemType).
                        append(this.host, rhs.host).
                        append(this.ldn, rhs.ldn).
                        append(this.maxDialAttempts, rhs.maxDialAttempts).
                        append(this.niuPasswd, rhs.niuPasswd).
                        append(this.niuUserid, rhs.niuUserid).
                        append(this.passwd, rhs.passwd).
                        append(this.phoneNumber, rhs.phoneNumber).
                        append(this.port, rhs.port).
                        append(this.previousAsgKeyIndex, rhs.previousAsgKeyIndex).
                        append(this.secondaryIpAddress, rhs.secondaryIpAddress).
                        append(this.userid, rhs.userid).
                        append(this.useRpsd, rhs.useRpsd).
                        append(this.server, rhs.server).
                        append(this.serverName, rhs.serverName).
                        append(this.globalHandle, rhs.globalHandle).
                        isEquals();
	}	
}
