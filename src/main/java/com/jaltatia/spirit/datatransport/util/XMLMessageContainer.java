package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.util.Contract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * POJO that represents the XML root element which contains the list of XMLMessages. It
 * works with the {@link XMLMessageParser} in a unidirectional relation. Once an object
 * {@link XMLMessageContainer} is formed, it can be serialized into a string using the
 * encode() method. This will return a Data Transport Messages Protocol formatted in XML.
 * The variable useNSPrefix toggles output style of the protocol.
 * <p>
 * The XMLMessageContainer contains a list of message ids pertaining to messages that need
 * to be acknowledged.
 */
public class XMLMessageContainer implements Serializable
{

    private static final long serialVersionUID = -7106610237285766338L;
    
    // XML element constant definitions
    // XML namespace constants for Data Transport Messages Protocol.
    final static String DT_MESSAGES_XML_NAMESPACE = "http://xml.jaltatia.com/secure-access-link-messages"; 
    final static String NAMESPACE_PREFIX_SAL = "sal";

    // Element and attribute names representing the Data Transport Messages Protocol.
    final static String ELEM_SPIRIT = "Spirit";
    final static String ATTR_REJECTED_DESCRIPTION = "SpiritRejectDescription";
    final static String ATTR_ACKS = "SpiritMsgAcks";
    final static String ATTR_MORE_TO_SEND = "SpiritMoreToSend";
    final static String ATTR_SRC_UUID = "SpiritSourceUUID";
    final static String ATTR_SRC_PLATFORM = "SpiritSourcePlatformName";
    final static String ATTR_SPIRIT_VERSION = "SpiritVersion";
    
    final static String ELEM_MESSAGE = "Message";
    final static String ATTR_ID = "Id";
    final static String ATTR_VERSION = "Ver";
    final static String ATTR_PRIORITY = "Priority";
    final static String ATTR_DEST_TOPIC = "SpiritDestTopic";
    final static String ATTR_DEST_PLATFORM = "SpiritDestPlatformName";
    final static String ATTR_DEST_COMPONENT = "SpiritDestComponent";
    
    // List of acknowledge message ids.
    private List<Long> acks = new ArrayList<Long>();
    // List of XMLMessages.
    private List<XMLMessage> messages = new ArrayList<XMLMessage>();
    // Is there more data to send?
    private boolean moreToSend;
    
    // Name of the platform that sends the XMLMessageContainer.
    private String sourcePlatformName;
    // Name of the platform that is meant to consume this message.
    private String destPlatformName;
    // Id of the platform that sends the XMLMessageContainer.
    private String sourceUuid;
    // Supported Messages Protocol version.
    private int version;
    // Originally received version
    private int originalVersion;
    
    // Reason why the XMLMessageContainer was rejected.
    private String rejectDescription;

    // Output style of the messages.
    private boolean useNSPrefix;

    // Reject description constants definition.
    private static final String REJECTED_VERSION = "Unknown version";
    private static final String REJECTED_PLATFORM = "Unknown platform: ";
    private static final String MISMATCH_PLATFORM = "Platform name mismatch";
    
