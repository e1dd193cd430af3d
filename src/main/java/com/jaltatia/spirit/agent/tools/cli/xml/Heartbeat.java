package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.xml.XMLElement;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An SPIRITConfig configurable parameter also heartbeat element.
 */
public class Heartbeat extends XMLElement {
    
    public static final String HEARTBEAT_TAG = "Heartbeat";

    private List heartbeatDetails;

    /**
     * default constructor
     */
    public Heartbeat() {
        super();
        init();
    }

    /**
     * constructor that takes a parent xml element
     * @param object
     */
    public Heartbeat (XMLElement object) {
        super(object);
        init();
    }

    
    /**
     * The list starts empty, not null, so addHeartbeatDetail can be called right after
     * construction.
     */
    private void init() {
        heartbeatDetails = new ArrayList();
    }
    
    /**
     * end processing
     * @param value end tag
     * @return XMLElement
     * @throws XMLParseException
     */
    public Object endElementHeartbeat (String value) throws XMLParseException {
        return endElement ("endElementHeartbeat", parentObject, this);
    }
    
    /**
     * get the list of heartbeat detail objects
     * @return heartbeatDetails
     */
    public List getHeartbeatDetails() {
        // Returns the live list, so changes made by the caller show up in this object.
        return heartbeatDetails;
    }
    
    /**
     * set the list of heartbeat detail objects
     * @param heartbeatDetails
     */
    public void setHeartbeatDetails (List heartbeatDetails) {
        // A null list is accepted. toString and isEmpty allow for it, but addHeartbeatDetail would
        // then throw.
        this.heartbeatDetails = heartbeatDetails;
    }
    
    /**
     * add an heartbeat detail element to the list
     * @param value heartbeat detail
     */
    public void addHeartbeatDetail (HeartbeatDetail value) {
        this.heartbeatDetails.add (value);
    }
    
    /**
     * start processing an heartbeat detail tag
     * @return XMLElement
     */
    public Object startElementHeartbeatDetail () {
        // Each child detail gets this Heartbeat as its parent, so its end handler can return to
        // this object.
        return new HeartbeatDetail (this);
    }
    
    /**
     * end process an heartbeat detail element
     * @param value heartbeat detail
     * @return XMLElement
     */
    public Object endElementHeartbeatDetail(HeartbeatDetail value) {
        // Appends the finished detail and returns this Heartbeat, so the parser carries on with
        // its following children.
        addHeartbeatDetail(value);
        return this;
    }
    
    /**
     * get the string representation of Heartbeat object
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   [" + HEARTBEAT_TAG + "]");
      if (getHeartbeatDetails() != null) {
          Iterator iterator = getHeartbeatDetails().iterator();
          while (iterator.hasNext()) {
              sb.append(((HeartbeatDetail)iterator.next()).toString());
          }
      }
      return sb.toString();
  }
    
    /**
     * Get a boolean indicating whether or not
     * the object is "empty".
     * @return boolean true if there is no data, else false
     */
    public boolean isEmpty(){
        boolean isEmpty = false;
        // Null and an empty list both count as empty. The content of each detail is not checked.
        if (getHeartbeatDetails() == null || getHeartbeatDetails().isEmpty()){
            isEmpty = true;
        }
        return isEmpty;
    }
}
