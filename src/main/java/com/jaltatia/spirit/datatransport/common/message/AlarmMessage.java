package com.jaltatia.spirit.datatransport.common.message;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * AlarmMessage that will be sent to the AORM Alarm Routing Agent.
 *
 */
public abstract class AlarmMessage implements Serializable {


  /** CMMS Agent id */
  private String spiritId;
  /** SvcAgreementType */
  private String alarmServiceAgrmtType;
  /** CMMS alarm id - A unique ID provided by CMMS agent for the alarm */
  private String alarmingModuleAlarmId;
  /** CMMS ip address */
  private String alarmingModuleIpAddr;
  /** Product's alarm id - The alarm ID provided by the product  */
  private String alarmSourceAlarmId;
  /** CMMS Receive timestamp - A timestamp of when this alarm was detected by CMMS */
  private Date alarmReceivedTs;
  /** CMMS Processed timestamp - A timestamp of when this alarm was filtered/processed by CMMS*/
  private Date alarmProcessedTs;
  /** IP address of the source that is reporting the problem*/
  private String alarmSourceIpAddr;
  /** Alarm sequence number*/
  private String alarmSequenceNum;
  /** Product source type*/
  private String alarmSourceType;
  /**Alarm UUID generated per call by CMMS*/
  private String alarmUUID;
  /** Jaltatia product name */
  private String product;
  /** Jaltatia product version */
  private String version;
  /** Jaltatia product patch */
  private String patch;

  /**
   * Default constructor
   */
  public AlarmMessage() {
    // Leaves every field null, so getXML writes the text "null" for each unset string.
    super();
  }

  /**
   * Constructor
   */
  public AlarmMessage(String spiritId, String alarmServiceAgrmtType, String alarmingModuleAlarmID,
      String alarmingModuleIpAddr, String alarmSourceAlarmID,
      Date alarmReceivedTimestamp, Date alarmProcessedTimestamp,
      String alarmSourceIpAddr, String alarmSequenceNumber,
      String alarmSourceType, String alarmUUID, String product, String version,
      String patch) {
    super();
    this.spiritId = spiritId;
    this.alarmServiceAgrmtType = alarmServiceAgrmtType;
    this.alarmingModuleAlarmId = alarmingModuleAlarmID;
    this.alarmingModuleIpAddr = alarmingModuleIpAddr;
    this.alarmSourceAlarmId = alarmSourceAlarmID;
    this.alarmReceivedTs = alarmReceivedTimestamp;
    this.alarmProcessedTs = alarmProcessedTimestamp;
    this.alarmSourceIpAddr = alarmSourceIpAddr;
    this.alarmSequenceNum = alarmSequenceNumber;
    this.alarmSourceType = alarmSourceType;
    this.alarmUUID = alarmUUID;
    this.product = product;
    this.version = version;
    this.patch = patch;
  }

  /**
   * Get spiritId.
   * @return spiritId
   */
  public String getSpiritId() {
      return spiritId;
  }

  /**
   * Get svcAgreementType.
   * @return alarmServiceAgrmtType
   */
  public String getAlarmServiceAgrmtType() {
    return alarmServiceAgrmtType;
  }

  /**
   * Set svcAgreementType;
   * @param alarmServiceAgrmtType
   */
  public void setAlarmServiceAgrmtType(String alarmServiceAgrmtType) {
    this.alarmServiceAgrmtType = alarmServiceAgrmtType;
  }

  /**
   * Get alarmingModuleAlarmId.
   * @return alarmingModuleAlarmId
   */
  public String getAlarmingModuleAlarmId() {
    return alarmingModuleAlarmId;
  }

  /**
   * Set alarmingModuleAlarmId.
   * @param alarmingModuleAlarmId
   */
  public void setAlarmingModuleAlarmId(String alarmingModuleAlarmId) {
    this.alarmingModuleAlarmId = alarmingModuleAlarmId;
  }

  /**
   * Get alarmSourceAlarmId.
   * @return alarmSourceAlarmId
   */
  public String getAlarmSourceAlarmId() {
    return alarmSourceAlarmId;
  }

