package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.xml.XMLElement;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;

/**
 * An SPIRITConfig web configurable parameter also called a detail-element
 */
public class HeartbeatDetail extends XMLElement {
    
    public static final String HEARTBEAT_DETAIL_TAG = "HeartbeatDetail";
    
    public static final String STATUS_TAG = "Status";
    public static final String INTERVAL_TAG = "Interval";
    public static final String LATENCY_TAG = "Latency";

    private String status;
    private String interval;
    private String latency;

    /**
     * default constructor
     */
    public HeartbeatDetail() {
        super();
        init();
    }

    /**
     * constructor that takes a parent xml element
     * @param object XMLParent element
     */
    public HeartbeatDetail (XMLElement object) {
        super(object);
        init();
    }
    
    /**
     * All fields start as empty strings so toString never prints null.
     */
    private void init() {
        setStatus("");
        setInterval("");
        setLatency("");
    }
    
    /**
     * get the HeartbeatDetail status
     * @return status
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * set the HeartbeatDetail status
     * @param status
     */
    public void setStatus (String status) {
        this.status = status;
    }
    
    /**
     * get the HeartbeatDetail interval
     * @return interval
     */
    public String getInterval() {
        return interval;
    }
    
    /**
     * set the HeartbeatDetail interval
     * @param interval
     */
    public void setInterval (String interval) {
        this.interval = interval;
    }
    
    /**
     * get the HeartbeatDetail latency
     * @return latency
     */
    public String getLatency() {
        return latency;
    }
    
    /**
     * set the HeartbeatDetail latency
     * @param latency
     */
    public void setLatency (String latency) {
        this.latency = latency;
    }

    /**
     * end processing of an HeartbeatDetail
     * @param value end tag
     * @return XMLElement
     */
    public Object endElementHeartbeatDetail (String value) throws XMLParseException {
        // Called on the HeartbeatDetail end tag. It hands this object to the parent Heartbeat
        // through endElement.
        return endElement ("endElementHeartbeatDetail", parentObject, this);
    }

    /**
     * get the string representation of HeartbeatDetail object
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   [" + HEARTBEAT_DETAIL_TAG + "]");
        sb.append("\n     " + STATUS_TAG + "                   =   " + getStatus());
        sb.append("\n     " + INTERVAL_TAG + "                 =   " + getInterval());
        sb.append("\n     " + LATENCY_TAG + "                  =   " + getLatency());
    return sb.toString();
  } 
    
}