    /**
     * Create a string representation of the object in Data Transport Messages Protocol
     * format.
     * <p>
     * Set <code>useNSPrefix</code> to <code>true</code> to use a name space prefix.
     * 
     * @return xml in Data Transport Messages Protocol format.
     */
    public String encode()
    {
        // The container is written as one string in a fixed attribute order, with every message
        // appended inside the root element.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

        if (useNSPrefix)
        {
            xml = xml + "<" + NAMESPACE_PREFIX_SAL + ":" + 
                ELEM_SPIRIT + " xmlns:" + NAMESPACE_PREFIX_SAL + "=\"" + 
                DT_MESSAGES_XML_NAMESPACE;
        }
        else
        {
            // The quote opened before the namespace value is closed at the start of the next
            // statement, for both prefix styles.
            xml = xml + "<" + ELEM_SPIRIT + " xmlns=\"" + DT_MESSAGES_XML_NAMESPACE;
        }
        // escapeAttr turns null into the text "null", so unset names, uuid or reject description
        // appear as "null". The version written is the version field, never originalVersion.
        xml += "\"" + 
            " " + ATTR_SPIRIT_VERSION + "=\"" + version + "\"" +
            " " + ATTR_SRC_PLATFORM + "=\"" + escapeAttr(sourcePlatformName) + "\"" +
            " " + ATTR_SRC_UUID + "=\"" + escapeAttr(sourceUuid) + "\"" +
            " " + ATTR_DEST_PLATFORM + "=\"" + escapeAttr(destPlatformName) + "\"" + 
            " " + ATTR_MORE_TO_SEND + "=\"" + 
                Boolean.toString(moreToSend) + "\"" + 
            " " + ATTR_REJECTED_DESCRIPTION + "=\"" + escapeAttr(rejectDescription) + "\"";
    
        // Output list of acks.
        StringBuilder sb = new StringBuilder();
        // Ids are joined with commas and no spaces, so [3, 7, 9] becomes SpiritMsgAcks="3,7,9". An
        // empty list gives SpiritMsgAcks="".
        for (Long ack : acks)
        {
            if (sb.length() > 0)
            {
                sb.append(',');
            }
            sb.append(ack);
        }
        xml += " " + ATTR_ACKS + "=\"" + sb.toString() + "\">";
    
        // Output each message.
        for (int i = 0; i < messages.size(); i++) 
        {
            // If any message fails in encodeMessage, the exception ends the whole encode and no
            // partial XML is returned.
            xml += encodeMessage(messages.get(i));
        }

        // Output footer.
        if (useNSPrefix)
        {
            xml += "</" + NAMESPACE_PREFIX_SAL + ":" + ELEM_SPIRIT + ">";
        }
        else
        {
            xml += "</" + ELEM_SPIRIT + ">";
        }
        
        return xml;
    }

    /**
     * Create a string representation of a single message in Data Transport Messages
     * format.
     * <p>
     * Set <code>useNSPrefix</code> to <code>true</code> to use a name space prefix.
     *
     * @param msg
     *            an XMLMessage.
     * 
     * @return xml in Data Transport Messages Protocol format.
     */
    public String encodeMessage(XMLMessage msg)
    {
        // A message with neither a component nor a topic name cannot be addressed, so it is
        // refused before any output is built.
        if (msg.getComponentName() == null && msg.getTopicName() == null)
        {
            throw new IllegalArgumentException(
                "Address specification does not declare a topic or component.");
        }
        
        String xml;
        if (useNSPrefix)
        {
            xml = "<" + NAMESPACE_PREFIX_SAL + ":" + ELEM_MESSAGE;
        }
        else
        {
            xml = "<" + ELEM_MESSAGE;
        }
        // Header details.
        xml += " " + 
            ATTR_ID + "=\"" + msg.getId() + "\" " +
            ATTR_DEST_PLATFORM + "=\"" + escapeAttr(msg.getPlatformName()); 
        // A null component name is taken to mean a topic address. setComponentName and
        // setTopicName keep at most one of them set.
        if (msg.getComponentName() == null)
        {
            xml += "\" " + 
                ATTR_DEST_TOPIC + "=\"" + msg.getTopicName();
        }
        else
        {
            xml += "\" " + 
                ATTR_DEST_COMPONENT + "=\"" + msg.getComponentName();
        }
        // Priority is an Integer, so a null priority is written as Priority="null".
        xml += "\" " + 
            ATTR_PRIORITY + "=\"" + msg.getPriority() + "\" " +
            ATTR_VERSION + "=\"" + msg.getVersion() + "\">";

        // Actual message encapsulated within the CDATA tag.
        // replaceAll will protect against message content having ']]>'.
        String msgData = msg.getMessage();
        // The message body must be present and not blank before it is wrapped in CDATA.
        Contract.requireNotBlank(msgData);
        // A CDATA section cannot contain "]]>", so each occurrence is split across two sections.
        // For example, "a]]>b" becomes <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as
        // "a]]>b". replaceAll takes a regex, and these characters are literal in it.
        msgData = msgData.replaceAll("]]>", "]]]]><![CDATA[>");
        xml += "<![CDATA[" + msgData +  "]]>";
        if (useNSPrefix)
        {
            xml += "</" + NAMESPACE_PREFIX_SAL + ":" + ELEM_MESSAGE + ">";
        }
        else
        {
            xml += "</" + ELEM_MESSAGE + ">";
        }
        return xml;
    }

