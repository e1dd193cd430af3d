/*
 * Answers a config validation request. Built from a ValidateConfigUpdateMessage, it copies the
 * request's identifying and content fields, and then setStatusReasonCode and setStatusReasonDesc
 * record the outcome. validationPassed compares the code with ACCEPT to report that outcome. The
 * whole object travels as the body of a TransportableMessage, and fillInMessage reads nothing
 * back.
 */
package com.jaltatia.spirit.datatransport.common.message;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;

public class ConfirmConfigValidationMessage implements Serializable,
        MessageIface, ProductVersionPatchIface {
	/**
	 * Public here, unlike the sibling messages, but it still serves as the fixed Java
	 * serialization id for this class.
	 */
	public static final long serialVersionUID = 1L;
	public static final String MESSAGE_TYPE = "ConfirmConfigValidationMessage";
	public static final String MESSAGE_VERSION = "1.0.0";
	public static final String DESTINATION_NAME = "ConfirmConfigValidation";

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
	 * Both status fields start non-null, so validationPassed and toString work before any setter
	 * runs.
	 */
	private String statusReasonCode = "";
	private String statusReasonDesc = "";

	/**
	 * Leaves every copied field null or 0; only the two status fields hold their initial values.
	 */
	public ConfirmConfigValidationMessage() {
	}

	/**
	 * Copies the nine request fields through their getters and leaves both status fields at their
	 * initial values, so the result reads as not passed until a code is set. The request must be
	 * non-null.
	 */
	public ConfirmConfigValidationMessage(ValidateConfigUpdateMessage updateMessage) {
		this.transactionId = updateMessage.getTransactionId();
		this.configId = updateMessage.getConfigId();
		this.source = updateMessage.getSource();
		this.type = updateMessage.getType();
		this.product = updateMessage.getProduct();
		this.version = updateMessage.getVersion();
		this.patch = updateMessage.getPatch();
		this.configContent = updateMessage.getConfigContent();
		this.userId = updateMessage.getUserId();
	}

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

	public String getStatusReasonCode() {
		return statusReasonCode;
	}

	public void setStatusReasonCode(String statusReasonCode) {
		this.statusReasonCode = statusReasonCode;
	}

	public String getStatusReasonDesc() {
		return statusReasonDesc;
	}

	public void setStatusReasonDesc(String statusReasonDesc) {
		this.statusReasonDesc = statusReasonDesc;
	}

	/**
	 * Exact, case-sensitive match, so accept or ACCEPTED return false. It calls equals on the
	 * field, so statusReasonCode must not be set to null before this is called.
	 */
	public boolean validationPassed() {
		return statusReasonCode.equals("ACCEPT");
	}

	public TransportableMessage createTransportableMessage() {
		// the whole message instance is carried as the body
		TransportableMessage result = new TransportableMessage();
		result.setBody(this);
		return result;
	}

	public void fillInMessage(TransportableMessage transMessage) {
		// nothing is read back from the transportable message
	}

	/**
	 * One labelled line per field, including the status pair; configContent is printed in full, so
	 * a large configuration produces a long log entry.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nConfirmConfigValidationMessage[");
		sb
		        .append("\nMessageType              =   "
		                + MESSAGE_TYPE);
		sb
		        .append("\nMessageVersion           =   "
		                + MESSAGE_VERSION);
		sb
		        .append("\nTransactionId            =   " + getTransactionId());
		sb.append("\nConfigId                 =   " + getConfigId());
		sb.append("\nSource                   =   " + getSource());
		sb.append("\nType                     =   " + getType());
		sb.append("\nProduct                  =   " + getProduct());
		sb.append("\nVersion                  =   " + getVersion());
		sb.append("\nPatch                    =   " + getPatch());
		sb.append("\nConfigContent            =   " + getConfigContent());
		sb.append("\nUserId                   =   " + getUserId());
		sb.append("\nStatusReasonCode         =   " + getStatusReasonCode());
		sb.append("\nStatusReasonDesc         =   " + getStatusReasonDesc());
		sb.append("]");
		return sb.toString();
	}
}
