/*
 * Carries notice of a configuration change for a given product, version, patch and type, as a
 * serializable bean filled through setters. createTransportableMessage wraps the object itself as
 * the body and adds no tokens. fillInMessage leaves the object unchanged, so all four values reach
 * a receiver only inside the body.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

public class NotifyConfigurationChangeMessage implements Serializable, MessageIface 
{
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_TYPE    = "NotifyConfigurationChangeMessage";
    public static final String MESSAGE_VERSION = "1.0.0";
    /**
     * Only a prefix, ending in an underscore; nothing in this class appends to it to form a full
     * destination name.
     */
    public static final String DESTINATION_NAME_PREFIX = "NotifyConfigurationChange_";

    private String product;
    private String version;   
    private String patch;  
    private String type;

    /**
     * These return the class constants, so every instance reports the same type and version
     * whatever its fields hold.
     */
    public String getMessageType() {
        return MESSAGE_TYPE;
    }
    
    public String getMessageVersion() {
        return MESSAGE_VERSION;
    }
    
    public String getProduct() {
        return product;
    }
    
    public String getVersion() {
        return version;
    }
    
    public String getPatch() {
        return patch;
    }
    
    public String getType() {
        return type;
    }
    
    // Setters

    /**
     * Set product for NotifyConfigurationChangeMessage
     * @param product
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Set version for NotifyConfigurationChangeMessage
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Set patch for NotifyConfigurationChangeMessage
     * @param patch
     */
    public void setPatch(String patch) {
        this.patch = patch;
    }
    
    /**
     * Set type for NotifyConfigurationChangeMessage
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Create TransportableMessage from object
     * @return TransportableMessage
     */
    public TransportableMessage createTransportableMessage() {

        // No tokens are added, unlike LogMessage, so the carrier holds nothing but the body.
        TransportableMessage result = new TransportableMessage();
        result.setBody(this);

        return result;
    }

    /**
     * Fill object from TransportableMessage
     * @param transMessage
     */
    public void fillInMessage(TransportableMessage transMessage) {
    }
    
    /**
     * Convert Object to String
     * @return String
     */    
    public String toString() {
        // The output opens with a line break, the class name and a bracket, followed by one line
        // per value. Unset fields print as null, and the closing bracket follows the Type line
        // after a space.
        StringBuffer sb = new StringBuffer();
        sb.append("\nNotifyConfigurationChangeMessage[");
        sb.append("\nMessageType            =   " + MESSAGE_TYPE);
        sb.append("\nMessageVersion         =   " + MESSAGE_VERSION);
        sb.append("\nProduct                =   " + getProduct());
        sb.append("\nVersion                =   " + getVersion());
        sb.append("\nPatch                  =   " + getPatch());
        sb.append("\nType                   =   " + getType());
        sb.append(" ]");
        return sb.toString();
    }  
}
