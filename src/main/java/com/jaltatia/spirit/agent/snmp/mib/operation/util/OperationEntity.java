/*
 * Carries the fields OperationParser reads from an operation document to the handler that runs it.
 * A field whose element was absent keeps its default: null for type and params, 0 for id and
 * timestamp.
 */
package com.jaltatia.spirit.agent.snmp.mib.operation.util;

import org.w3c.dom.Node;

public class OperationEntity {
	private String operationType;
	private long operationID;
	private long operationTimestamp;
	/**
	 * The params element itself, still attached to the parsed DOM document; handlers walk its
	 * children.
	 */
	private Node paramNode;
	
	public OperationEntity() {
	}
	
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public long getOperationID() {
		return operationID;
	}
	public void setOperationID(long operationID) {
		this.operationID = operationID;
	}
	public long getOperationTimestamp() {
		return operationTimestamp;
	}
	public void setOperationTimestamp(long operationTimestamp) {
		this.operationTimestamp = operationTimestamp;
	}
	public Node getParamNode() {
		return paramNode;
	}
	public void setParamNode(Node paramNode) {
		this.paramNode = paramNode;
	}
	
	
}