  /**
   * Set alarmSourceAlarmId.
   * @param alarmSourceAlarmId
   */
  public void setAlarmSourceAlarmId(String alarmSourceAlarmId) {
    this.alarmSourceAlarmId = alarmSourceAlarmId;
  }

  /**
   * Get alarmReceivedTs.
   * @return alarmReceivedTs.
   */
  public Date getAlarmReceivedTs() {
    return alarmReceivedTs;
  }

  /**
   * Set alarmReceivedTs
   * @param alarmReceivedTs
   */
  public void setAlarmReceivedTs(Date alarmReceivedTs) {
    this.alarmReceivedTs = alarmReceivedTs;
  }

  /**
   * Get alarmProcessedTs.
   * @return alarmProcessedTs
   */
  public Date getAlarmProcessedTs() {
    return alarmProcessedTs;
  }
  /**
   * Set alarmProcessedTs
   * @param alarmProcessedTs
   */
  public void setAlarmProcessedTs(Date alarmProcessedTs) {
    this.alarmProcessedTs = alarmProcessedTs;
  }

  /**
   *
   * @return alarmSequenceNum
   */
  public String getAlarmSequenceNum() {
    return alarmSequenceNum;
  }

  /**
   *
   * @param alarmSequenceNum
   */
  public void setAlarmSequenceNum(String alarmSequenceNum) {
    this.alarmSequenceNum = alarmSequenceNum;
  }

  /**
   *
   * @param spiritId
   */
  public void setSpiritId(String spiritId) {
    this.spiritId = spiritId;
  }

  /**
   *
   * @param alarmingModuleIpaddr
   */
  public void setAlarmingModuleIpAddr(String alarmingModuleIpaddr) {
    this.alarmingModuleIpAddr = alarmingModuleIpaddr;
  }

  /**
   *
   * @param alarmSourceIpAddr
   */
  public void setAlarmSourceIpAddr(String alarmSourceIpAddr) {
    this.alarmSourceIpAddr = alarmSourceIpAddr;
  }

  /**
   *
   * @param alarmSourceType
   */
  public void setAlarmSourceType(String alarmSourceType) {
    this.alarmSourceType = alarmSourceType;
  }

  /**
   *
   * @param alarmUUID
   */
  public void setAlarmUUID(String alarmUUID) {
    this.alarmUUID = alarmUUID;
  }

  /**
   * Several getters below return the same field under a second name, such as getAlarmingModuleId
   * and getAlarmingModuleAlarmId.
   */
  public String getAlarmUUID() {
    return alarmUUID;
  }

  /**
   * Get svcAgreementType.
   * @return alarmServiceAgrmtType
   */
  public String getAlarmServiceAgreementType() {
    return alarmServiceAgrmtType;
  }

  /**
   * Get alarmingModuleAlarmId.
   * @return alarmingModuleAlarmId
   */
  public String getAlarmingModuleId() {
    return this.alarmingModuleAlarmId;
  }

  /**
   * Get alarmSourceAlarmId.
   * @return alarmSourceAlarmId
   */
  public String getProductAlarmId() {
    return this.alarmSourceAlarmId;
  }

  /**
   * Get alarmReceivedTs.
   * @return alarmReceivedTs.
   */
  public Date getAlarmReceivedTimestamp() {
    return this.alarmReceivedTs;
  }

  /**
   * Get alarmProcessedTs.
   * @return alarmProcessedTs
   */
  public Date getAlarmProcessedTimestamp() {
    return this.alarmProcessedTs;
  }

  public String getAlarmingModuleIpAddr() {
    return alarmingModuleIpAddr;
  }

  /**
   *
   * @return alarmSourceIpAddr
   */
  public String getAlarmSourceIpAddr() {
    return this.alarmSourceIpAddr;
  }

  /**
   *
   * @return alarmSequenceNum
   */
  public String getAlarmSequenceNumber() {
    return this.alarmSequenceNum;
  }

