/*
 * Carries one configuration update as a serializable bean: callers fill its fields through the
 * setters, then call createTransportableMessage, which puts the object itself into a new
 * TransportableMessage as its body. No field is copied anywhere else on the transport message, so
 * fillInMessage does nothing and a receiver reads every value from the body. The message type and
 * version come from class constants, not instance state.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

/**
 * A configuration update sent to the agent: the new configuration content for
 * one product, version, patch and type, with the transaction and user that
 * sent it. The serialized object is the message body.
 */
public class AgentConfigUpdateMessage implements Serializable, MessageIface,
		ProductVersionPatchIface {

	/**
	 * Java serialization rejects a body whose serialVersionUID differs from the reading side's
	 * class, so sender and receiver must agree on this value.
	 */
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "AgentConfigUpdateMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "AgentConfigUpdate";

	/**
	 * A primitive, so it reads 0 until setTransactionId is called, while the String fields read
	 * null.
	 */
	private long transactionId;
	private String configId;
	private String source;
	private String type;
	private String product;
	private String version;
	private String patch;
	private String configContent;
	private String userId;

	public AgentConfigUpdateMessage() {
	}

	/**
	 * Returns the constant for every instance, so it cannot be changed per message.
	 */
	public String getMessageType() {
		return MESSAGE_TYPE;
	}

	public String getMessageVersion() {
		return MESSAGE_VERSION;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPatch() {
		return patch;
	}

	public void setPatch(String patch) {
		this.patch = patch;
	}

	public String getConfigContent() {
		return configContent;
	}

	public void setConfigContent(String configContent) {
		this.configContent = configContent;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public TransportableMessage createTransportableMessage() {
		// Only the body is set here; every other part of the TransportableMessage stays as its
		// no-argument constructor leaves it.
		TransportableMessage result = new TransportableMessage();
		result.setBody(this);
		return result;
	}

	/**
	 * Left empty because createTransportableMessage already sends the whole object as the body.
	 */
	public void fillInMessage(TransportableMessage transMessage) {
		// the whole message travels as the body
	}

	public String toString() {
		// Each field goes on its own line, so the text starts with a line break, and unset fields
		// print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("\nAgentConfigUpdateMessage[");
		sb.append("\nMessageType              =   " + MESSAGE_TYPE);
		sb.append("\nMessageVersion           =   " + MESSAGE_VERSION);
		sb.append("\nTransactionId            =   " + getTransactionId());
		sb.append("\nConfigId                 =   " + getConfigId());
		sb.append("\nSource                   =   " + getSource());
		sb.append("\nType                     =   " + getType());
		sb.append("\nProduct                  =   " + getProduct());
		sb.append("\nVersion                  =   " + getVersion());
		sb.append("\nPatch                    =   " + getPatch());
		// The full configuration content is printed, so the output grows with its size.
		sb.append("\nConfigContent            =   " + getConfigContent());
		sb.append("\nUserId                   =   " + getUserId());
		sb.append("]");
		return sb.toString();
	}
}