    /**
     * Get message ids of the XMLMessages in this container.
     * 
     * @return List of message ids.
     */
    public List<Long> getMessageIds()
    {
        // Ids come out in the same order as the messages list. A message whose id was never set
        // gives 0.
        List<Long> messageIds = new ArrayList<Long>(messages.size());
        Iterator<XMLMessage> iter = messages.iterator();
        while (iter.hasNext())
        {
            XMLMessage xmlMsg = iter.next();
            messageIds.add(new Long(xmlMsg.getId()));
        }
        return messageIds;
    }

    /**
     * Return the list of message ids (of the XMLMessages) to be acknowledged.
     * 
     * @return Returns a copy of the list of message ids (of the XMLMessages) to be
     *         acknowledged.
     */
    public Collection<Long> getAcks()
    {
        // This is a copy, so changing it does not change the container's acks.
        return new ArrayList<Long>(acks);
    }

    /**
     * Set the list of message ids (of the XMLMessages) to be acknowledged.
     * 
     * @param acks
     *            The list of message ids (of the XMLMessages) to be acknowledged.
     */
    public void setAcks(Collection<Long> acks)
    {
        // The ids are copied into the container's own list, so later changes to the argument have
        // no effect. A null argument fails in addAll after clear has already emptied the list.
        this.acks.clear();
        this.acks.addAll(acks);
    }

    /**
     * Return the XMLMessages that are part of the XMLMessageContainer.
     * 
     * @return Returns the XMLMessages that are part of the XMLMessageContainer .
     */
    public List<XMLMessage> getMessages()
    {
        // This is the live list, so adding to it changes what encode and getMessageIds see.
        return messages;
    }

    /**
     * Set the XMLMessages that are part of the XMLMessageContainer.
     * 
     * @param messages
     *            The XMLMessages to set.
     */
    public void setMessages(ArrayList<XMLMessage> messages)
    {
        // The given list is stored as it is, not copied, so later changes to it show in this
        // container.
        this.messages = messages;
    }
    
    /**
     * Add an XMLMessage to container.
     * 
     * @param msg
     *            The msg to add.
     */
    public void addMessage(XMLMessage msg)
    {
        messages.add(msg);
    }
        
    /**
     * Return <code>true</code> if more data to be sent.
     * 
     * @return Returns <code>true</code> if more data to be sent.
     */
    public boolean isMoreToSend()
    {
        return moreToSend;
    }

    /**
     * Set <code>true</code> if more data to be sent.
     * 
     * @param moreToSend
     *            Set <code>true</code> if more data to be sent.
     */
    public void setMoreToSend(boolean moreToSend)
    {
        this.moreToSend = moreToSend;
    }

    /**
     * Return the name of the platform that sent the XMLMessageContainer.
     * 
     * @return Returns the name of the platform that sent the XMLMessageContainer.
     */
    public String getSourcePlatformName()
    {
        return sourcePlatformName;
    }

    /**
     * Set the name of the platform that sent the XMLMessageContainer.
     * 
     * @param srcPlatformName
     *            Name of the platform that sent the XMLMessageContainer.
     */
    public void setSourcePlatformName(String srcPlatformName)
    {
        sourcePlatformName = srcPlatformName;
    }

    /**
     * Return the name of the platform to which the XMLMessageContainer should be sent.
     * 
     * @return Returns the name of the platform to which the XMLMessageContainer should be
     *         sent.
     */
    public String getDestPlatformName()
    {
        return destPlatformName;
    }

    /**
     * Set the name of the platform to which the XMLMessageContainer should be sent.
     * 
     * @param destinationPlatformName
     *            Name of the platform to which the XMLMessageContainer should be sent.
     */
    public void setDestPlatformName(String destinationPlatformName)
    {
        destPlatformName = destinationPlatformName;
    }

