package com.jaltatia.spirit.datatransport.common;

import com.jaltatia.spirit.util.Contract;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 *
 * Represents the data that can be passed through the SPIRIT message bus.
 * Messages carry their data as named tokens, with convenience accessors for
 * source, destination, replyTo, priority, conversationId and conversationType.
 *
 */
public final class TransportableMessage implements Serializable {

    private static final long serialVersionUID = -6101413647983816187L;

    /**
     * Every header value (addresses, priority, conversation data, body, certificates) lives in
     * this map. hashCode and equals depend on it, and the copy constructor copies it.
     */
    private Map<String, Object> messageTokens = new HashMap<String, Object>();

    /** Used to set the value for the conversation type. Can be set to
     * VALUE_CONVTYPE_ONEWAY or VALUE_CONVTYPE_REQ_RESP. */
    public static final String TOKEN_CONV_TYPE = "ConvType";
    /** The source address for this message. */
    public static final String TOKEN_SOURCE = "Source";
    /** The destination address for this message. */
    public static final String TOKEN_DESTINATION = "Destination";
    /** The address to which replies to this message should be sent. If no
     * ReplyTo address is specified, the Source address is used. */
    public static final String TOKEN_REPLY_TO = "ReplyTo";
    /** Subtype of the conversation type. */
    public static final String TOKEN_CONV_SUBTYPE = "ConvSubType";
    /** The identifier of the conversation this message belongs to. */
    public static final String TOKEN_CONV_ID = "ConvId";
    /** Whether this message is persistent. */
    public static final String TOKEN_PERSISTENT = "Persistent";
    /** The priority of this message. */
    public static final String TOKEN_PRIORITY = "Priority";
    /** The message-specific data being passed by this
     * TransportableMessage. */
    public static final String TOKEN_BODY = "Body";
    /** If present, the hex-encoded certificates pertaining to the body. */
    public static final String TOKEN_X509_CERTS = "x509_certs";

    // Conversation tokens.
    /** The conversation type of a message sent with no expectation of a reply. */
    public static final String VALUE_CONVTYPE_ONEWAY = "OneWay";
    /** The conversation type of a message sent with an expectation of a reply. */
    public static final String VALUE_CONVTYPE_REQ_RESP = "RequestResponse";

    /** A special conversation type used for disconnect messages. */
    public static final String VALUE_DISCONNECT = "Disconnect";

    // Priority tokens.
    /** The default priority for messages. */
    public static final Integer VALUE_DEFAULT_PRIORITY = 100;
    /** The highest possible value for an integer, used for disconnect
     * messages. */
    public static final Integer VALUE_CRITICAL_PRIORITY = new Integer(Integer.MAX_VALUE);
    /** A priority above the default. */
    public static final Integer VALUE_HIGH_PRIORITY = 200;

    /** XML encoder classname. */
    private static final String XMLENCODER_CLASSNAME = XMLEncoder.class.getName();
    /** XML decoder classname. */
    private static final String XMLDECODER_CLASSNAME = XMLDecoder.class.getName();
    /** Time zone. */
    private static final TimeZone TIME_ZONE = TimeZone.getDefault();

    /**
     * Kept outside the token map. It is not returned by getMessageTokens and not cleared by
     * clearTokens, but it is compared in equals.
     */
    private Date utcTimeout;

    /* Flags used for delivery failure notification */
    private boolean timeoutNotified;
    /**
     * Delivery-failure state. It is copied by the copy constructor and compared in equals, but
     * never stored as a token.
     */
    private boolean discardNotified;
    private boolean undeliverable;
    
    /** Constructs a new TransportableMessage with default priority, persistent. */
    public TransportableMessage() {
        // set reasonable defaults
        setPriority(VALUE_DEFAULT_PRIORITY);
        // New messages start at priority 100 and persistent.
        setPersistent(true);
    }

    /**
     * Creates a new TransportableMessage with the same tokens as the provided
     * message. TransportAddresses used within the message will be copies.
     *
     * @param message The <code>TransportableMessage</code> on which this one is
     * based.
     */
    public TransportableMessage(TransportableMessage message) {
        this(message, true);
    }
    
