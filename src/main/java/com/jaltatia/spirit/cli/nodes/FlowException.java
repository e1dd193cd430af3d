package com.jaltatia.spirit.cli.nodes;

/**
 * Writing to a flow node's channel failed.
 */
public class FlowException extends RuntimeException {

    static final long serialVersionUID = 4622380516446722191L;

    /**
     * Only the message is kept; no cause is chained.
     */
    public FlowException(String message) {
	super(message);
    }
}
