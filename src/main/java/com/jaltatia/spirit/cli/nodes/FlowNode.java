package com.jaltatia.spirit.cli.nodes;

import org.apache.mina.common.ByteBuffer;

/**
 * A node in a byte flow, addressed by name, that text and raw buffers can be printed to; the print
 * methods return a node so calls can be chained.
 */
public interface FlowNode {

	/** Returns this node's name. */
	public String getName();

	public void start();

	public void stop();

	/**
	 * Read a line from the flow.
	 * 
	 * @return a line of characters from the device
	 */
	public String readLine();

	public FlowNode print(ByteBuffer buffer);

	public FlowNode print(String format, Object[] args);

	public FlowNode println(String format, Object[] args);

	public FlowNode println();
}
