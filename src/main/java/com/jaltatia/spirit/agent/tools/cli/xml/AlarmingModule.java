package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.agent.util.xml.XMLElement;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

/**
 * An SPIRITConfig configurable parameter also alarming component element.
 */
public class AlarmingModule extends XMLElement {
    
    public static final String ALARMING_MODULE_TAG = "AlarmingModule";
    
    public static final String STATUS_TAG = "Status";
    public static final String RESTART_MODULE_TAG = "RestartModule";

    private String status;
    private String restartModule;

    /**
     * default constructor
     */
    public AlarmingModule() {
        super();
        init();
    }

    /**
     * constructor that takes a parent xml element
     * @param object
     */
    public AlarmingModule (XMLElement object) {
        super(object);
        init();
    }

    /**
     * Both fields start as empty strings, not null, so the object counts as empty until the parser
     * fills one.
     */
    private void init() {
        setStatus("");
        setRestartModule("");
    }

    /**
     * get the alarm component status
     * @return status
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * set the alarm component status
     * @param status
     */
    public void setStatus (String status) {
        this.status = status;
    }

    /**
     * get the restart module
     * @return restartModule
     */
    public String getRestartModule() {
        return restartModule;
    }
    
    /**
     * set the restart module
     * @param restartModule
     */
    public void setRestartModule (String restartModule) {
        this.restartModule = restartModule;
    }

    /**
     * Called when the AlarmingModule end tag is reached. It returns this object to the parent
     * through endElement.
     */
    public Object endElementAlarmingModule  (String value) throws XMLParseException {
        return endElement ("endElementAlarmingModule", parentObject, this);
    }
    
    /**
     * get the string representation of AlarmingComponent object
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      // The section header printed is "AlarmingComponent", not the AlarmingModule tag name.
      sb.append("\n   [AlarmingComponent]");
        sb.append("\n     " + STATUS_TAG + "                   =   " + getStatus());
        sb.append("\n     " + RESTART_MODULE_TAG + "            =   " + getRestartModule());
    return sb.toString();
  } 
    
    /**
     * Get a boolean indicating whether or not
     * the object is "empty".
     * @return boolean true if there is no data, else false
     */
    public boolean isEmpty(){
        boolean isEmpty = false;
        // The module counts as empty only when both status and restart are empty. Either one set
        // makes it print.
        if (TextUtil.isEmpty(getStatus()) && TextUtil.isEmpty(getRestartModule())){
            isEmpty = true;
        }
        return isEmpty;
    }

}