  public String getAlarmSourceType() {
    return this.alarmSourceType;
  }

  public String getProduct() {
    return this.product;
  }

  public void setProduct(String product) {
    this.product = product;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getPatch() {
    return this.patch;
  }

  public void setPatch(String patch) {
    this.patch = patch;
  }

  public String getXML() {
    // The offset "-00:00" is literal text, not a pattern letter, so it is correct only because the
    // zone is set to GMT below. For example, a time of 14:05:09 GMT on the 3rd of March is written
    // as "...-03-03T14:05:09-00:00".
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-00:00");
    // set timezone to GMT
    df.setTimeZone(TimeZone.getTimeZone("GMT"));

    // String values are appended without escaping, so a value containing '<' or '&' yields
    // malformed XML.
    StringBuffer xml = new StringBuffer();

    xml.append("<ServiceAgreementType>" + this.alarmServiceAgrmtType + "</ServiceAgreementType>");

    xml.append("<AlarmSequenceNumber>" + this.alarmSequenceNum + "</AlarmSequenceNumber>");

    xml.append("<SpiritAlarmID>" + this.alarmingModuleAlarmId + "</SpiritAlarmID>");

    xml.append("<SpiritIP>" + this.alarmingModuleIpAddr + "</SpiritIP>");

    // A format failure only prints a stack trace and leaves out OriginationTS; the rest of the XML
    // is still built.
    try {
      // A null timestamp is written as a single space, so the element is always present.
      if (null == alarmReceivedTs) {
        xml.append("<OriginationTS>" + " " + "</OriginationTS>");
      } else {
        xml.append("<OriginationTS>" + df.format(this.alarmReceivedTs) + "</OriginationTS>");
      }
    } catch (Throwable ex) {
      ex.printStackTrace();
    }

    xml.append("<AlarmID>" + this.alarmSourceAlarmId + "</AlarmID>");

    xml.append("<AlarmSourceIP>" + this.alarmSourceIpAddr + "</AlarmSourceIP>");

    xml.append("<SpiritId>" + this.spiritId + "</SpiritId>");

    // Processed timestamp
    if (null == alarmProcessedTs) {
      xml.append("<ProcessedTS>" + " " + "</ProcessedTS>");
    } else {
      xml.append("<ProcessedTS>" + df.format(this.alarmProcessedTs) + "</ProcessedTS>");
    }

    xml.append("<AlarmSourceType>" + this.alarmSourceType + "</AlarmSourceType>");

    xml.append("<AlarmUUID>" + this.alarmUUID + "</AlarmUUID>");

    xml.append("<Product>" + this.product + "</Product>");

    xml.append("<Version>" + this.version + "</Version>");

    xml.append("<Patch>" + this.patch + "</Patch>");

    return xml.toString();
  }

  /**
   * Returns string representation of the object.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    // Unlike getXML, dates are shown here with Date.toString, which uses the default time zone.
    sb.append("\nSpiritId                   =   " + spiritId);
    sb.append("\nSvcAgreementType           =   " + alarmServiceAgrmtType);
    sb.append("\nAlarmingModuleAlarmId      =   " + alarmingModuleAlarmId);
    sb.append("\nAlarmingModuleIP           =   " + alarmingModuleIpAddr);
    sb.append("\nAlarmId                    =   " + alarmSourceAlarmId);
    sb.append("\nAlarmReceivedTs            =   " + alarmReceivedTs);
    sb.append("\nAlarmSourceIpAddr          =   " + alarmSourceIpAddr);
    sb.append("\nAlarmProcessedTs           =   " + alarmProcessedTs);
    sb.append("\nAlarmSequenecNum           =   " + alarmSequenceNum);
    sb.append("\nAlarmSourceType            =   " + alarmSourceType);
    sb.append("\nAlarmGUUID                 =   " + alarmUUID);
    sb.append("\nProduct                    =   " + product);
    sb.append("\nVersion                    =   " + version);
    sb.append("\nPatch                      =   " + patch);


    return sb.toString();

  }


}
