package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.agent.util.xml.XMLElement;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

/**
 * An SPIRITConfig configurable parameter also called the
 * alarm id alterating element.
 */
public class AlarmId extends XMLElement {
    
    public static final String ALARM_ID_TAG = "AlarmId";
    public static final String NEW_ALARM_ID_TAG = "NewAlarmId";

    private String newAlarmId;
    
    /**
     * default constructor
     */
    public AlarmId() {
        super();
        init();
    }

    /**
     * constructor that takes parent xml element
     * @param object parent XMLElement
     */
    public AlarmId (XMLElement object) {
        super(object);
        init();
    }

    /**
     * Starts with an empty string rather than null, so toString and isEmpty work before any value
     * is parsed.
     */
    private void init() {
        setNewAlarmId("");
    }

    /**
     * get the new alarm id
     * @return newAlarmId
     */
    public String getNewAlarmId() {
        return newAlarmId;
    }
    
    /**
     * set the new alarm id
     * @param newAlarmId
     */
    public void setNewAlarmId (String newAlarmId) {
        this.newAlarmId = newAlarmId;
    }

    /**
     * Called when the AlarmId end tag is reached. It hands this object back through endElement so
     * the parent can store it.
     */
    public Object endElementAlarmId  (String value) throws XMLParseException {
        return endElement ("endElementAlarmId", parentObject, this);
    }

    /**
     * get the string representation of AlarmId object
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   [" + ALARM_ID_TAG + "]");
        sb.append("\n     " + NEW_ALARM_ID_TAG + "               =   " + getNewAlarmId());
    return sb.toString();
  } 
    
    /**
     * Get a boolean indicating whether or not
     * the object is "empty".
     * @return boolean true if there is no data, else false
     */
    public boolean isEmpty(){
        // Empty means NewAlarmId has no text, as TextUtil judges it. SPIRITConfig.toStringNotEmpty
        // uses this to leave the section out.
        boolean isEmpty = false;
        if (TextUtil.isEmpty(getNewAlarmId())){
            isEmpty = true;
        }
        return isEmpty;
    }

}