    /**
     * Creates a new TransportableMessage with the same tokens as the provided
     * message.
     *
     * @param message The <code>TransportableMessage</code> on which this one is
     * based.
     * @param cloneAddresses If true, the source, destination and replyTo
     * addresses will be copies of the originals.
     */
    public TransportableMessage(TransportableMessage message, boolean cloneAddresses) {
        // putAll copies references only. The body, the certificate list and the addresses are
        // shared with the source message until they are replaced below.
        this.messageTokens.putAll(message.messageTokens);
        // getUtcTimeout returns null while an XMLEncoder or XMLDecoder is on the stack, so a copy
        // made during XML encoding or decoding has no timeout.
        this.setUtcTimeout(message.getUtcTimeout());
        this.setTimeoutNotified(message.isTimeoutNotified());
        this.setDiscardNotified(message.isDiscardNotified());
        this.setUndeliverable(message.isUndeliverable());
        if (cloneAddresses) {
            // Without these copies, calling a setter on an address of one message would change the
            // other message's address as well.
            TransportAddress dest = getDestination();
            TransportAddress src = getSource();
            TransportAddress reply = getReplyTo();
            
            if (dest != null)
                setDestination(new TransportAddress(dest));
            if (src != null)
                setSource(new TransportAddress(src));
            if (reply != null)
                setReplyTo(new TransportAddress(reply));
        }
    }

    /**
     * All factory methods end up here. Every message they build is persistent and has no Source;
     * the sending side is left to set it.
     */
    private TransportableMessage(String convType, String conversationId,
            TransportAddress destAddress, TransportAddress replyAddress,
            Integer priority, Object body) {
        setConversationType(convType);
        setConversationId(conversationId);
        setDestination(destAddress);
        setReplyTo(replyAddress);
        setPriority(priority);
        setBody(body);
        setPersistent(true);
    }

    /**
     * Construct a message with the type=VALUE_DISCONNECT, destination, and a
     * body equal to the specified parameter.
     *
     * @param toAddress the address to which this message will be sent
     * @param disconnectReason the body of this message
     * @return a new TransportableMessage configured for a disconnect with the
     * given address
     */
    public static TransportableMessage createDisconnectMessage(TransportAddress
            toAddress, Object disconnectReason) {
        // Disconnects use priority Integer.MAX_VALUE and no conversation id.
        TransportableMessage msg = new TransportableMessage(VALUE_DISCONNECT,
                null, toAddress, null, VALUE_CRITICAL_PRIORITY, disconnectReason);
        return msg;
    }

    /**
     * @return a new TransportableMessage configured for a oneway with the
     * given address
     * @param toAddress the address to which the message will be sent
     * @param body the body of the message
     */
    public static TransportableMessage createOneWayMessage(TransportAddress
            toAddress, Object body) {
        return new TransportableMessage(VALUE_CONVTYPE_ONEWAY, null,
                toAddress, null, VALUE_DEFAULT_PRIORITY, body);
    }

    /**
     * Create a oneway message to respond to the given original message with the
     * specified body.
     *
     * @param originalMessage the message to which this is the response
     * @param body the body of the response message
     * @return a new oneway TransportableMessage in response to the
     *   given message.
     */
    public static TransportableMessage createOneWayMessage(
            TransportableMessage originalMessage, Object body) {
        // The reply keeps the original conversation id and goes to the original's ReplyTo, or to
        // its Source if there was no ReplyTo.
        return new TransportableMessage(VALUE_CONVTYPE_ONEWAY,
                originalMessage.getConversationId(), originalMessage
                .getResponseAddress(), null, VALUE_DEFAULT_PRIORITY, body);
    }

    /**
     * @return a new TransportableMessage configured for a two way
     * conversation with specified address, conversationId and body
     * @param destAddress the address to which the message will be sent
     * @param conversationId the id associated with this message and its responses
     * @param body the body of the message
     */
    public static TransportableMessage createResponseRequestedMessage(
            String conversationId, TransportAddress destAddress,
            Object body) {
        return createResponseRequestedMessage(conversationId, destAddress, null, body);
    }

    /**
     * @return a new TransportableMessage configured for a two way
     * conversation with specified address, conversationId and body
     * @param destAddress the address to which the message will be sent
     * @param conversationId the id associated with this message and its responses
     * @param replyAddress the address to which responses should be sent
     * @param body the body of the message
     */
    public static TransportableMessage createResponseRequestedMessage(
            String conversationId, TransportAddress destAddress,
            TransportAddress replyAddress, Object body) {
        return new TransportableMessage(VALUE_CONVTYPE_REQ_RESP,
                conversationId, destAddress, replyAddress, VALUE_DEFAULT_PRIORITY, body);
    }