    /**
     * Return the reason why the XMLMessageContainer was rejected.
     * 
     * @return Returns the reason why the XMLMessageContainer was rejected.
     */
    public String getRejectDescription()
    {
        return rejectDescription;
    }

    /**
     * Set reason why the XMLMessageContainer was rejected.
     * 
     * @param rejectDescription
     *            Reason why the XMLMessageContainer was rejected.
     */
    public void setRejectDescription(String rejectDescription)
    {
        this.rejectDescription = rejectDescription;
    }
    
    public String getSourceUuid()
    {
        return sourceUuid;
    }

    public void setSourceUuid(String sourceUuid)
    {
        this.sourceUuid = sourceUuid;
    }
    
    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
    
    public int getOriginalVersion()
    {
        return originalVersion;
    }

    public void setOriginalVersion(int originalVersion)
    {
        this.originalVersion = originalVersion;
    }
    
    /**
     * Toggle rejection description for this message on unknown version rejection.
     * <p>
     * This will clear any pre-existing rejectDescriptions.
     */
    public void setRejectOnVersion()
    {
        // Replaces any earlier description. isContainerRejectedOnVersion then matches it by
        // substring.
        rejectDescription = REJECTED_VERSION;
    }
    
    /**
     * Toggle rejection description for this message on platform name mismatch. <br>
     * This will clear any pre-existing rejectDescriptions.
     * 
     * @param localPlatform
     *            The Local Platform Name
     */
    public void setRejectOnPlatformMismatch(String localPlatform)
    {
        setRejectDescription(DTMsgCode.PLATFORM_NAME_MISMATCH.format(localPlatform));
    }
    
    /**
     * Toggle rejection description for this message on unknown platform.
     * <p>
     * This will clear any pre-existing rejectDescriptions.
     * 
     * @param unknownPlatformError
     *            Unknown platform error message.
     */
    public void setRejectOnUnknownPlatform(String unknownPlatformError)
    {
        setRejectDescription(DTMsgCode.UNKNOWN_PLATFORM.format(unknownPlatformError));
    }
    
    /**
     * Checks if this container is rejected on received version test of the DT Protocol.
     * 
     * @return <code>true</code> if the description matches a version rejection
     *         description, otherwise <code>false</code>
     */
    public boolean isContainerRejectedOnVersion()
    {
        if (rejectDescription != null)
        {
            // This is a substring test, so any description containing "Unknown version" counts,
            // including one set through setRejectDescription.
            return rejectDescription.contains(REJECTED_VERSION);
        }
        return false;
    }
    
    /**
     * Checks if this container is rejected on received platform validation of the DT
     * protocol.
     * 
     * @return <code>true</code> if the description matches an unknown platform rejection
     *         description, otherwise <code>false</code>
     */
    public boolean isContainerRejectedOnUnknownPlatform()
    {
        if (rejectDescription != null)
        {
            // True only when the description contains "Unknown platform: " exactly, trailing space
            // included.
            return rejectDescription.contains(REJECTED_PLATFORM);
        }
        return false;
    }
    
    /**
     * Checks if this container is rejected on received platform validation of the DT
     * protocol.
     * 
     * @return <code>true</code> if the description matches a platform mismatch rejection
     *         description, otherwise <code>false</code>
     */
    public boolean isContainerRejectedOnPlatformMismatch()
    {
        if (rejectDescription != null)
        {
            // This is a substring test on the literal "Platform name mismatch".
            return rejectDescription.contains(MISMATCH_PLATFORM);
        }
        return false;
    }

    /**
     * Defaults to false, which writes the namespace as the default xmlns with no prefix on element
     * names.
     */
    void setUseNSPrefix(boolean useNSPrefix)
    {
        this.useNSPrefix = useNSPrefix;
    }

    /**
     * Escape a value for use within a double-quoted XML attribute.
     */
    private static String escapeAttr(String value)
    {
        // null becomes the text "null". Both quote characters are escaped, so a value cannot close
        // the attribute early. For example, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;.
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
