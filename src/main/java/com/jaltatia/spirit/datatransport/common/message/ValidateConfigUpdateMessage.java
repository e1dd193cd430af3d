/*
 * Carries one configuration update as a serializable message that can be wrapped for transport. It
 * is filled either by copying every field of an AgentConfigUpdateMessage in the constructor, or
 * field by field through the setters after the no-argument constructor. createTransportableMessage
 * then sets this instance as the body of a new TransportableMessage. The type and version strings
 * are constants, so all instances report the same values whatever their field contents.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

public class ValidateConfigUpdateMessage implements Serializable, MessageIface,ProductVersionPatchIface {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "ValidateConfigUpdateMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME_PREFIX = "ValidateConfigUpdate_";
	
	private long transactionId;
	private String configId;
	private String source;
	private String type;
	private String product;
	private String version;
	private String patch;
	private String configContent;
	private String userId;
	
	/**
	 * Leaves every String field null and transactionId at 0 until the setters are called.
	 */
	public ValidateConfigUpdateMessage(){}
	/**
	 * Reads from updateMessage with no null check, so passing null throws NullPointerException on
	 * the first getter call.
	 */
	public ValidateConfigUpdateMessage(AgentConfigUpdateMessage updateMessage) {
		this.transactionId	= updateMessage.getTransactionId();
		this.configId		= updateMessage.getConfigId();
		this.source			= updateMessage.getSource();
		this.type			= updateMessage.getType();
		this.product		= updateMessage.getProduct();
		this.version		= updateMessage.getVersion();
		this.patch			= updateMessage.getPatch();
		this.configContent	= updateMessage.getConfigContent();
		this.userId			= updateMessage.getUserId();
	}

	/**
	 * Returns the class constant, independent of any field set on this instance.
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
	@Override
	public TransportableMessage createTransportableMessage() {
		TransportableMessage result = new TransportableMessage();
		result.setBody(this);
		return result;
	}
	@Override
	public void fillInMessage(TransportableMessage transMessage) {
	}
	
	/**
	 * Builds the text from the getters, so a field that was never set appears as "null" through
	 * string concatenation. The result starts with a newline.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nValidateConfigUpdateMessage[");
		sb.append("MessageType              =   " + MESSAGE_TYPE);
		sb.append("MessageVersion           =   " + MESSAGE_VERSION);
		sb.append("TransactionId            =   " + getTransactionId());
		sb.append("ConfigId                 =   " + getConfigId());
		sb.append("Source                   =   " + getSource());
		sb.append("Type                     =   " + getType());
		sb.append("Product                  =   " + getProduct());
		sb.append("Version                  =   " + getVersion());
		sb.append("Patch                    =   " + getPatch());
		sb.append("ConfigContent            =   " + getConfigContent());
		sb.append("UserId                   =   " + getUserId());
		sb.append("]");
		return sb.toString();
	}

}