    /**
     * Create a two-way message to respond to the given original message with
     * the specified body.
     *
     * @param originalMessage the message to which this is the response
     * @param body the body of the response message
     * @return a new two-way TransportableMessage in response to the
     *   given message.
     */
    public static TransportableMessage createResponseRequestedMessage(
            TransportableMessage originalMessage, Object body) {
        return createResponseRequestedMessage(originalMessage, null, body);
    }

    /**
     * Create a two-way message to respond to the given original message with
     * the specified body.
     *
     * @param originalMessage the message to which this is the response
     * @param replyAddress the address to which responses should be sent
     * @param body the body of the response message
     * @return a new two-way TransportableMessage in response to the
     *   given message.
     */
    public static TransportableMessage createResponseRequestedMessage(
            TransportableMessage originalMessage, TransportAddress replyAddress, Object body) {
        return new TransportableMessage(VALUE_CONVTYPE_REQ_RESP,
                originalMessage.getConversationId(), originalMessage
                .getResponseAddress(), replyAddress, VALUE_DEFAULT_PRIORITY, body);
    }

    /**
     * Removes all existing tokens.
     */    
    public void clearTokens() {
        messageTokens.clear();
    }
    
    /**
     * Set this message to be a one-way message.
     */
    public void setOneWay() {
        this.setConversationType(VALUE_CONVTYPE_ONEWAY);
    }

    /**
     * Set the Conversation Type that will identify this message.
     */
    public void setConversationType(String convType) {
        this.putToken(TOKEN_CONV_TYPE, convType);
    }

    /**
     * Returns the Conversation Type of this message.
     */
    public String getConversationType() {
        return (String) this.getToken(TOKEN_CONV_TYPE);
    }

    /**
     * Sets whether this message is persistent.
     * @param persistent true if the message is persistent.
     */
    public void setPersistent(boolean persistent) {
        // Stored as a Boolean token.
        this.setPersistent((persistent ? Boolean.TRUE : Boolean.FALSE));
    }
    
    /**
     * Returns true if this message is persistent; false if the token is
     * false or absent.
     */
    public boolean isPersistent() {
        // An absent token, for example after clearTokens, reads as not persistent.
        return Boolean.TRUE.equals(getPersistent());
    }
    
