package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.xml.XMLElement;

/**
 * A CLI configuration.
 */
public class SPIRITConfig extends XMLElement {
    
    public static final String SPIRIT_CONFIG_DOC_TAG = "SPIRITConfigDoc";
    public static final String SPIRIT_CONFIG_TAG = "SPIRITConfig";
    public static final String SPIRIT_ID_TAG = "SPIRITId";
    public static final String USER_ID_TAG = "UserId";

    private String spiritId;
    private String userId;
    private AlarmId alarmId;
    private AlarmingModule alarmingModule;
    private Heartbeat heartbeat;
    private OtherSPIRITSettings otherSPIRITSettings;
    
    /**
     * get the SPIRIT id
     * @return spiritId
     */
    public String getSPIRITId() {
        return spiritId;
    }
    
    /**
     * set the SPIRIT id
     * @param spiritId
     */
    public void setSPIRITId (String spiritId) {
        this.spiritId = spiritId;
    }
    
    /**
     * get the user id
     * @return userId
     */
    public String getUserId() {
        return userId;
    }
    
    /**
     * set the user id
     * @param userId
     */
    public void setUserId (String userId) {
        this.userId = userId;
    }
    
    /**
     * get the alarm id
     * @return alarmId
     */
    public AlarmId getAlarmId () {
        return alarmId;
    }
    
    /**
     * set the alarm id
     * @param alarmId
     */
    public void setAlarmId (AlarmId alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * start processing an AlarmId
     * @return AlarmId
     */
    public Object startElementAlarmId () {
        return new AlarmId (this);
    }
    
    /**
     * end processing of an AlarmId
     * @param value - AlarmId 
     * @return SPIRITConfig
     */
    public Object endElementAlarmId (AlarmId value) {
        // Replaces the default AlarmId made in init with the parsed one. The same applies to the
        // other three sections.
        setAlarmId(value);
        return this;
    }
    
    /**
     * get the alarm component
     * @return alarmingModule
     */
    public AlarmingModule getAlarmingModule () {
        return alarmingModule;
    }
    
    /**
     * set the alarm component
     * @param alarmingModule
     */
    public void setAlarmingModule (AlarmingModule alarmingModule) {
        this.alarmingModule = alarmingModule;
    }

    /**
     * start processing an AlarmingModule
     * @return AlarmingModule
     */
    public Object startElementAlarmingModule () {
        return new AlarmingModule (this);
    }
    
    /**
     * end processing of an AlarmingModule
     * @param value- alarm
     * @return SPIRITConfig
     */
    public Object endElementAlarmingModule (AlarmingModule value) {
        setAlarmingModule (value);
        return this;
    }
    
    /**
     * get the heartbeat component
     * @return heartbeat
     */
    public Heartbeat getHeartbeat () {
        return heartbeat;
    }
    
    /**
     * set the heartbeat
     * @param heartbeat
     */
    public void setHeartbeat (Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    /**
     * start processing an Heartbeat
     * @return Heartbeat
     */
    public Object startElementHeartbeat () {
        return new Heartbeat (this);
    }
    
    /**
     * end processing of an Heartbeat
     * @param value- heartbeat
     * @return SPIRITConfig
     */
    public Object endElementHeartbeat (Heartbeat value) {
        setHeartbeat (value);
        return this;
    }
    
    /**
     * get the OtherSPIRITSettings component
     * @return otherSPIRITSettings
     */
    public OtherSPIRITSettings getOtherSPIRITSettings () {
        return otherSPIRITSettings;
    }
    
    /**
     * set the OtherSPIRITSettings
     * @param otherSPIRITSettings
     */
    public void setOtherSPIRITSettings (OtherSPIRITSettings otherSPIRITSettings) {
        this.otherSPIRITSettings = otherSPIRITSettings;
    }

    /**
     * start processing an OtherSPIRITSettings
     * @return OtherSPIRITSettings
     */
    public Object startElementOtherSPIRITSettings () {
        return new OtherSPIRITSettings (this);
    }
    
    /**
     * end processing of an OtherSPIRITSettings
     * @param value- other settings
     * @return SPIRITConfig
     */
    public Object endElementOtherSPIRITSettings (OtherSPIRITSettings value) {
        setOtherSPIRITSettings (value);
        return this;
    }
    
    /**
     * constructor
     */
    public SPIRITConfig() {
        super();
        init();
    }

    /**
     * userId is not set here and stays null, so toString prints "null" until it is set. Every
     * child section is created up front, so its getter returns a value until a setter passes null.
     */
    private void init() {
        setSPIRITId("");
        alarmId = new AlarmId();  
        alarmingModule = new AlarmingModule();
        heartbeat = new Heartbeat();
        otherSPIRITSettings = new OtherSPIRITSettings();
    }
    
    /**
     * get the string representation of this object
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("\n [" + SPIRIT_CONFIG_TAG + "]");
        sb.append("\n   " + SPIRIT_ID_TAG + "                   =   " + getSPIRITId());
        sb.append("\n   " + USER_ID_TAG + "                     =   " + getUserId());

        // Null checks allow for setters having cleared a section.
        if (getAlarmId() != null) {
            sb.append(getAlarmId().toString());
        }
        if (getAlarmingModule() != null) {
            sb.append(getAlarmingModule().toString());
        }
        if (getHeartbeat() != null) {
            sb.append(getHeartbeat().toString());
        }
        if (getOtherSPIRITSettings() != null) {
            sb.append(getOtherSPIRITSettings().toString());
        }
        return sb.toString();
    }
    
    /**
     * Like toString, but sections whose isEmpty is true are left out. There is no null check, so a
     * section set to null makes this throw NullPointerException.
     */
    public String toStringNotEmpty() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n [" + SPIRIT_CONFIG_TAG + "]");
          sb.append("\n   " + SPIRIT_ID_TAG + "                   =   " + getSPIRITId());
          sb.append("\n   " + USER_ID_TAG + "                     =   " + getUserId());

          if (!getAlarmId().isEmpty()) {
              sb.append(getAlarmId().toString());
          }
          if (!getAlarmingModule().isEmpty()) {
              sb.append(getAlarmingModule().toString());
          }
          if (!getHeartbeat().isEmpty()) {
              sb.append(getHeartbeat().toString());
          }
          if (!getOtherSPIRITSettings().isEmpty()) {
              sb.append(getOtherSPIRITSettings().toString());
          }
          return sb.toString();
      }
}
