package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * POJO that represents the message as an XML element. This class is designed to work
 * with {@link XMLMessageContainer}. While transmitting messages in Data Transport the
 * server wraps one or more of these XML messages in an XMLMessageContainer. For each XML
 * message present in XMLMessageContainer it contains a TransportableMessage in XML
 * encoded format.
 */
public class XMLMessage implements Serializable
{
    private static final long serialVersionUID = 212607729104517126L;

    /**
     * id is never set by convertTransportableMessage, so it stays 0 until a caller assigns one. It
     * is written to the XML as the message Id.
     */
    private long id;
    /**
     * Starts as MISC_MESSAGE and can only be changed from within this package. It is not compared
     * by equals and not used by hashCode.
     */
    private MessageUtils.MessageType messageType = MessageUtils.MessageType.MISC_MESSAGE;
    private String componentName;
    private String topicName;
    private String platformName;
    private Integer priority;
    private int version;
    private String message;

    public XMLMessage()
    {
        super();
    }
    /**
     * @return Returns the id.
     */
    public long getId()
    {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * @return Returns the message type.
     */
    public MessageUtils.MessageType getMessageType()
    {
        return messageType;
    }

    /**
     * @param msgType
     *            The message type to set.
     */
    void setMessageType(MessageUtils.MessageType msgType)
    {
        messageType = msgType;
    }

    /**
     * Return the priority.
     * 
     * @return Returns the priority.
     * 
     */
    public Integer getPriority()
    {
        return priority;
    }

    /**
     * @param iPriority
     *            The priority to set.
     */
    public void setPriority(Integer iPriority)
    {
        priority = iPriority;
    }

    /**
     * Return the Data Transport protocol version number.
     * 
     * @return Returns the version number.
     * 
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * @param v
     *            The version number.
     */
    public void setVersion(int v)
    {
        version = v;
    }
    
    /**
     * @return Returns the component name.
     */
    public String getComponentName()
    {
        return componentName;
    }

    /**
     * @param componentName
     *            The component name to set.
     */
    public void setComponentName(String componentName)
    {
        // A message is addressed either to a component or to a topic. Setting one name clears the
        // other, so at most one of the two is non-null. XMLMessageContainer.encodeMessage treats a
        // null component name as a topic address.
        this.componentName = componentName;
        topicName = null;
    }
    
    /**
     * Return the name of the local platform component the associated
     * TransportableMessage was sent from or is to be sent to.
     * 
     * @return Returns the platform name.
     */
    public String getPlatformName()
    {
        return platformName;
    }

    /**
     * Set the name of the local platform component the associated
     * TransportableMessage was sent from or is to be sent to.
     * 
     * @param platfName
     *            The platform name to set.
     */
    public void setPlatformName(String platfName)
    {
        platformName = platfName;
    }

    /**
     * Get the XML string representing a TransportableMessage.
     * 
     * @return Returns the message.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Set the XML string representing a TransportableMessage.
     * 
     * @param message
     *            The message to set.
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Return the topic name.
     * 
     * @return Returns the topic name.
     */
    public String getTopicName()
    {
        return topicName;
    }

    /**
     * Set the topic name.
     * 
     * @param topicName
     *            The topic name to set.
     */
    public void setTopicName(String topicName)
    {
        // Clears the component name for the same reason setComponentName clears the topic name.
        this.topicName = topicName;
        componentName = null;
    }
    
    /**
     * Get the TransportableMessage represented by this XMLMessage.
     * 
     * @return The TransportableMessage represented by this XMLMessage.
     * @throws IllegalStateException
     *             On error parsing or creating message object.
     */
    public TransportableMessage getTransportableMessage() throws IllegalStateException
    {
        // The XML string is decoded again on every call and nothing is cached. A null or empty
        // message throws IllegalStateException.
        return decodeMessage(message);
    }
    
    /**
     * Convert the TransportableMessage into an XMLMessage(POJO).
     * 
     * @param oMessage
     *            The TransportableMessage to convert.
     * @return A converted XMLMessage POJO.
     */
    public static XMLMessage convertTransportableMessage(TransportableMessage oMessage)
    {
        XMLMessage xmlMsg = new XMLMessage();

        // The message is encoded first, so an encoding failure throws before any other field of
        // the new object is set.
        xmlMsg.setMessage(encodeMessage(oMessage));
        
        TransportAddress addr = oMessage.getDestination();
        // Only the branch taken leaves a name set, because each setter clears the other name.
        if (addr.isTopicAddress())
        {
            xmlMsg.setTopicName(addr.getComponentOrTopicName());
        }
        else
        {
            xmlMsg.setComponentName(addr.getComponentOrTopicName());
        }
        
        xmlMsg.setPlatformName(addr.getPlatformName());

        xmlMsg.setPriority(oMessage.getPriority());

        // The checks run in this order and the first match wins. A message that matches none of
        // them keeps MISC_MESSAGE.
        if (MessageUtils.isUntetherMessage(oMessage))
        {
            xmlMsg.setMessageType(MessageUtils.MessageType.UNTETHER_MESSAGE);
        }
        else if (MessageUtils.isInternalTetherMessage(oMessage))
        {
            xmlMsg.setMessageType(MessageUtils.MessageType.TETHER_MESSAGE);
        }
        else if (MessageUtils.isTetheringMessage(oMessage))
        {
            xmlMsg.setMessageType(MessageUtils.MessageType.HEARTBEAT_MESSAGE);
        }
        
        // The version stamped here is the current protocol version, not one carried by oMessage.
        xmlMsg.setVersion(VersionUtils.getCurrentMessageVersion());

        return xmlMsg;
    }
    
    /**
     * Given a string representing a TransportableMessage object in XML encoded format
     * return the decoded TransportableMessage object.
     * 
     * @param sMessage
     *            The message to decode.
     * @return A TransportableMessage object.
     * @throws IllegalStateException
     *             On error parsing or creating message object.
     */
    public static TransportableMessage decodeMessage(String sMessage) throws IllegalStateException
    {
        Object oMessage = null;
        
        // Both null and "" end at the final "No message given" throw. A whitespace-only string
        // still reaches the decoder and fails as malformed.
        if (sMessage != null && !sMessage.equals(""))
        {
            try
            {   
                // UTF-8 matches the charset encodeMessage uses to turn the encoder's bytes into a
                // string.
                XMLDecoder oDecoder = new XMLDecoder(new ByteArrayInputStream(sMessage.getBytes("UTF-8")));
                // Only the first object in the document is read; any later objects are ignored.
                oMessage = oDecoder.readObject();
                oDecoder.close();
            }
            catch (UnsupportedEncodingException e)
            {
                // This catch must stay before the general Exception catch, because Java rejects a
                // catch of a subclass placed after its superclass.
                e.printStackTrace();
                throw new IllegalStateException("Cannot decode message: unsupported encoding.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new IllegalStateException("Cannot decode message: malformed message.");
            }
    
            // A well-formed document holding some other type, or holding null, is rejected here.
            if (oMessage instanceof TransportableMessage)
            {
                return (TransportableMessage) oMessage;
            }
            else
            {
                throw new IllegalStateException("Cannot decode message: Unknown message type.");
            }
        }
        
        throw new IllegalStateException("Cannot decode message: No message given.");
    }

    /**
     * Given a TransportableMessage object return the encoded message as a string in XML
     * encoded format.
     * 
     * @param oMessage
     *            The TransportableMessage to encode.
     * @return The encoded message.
     */
    public static String encodeMessage(TransportableMessage oMessage)
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        XMLEncoder enc = new XMLEncoder(outStream);
        enc.writeObject(oMessage);
        // close() must run before the buffer is read, because the encoder writes the end of the
        // document when it closes. Reading earlier yields incomplete XML.
        enc.close();
        try
        {
            return outStream.toString("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException("Cannot encode message: unsupported encoding.");
        }
    }
    
    /**
     * Compares id, component, platform and topic names, version, message and priority. messageType
     * is left out.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof XMLMessage))
        {
            return false;
        }
        XMLMessage msg = (XMLMessage)obj;
        if (id != msg.id)
        {
            return false;
        }
        if (componentName == null)
        {
            if (msg.componentName != null)
            {
                return false;
            }
        }
        else if (!componentName.equals(msg.componentName))
        {
            return false;
        }
        if (platformName == null)
        {
            if (msg.platformName != null)
            {
                return false;
            }
        }
        else if (!platformName.equals(msg.platformName))
        {
            return false;
        }
        if (topicName == null)
        {
            if (msg.topicName != null)
            {
                return false;
            }
        }
        else if (!topicName.equals(msg.topicName))
        {
            return false;
        }
        if (version != msg.version)
        {
            return false;
        }
        if (message == null)
        {
            if (msg.message != null)
            {
                return false;
            }
        }
        else if (!message.equals(msg.message))
        {
            return false;
        }
        if (priority == null)
        {
            if (msg.priority != null)
            {
                return false;
            }
        }
        else if (!priority.equals(msg.priority))
        {
            return false;
        }
        return true;
    }
    
    public int hashCode()
    {
        // Uses only the topic and component names, which equals also compares, so equal messages
        // always hash alike. For example, topic "t" with no component gives 1*31 + 116 = 147, then
        // 147*31 + 0 = 4557.
        int hash = (componentName == null ? 1 : 0);
        hash = hash * 31 + (topicName == null ? 0 : topicName.hashCode());
        hash = hash * 31 + (componentName == null ? 0 : componentName.hashCode());
        return hash;
    }
}