    /**
     * Sets whether this message is persistent. Null is stored as false.
     * 
     * @param persistent Whether this message is persistent.
     */
    public void setPersistent(Boolean persistent) {
        // Null is stored as FALSE, so after any setter call the token is never null.
        this.putToken(TOKEN_PERSISTENT, Boolean.TRUE.equals(persistent) ?
                Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Returns null if not present.
     */
    public Boolean getPersistent() {
        return (Boolean) getToken(TOKEN_PERSISTENT);
    }

    /**
     * Set the source address.
     */
    public void setSource(TransportAddress transportAddress) {
        this.putToken(TOKEN_SOURCE, transportAddress);
    }

    /**
     * @return the source address, or null if not set
     */
    public TransportAddress getSource() {
        return (TransportAddress) getToken(TOKEN_SOURCE);
    }

    /**
     * Set the destination address.
     */
    public void setDestination(TransportAddress transportAddress) {
        this.putToken(TOKEN_DESTINATION, transportAddress);
    }

    public TransportAddress getDestination() {
    	return (TransportAddress) getToken(TOKEN_DESTINATION);
    }

    /**
     * Sets the address to which responses to this message should be sent,
     * when it differs from the Source address.
     */
    public void setReplyTo(TransportAddress transportAddress) {
        this.putToken(TOKEN_REPLY_TO, transportAddress);
    }

    /**
     * Returns the ReplyTo address of this message.
     *
     * @return the ReplyTo address, or null if none was set.
     * @see #setReplyTo
     * @see #getResponseAddress
     */
    public TransportAddress getReplyTo() {
        return (TransportAddress) getToken(TOKEN_REPLY_TO);
    }

    /**
     * Returns an address to which a response to this message should be sent.
     * @return the ReplyTo address unless there was no ReplyTo, in which case
     * it returns the source of this message (or null if there was neither).
     */
    public TransportAddress getResponseAddress() {
        // ReplyTo takes precedence over Source. The result is null only when neither token is set.
        TransportAddress addr = getReplyTo();
        if (addr == null) {
            addr = getSource();
        }
        return addr;
    }

    /**
     * Sets the body for this message.
     */
    public void setBody(Object body) {
        this.putToken(TOKEN_BODY, body);
    }

    /**
     * Gets the body for this message.
     */
    public Object getBody() {
        return this.getToken(TOKEN_BODY);
    }
    
    /**
     * Set the priority of this message.
     */
    public void setPriority(int priority) {
        setPriority(new Integer(priority));
    }
    
    /**
     * @see #setPriority(int)
     */
    public void setPriority(Integer priority) {
        this.putToken(TOKEN_PRIORITY, priority);
    }

    /**
     * Returns the priority of this message.
     */
    public Integer getPriority() {
        return (Integer) this.getToken(TOKEN_PRIORITY);
    }
    
    /**
     * Sets an identifier for this conversation, used to match up responses
     * and requests.
     *
     * @param conversationId the identifier given to this conversation
     */
    public void setConversationId(String conversationId) {
        this.putToken(TOKEN_CONV_ID, conversationId);
    }

    /**
     * @see #setConversationId
     * @return the identifier for this conversation
     */
    public String getConversationId() {
        return (String) this.getToken(TOKEN_CONV_ID);
    }

    /**
     * @return a list of X509Certificates found on this object, or null if
     * there are none or the message is being XML encoded/decoded.
     * @throws CertificateException if a stored certificate cannot be parsed.
     */
    public List<X509Certificate> getX509Certificates() throws CertificateException {
        // While XMLEncoder or XMLDecoder is on the call stack this property reads as null. The hex
        // strings still travel inside the token map.
        if (isBeingEncodedOrDecoded()) {
            return null;
        }

        List<String> encodedCerts = getX509Certs();
        if (encodedCerts == null) {
            return null;
        }
        // Each stored string is hex-decoded to the encoded certificate bytes and parsed. A bad
        // entry throws CertificateException, and no partial list is returned.
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate> certs = new ArrayList<X509Certificate>();
        
        for (String certStr : encodedCerts) {
            byte[] cert = hexDecode(certStr);
            ByteArrayInputStream bin = new ByteArrayInputStream(cert);
            certs.add((X509Certificate) factory.generateCertificate(bin));
        }
        
        return certs;
    }
    
    /**
     * Store the X509Certificates as a token within this object.
     * @param certs Certificates to store in this object.
     * @throws CertificateException if a certificate cannot be encoded.
     */
    public void setX509Certificates(List<X509Certificate> certs) throws CertificateException {
        if (isBeingEncodedOrDecoded()) {
            return;
        } else {
            // An empty list stores an empty token list, so the getter then returns an empty list
            // rather than null.
            List<String> encodedCerts = new ArrayList<String>(certs.size());
            for (X509Certificate cert : certs) {
                String certStr = hexEncode(cert.getEncoded());
                encodedCerts.add(certStr);
            }
            putToken(TOKEN_X509_CERTS, encodedCerts);
        }
    }

    /**
     * Sets the delivery failure notification deadline relative to now.
     * @param msecsFromNow Number of milliseconds from now.
     */
    public synchronized void setDeliveryFailureNotificationTimeout(long msecsFromNow) {
         // The stored value is shifted by the default zone's current offset. With an offset of
         // 7,200,000 ms, now = T and msecsFromNow = 5000, it stores T - 7,200,000 + 5000.
         // getDeliveryFailureNotificationTime adds the offset back and returns T + 5000, as long
         // as the offset is the same at both calls.
         long time = System.currentTimeMillis();
         long offset = TIME_ZONE.getOffset(time);
         setUtcTimeout(new Date(time - offset + msecsFromNow));
    }
    
    /**
     * Sets the delivery notification deadline in terms of absolute time.
     * @see #setDeliveryFailureNotificationTimeout
     */
    public synchronized void setDeliveryFailureNotificationTime(Date notificationTime) {
        long time = System.currentTimeMillis();
        long offset = TIME_ZONE.getOffset(time);
        
        // Same shift as above, applied to an absolute time.
        setUtcTimeout(new Date(notificationTime.getTime() - offset));
    }
    
    /**
     * Sets the UTC timeout for this message. The call is ignored while this
     * message is being XML encoded/decoded.
     * @param timeout UTC timestamp to use as the notification timeout for this
     * message.
     */
    public synchronized void setUtcTimeout(Date timeout) {
        // Ignored during XML encoding or decoding, so the decoder cannot set this property.
        if (isBeingEncodedOrDecoded()) {
            return;
        } else {
            this.utcTimeout = timeout;
        }
    }
    
    /**
     * Get the UTC timeout for this message. Returns null while this message
     * is being XML encoded/decoded.
     * @return The UTC time after which this message should be reported
     * as having exceeded its timeout threshold.
     */
    public synchronized Date getUtcTimeout() {
        if (isBeingEncodedOrDecoded()) {
            return null;
        } else {
            return this.utcTimeout;
        }
    }
    
    /**
     * Retrieves the time at which delivery timeout failures will be reported
     * for this message
     * @return the time at which delivery timeout failures of this message will be
     * reported, or null if no timeout is set.
     */
    public synchronized Date getDeliveryFailureNotificationTime() {
        Date utc = getUtcTimeout();
        if (utc == null) {
            return null;
        }
        
        // The offset is taken at call time, not at the time the timeout was set. A zone-offset
        // change in between moves the returned time by that difference.
        long time = System.currentTimeMillis();
        long offset = TIME_ZONE.getOffset(time);
        return new Date(utc.getTime() + offset);
    }

    /**
     * Sets whether the timeout of this message has been notified.
     * @param timeoutNotified Whether the timeout has been notified.
     */
    public synchronized void setTimeoutNotified(boolean timeoutNotified) {
        this.timeoutNotified = timeoutNotified;
    }
    
    /**
     * Gets whether the timeout of this message has been notified.
     * @return whether the timeout has been notified.
     * @see AsyncTransportErrorListenerIface#handleTimeout(TransportableMessage)
     */
    public synchronized boolean isTimeoutNotified() {
        return this.timeoutNotified;
    }

    /**
     * Sets whether the discarding of this message has been notified.
     * @param discardNotified whether the discard has been notified.
     */
    public synchronized void setDiscardNotified(boolean discardNotified) {
        this.discardNotified = discardNotified;
    }

    /**
     * Returns whether the discarding of this message has been notified.
     * @return whether the discard has been notified.
     * @see AsyncTransportErrorListenerIface#handleDiscard(TransportableMessage)
     */
    public synchronized boolean isDiscardNotified() {
        return this.discardNotified;
    }

    /**
     * Marks whether this message is undeliverable.
     * @param undeliverable The "undeliverable" state of this message.
     */
    public synchronized void setUndeliverable(boolean undeliverable) {
        this.undeliverable = undeliverable;
    }

    /**
     * Returns whether this message is marked as undeliverable.
     * @return Whether this message has been set to "undeliverable".
     */
    public synchronized boolean isUndeliverable() {
        return this.undeliverable;
    }
    
    /**
     * Two uppercase hex digits per byte. For example 0x0A gives "0A", and (byte)-1 gives "FF" once
     * the mask removes the sign.
     */
    private static String hexEncode(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length*2);
        for (int i = 0; i < data.length; ++i) {
            // ensure no sign
            int b = data[i] & 0xff;
            // High nibble first, so the digit order matches what hexDecode reads.
            int b0 = (b >> 4) & 0xf;
            int b1 = b & 0xf;
            char c0 = (char) (b0 < 10 ? '0' + b0 : 'A' + b0 - 10);
            char c1 = (char) (b1 < 10 ? '0' + b1 : 'A' + b1 - 10);
            sb.append(c0).append(c1);
        }
        return sb.toString();
    }
    
    /**
     * Inverse of hexEncode. It expects the uppercase digits that hexEncode writes, and an odd
     * length fails the Contract check.
     */
    private static byte[] hexDecode(String data) {
        int len = data.length();
        Contract.require(len%2 == 0);
        byte[] bytes = new byte[len/2];
		
		for (int i = 0; i < bytes.length; ++i) {
            char c0 = data.charAt(i*2);
            char c1 = data.charAt(i*2+1);
            int b0 = c0 - '0';
            int b1 = c1 - '0';
            
            // A character that is not 0-9 is read as a letter from 'A'. For example "3F" gives 3
            // and 15, which is byte 0x3F.
            b0 = b0 >= 0 && b0 < 10 ? b0 : c0 - 'A' + 10;
            b1 = b1 >= 0 && b1 < 10 ? b1 : c1 - 'A' + 10;
            bytes[i] = (byte) ((b0 << 4) | b1);
        }
        return bytes;
    }
    
    /**
     * Copies the contents of my map of tokens into a map.
     * @return A Map containing this object's tokens.
     */
    public Map<String, Object> getMessageTokens()
    {
        // Returns a new map. Adding or removing keys in it leaves this message unchanged, but the
        // values are the same objects.
        return new HashMap<String, Object>(this.messageTokens);
    }
    
    /**
     * Adds the given entries to this object's message token map, replacing
     * existing entries with the same keys.
     * @param messageTokens New tokens to add to our map.
     */
    public void putMessageTokens(Map<String, Object> messageTokens)
    {
        Contract.requireNotNull(messageTokens);
        this.messageTokens.putAll(messageTokens);
    }
    
    /**
     * Replaces this object's message tokens with the given ones.
     * @param messageTokens Token map to set to this object's tokens.
     */
    public void setMessageTokens(Map<String, Object> messageTokens)
    {
        // The map is cleared before the argument is checked.
        this.messageTokens.clear();
        this.putMessageTokens(messageTokens);
    }
    
    /**
     * Returns the object for a key from my message token map.
     * @param tokenName Name of the token to return.
     * @return The value for this token.
     */
    public Object getToken(String tokenName)
    {
        return this.messageTokens.get(tokenName);
    }
    
    /**
     * Put a (key, value) pair into my map of tokens.
     * @param tokenName Name of the token to set.
     * @param object Value for the token to set.
     * @return The previous value for the token, or null.
     */
    public Object putToken(String tokenName, Object object)
    {
        return this.messageTokens.put(tokenName, object);
    }
    
    /**
     * Removes an object from my map of tokens.
     * @param tokenName Name of the token to remove.
     * @return The value for this token.
     */
    public Object removeToken(String tokenName)
    {
        return this.messageTokens.remove(tokenName);
    }

    /**
     * Returns a string representation of this message, with the body
     * abbreviated when long.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        TransportAddress source = this.getSource();
        TransportAddress replyTo = this.getReplyTo();

        if (source != null) {
            sb.append(source);
        }
        if (replyTo != null) {
            sb.append("(").append(replyTo).append(")");
        }
        sb.append("->").append(this.getDestination());

        Object body = getBody();
        if (body != null) {
            sb.append(" [").append(body.getClass().getName()).append(": ");
            String bodyStr = body.toString();
            // Bodies longer than 50 characters keep their first and last 20 characters. A body of
            // 100 characters prints as the first 20, "<60 chars removed>", then the last 20.
            if (bodyStr.length() > 50) {
                sb.append(bodyStr.substring(0, 20)).
                    append('<').
                    append(bodyStr.length() - 40).
                    append(" chars removed>").
                    append(bodyStr.substring(bodyStr.length() - 20, bodyStr.length()));
            } else {
                sb.append(bodyStr);
            }
            sb.append("]");
        } else {
            sb.append(" []");
        }
        
        return sb.toString();
    }
    
    private boolean isBeingEncodedOrDecoded() {
        // if XMLEncoder or XMLDecoder is somewhere in the stack this method was called from,
        // then we should tell the encoder to ignore this method.
        StackTraceElement[] trace = new Exception().getStackTrace();
        // Walks the whole stack on every call. It runs on every timeout and certificate access,
        // not only during XML encoding.
        for (int i = trace.length-1; i >= 0; --i) {
            if (XMLENCODER_CLASSNAME.equals(trace[i].getClassName()) ||
                    XMLDECODER_CLASSNAME.equals(trace[i].getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only the tokens are hashed. equals also requires equal tokens, so equal messages still hash
     * alike.
     */
    @Override
    public synchronized int hashCode() {
        return messageTokens.hashCode();
    }
    
    @Override
    public synchronized boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        
        TransportableMessage other = (TransportableMessage) obj;
        
        boolean equals = true;
        
        // The timeout and flags must match as well as the tokens, so two copies with different
        // notification state are not equal.
        equals &= utcTimeout == null ? other.utcTimeout == null : utcTimeout.equals(other.utcTimeout);
        equals &= timeoutNotified == other.timeoutNotified;
        equals &= discardNotified == other.discardNotified;
        equals &= undeliverable == other.undeliverable;
        
        if (!equals) {
            return false;
        }
        
        return messageTokens.equals(other.messageTokens);
    }

    /**
     * Unchecked cast. A token of another type stored under this key fails only when the list is
     * used.
     */
    private List<String> getX509Certs() {
        return (List<String>) getToken(TOKEN_X509_CERTS);
    }
}
