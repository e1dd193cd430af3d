package com.jaltatia.spirit.cli.nodes;

import com.jaltatia.spirit.cli.util.CharConstants;
import com.jaltatia.spirit.cli.util.SelectableLineNibbler;
import com.jaltatia.spirit.cli.util.SelectorTask;

import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * Abstract implementation of the <code>FlowNode</code> interface.
 */
public abstract class NonBlockingFlowNode implements FlowNode, CharConstants,
	Serializable {

    static final long serialVersionUID = 3020452072741044045L;

    /**
     * Class level logger.
     */
    static Logger log = Logger.getLogger(NonBlockingFlowNode.class);

    /**
     * Whether this node is flowing.
     * 
     */
    protected transient boolean flowing;

    {
	// Transient fields are not restored by deserialization; these initializers run only on
	// construction.
	flowing = false;
    }

    /**
     * This node's name.
     * 
     */
    protected transient String name;

    {
	name = null;
    }

    public String getName() {
	return name;
    }

    protected void setName(String name) {
	this.name = name;
    }

    private String endOfLine = "\n";
    
    public String getEndOfLine() {
	return endOfLine;
    }

    public void setEndOfLine(String endOfLine) {
	this.endOfLine = endOfLine;
    }

    /**
     * Destination of bytes coming from this node.
     */
    protected transient WritableByteChannel sink;

    /**
     * Source of bytes headed to this node.
     */
    protected transient SelectableChannel source;

    /**
     * Starts this node.
     */
    public abstract void start();

    public abstract void stop();

    /**
     * Returns the destination of bytes originated by this node.
     */
    public WritableByteChannel getSink() {
	return sink;
    }

    protected void setSink(WritableByteChannel sink) {
	this.sink = sink;
    }

    public boolean isOpen() {
	// A node with no sink, or a closed one, counts as closed, and every print method then logs and
	// does nothing.
	return getSink() != null && getSink().isOpen();
    }

    /**
     * Returns the source of bytes headed to this node.
     */
    public SelectableChannel getSource() {
	return source;
    }

    protected void setSource(SelectableChannel source) {
	this.source = source;
    }

    /**
     * Read a line from the flow using the supplied
     * <code>SelectorTask</code>.
     * 
     * @param timeout
     *                wait for up to the specified amount of time.
     * @return a line of characters from the device.
     */
    public String readLine(int timeout, WritableByteChannel echo,
	    SelectorTask selector) {
	SelectableLineNibbler nibbler = new SelectableLineNibbler(
		getSource(), echo, selector);
	return nibbler.readLine(timeout);
    }

    public String readLine() {
	throw new UnsupportedOperationException("Function not implemented!");
    }

    /**
     * Print the contents of <code>ByteBuffer</code> (from the current position
     * to current limit).
     * 
     * @param buffer
     *                waiting to be printed to <code>sink</code>
     * 
     * @return <code>FlowNode</code> for easy method stringing.
     */
    public FlowNode print(ByteBuffer buffer) {
	if (!isOpen()) {
	    log.warn("Flow node sink is closed: " + getName());
	    return this;
	}
	try {
	    // A single write call: on a non-blocking sink the bytes that do not fit are left in the
	    // buffer and not retried.
	    getSink().write(buffer.buf());
	    return this;
	} catch (IOException ioe) {
	    log.error("Printing to a channel", ioe);
	    throw new FlowException(ioe.getMessage());
	}
    }

    /**
     * Encodes the format text and writes it to the <code>sink</code>. The
     * arguments are not applied.
     * 
     * @param format
     *                The text to print
     * @param args
     *                Unused
     * @return <code>FlowNode</code> for easy method stringing (i.e. having to
     *         reference return to call other methods without saving the value).
     */
    public FlowNode print(String format, Object[] args) {
	if (!isOpen()) {
	    log.warn("Flow node sink is closed: " + getName());
	    return this;
	}

	String text = format;
	// Args are ignored; the format string is encoded as is with the shared UTF-8 encoder.
	ByteBuffer bb = ByteBuffer.allocate(1000, true);
	bb.setAutoExpand(true);
	try {
	    bb.putString(text, Device.getCharsetEncoder());
	    bb.flip();
	    // An I/O error here is only logged, whereas println() throws FlowException for the same
	    // failure.
	    getSink().write(bb.buf());
	} catch (IOException e) {
	    log.error("Printing bytes", e);
	    return this;
	} finally {
	    bb.release();
	}
	return this;
    }

    /**
     * Calls <code>print(format, args)</code> followed by
     * <code>println()</code>.
     * 
     * @param format
     *                The text to print
     * @param args
     *                Passed to <code>print</code>
     * @return <code>FlowNode</code> for easy method stringing (i.e. having to
     *         reference return to call other methods without saving the value).
     */
    public FlowNode println(String format, Object[] args) {
	return print(format, args).println();
    }

    public FlowNode println(String text) {
	return print(text, null).println();
    }

    /**
     * End a line. The output will include bytes from the
     * <code>endOfLine</code>.
     * 
     * @return <code>FlowNode</code> for easy method stringing (i.e. having to
     *         reference return to call other methods without saving the value).
     */
    public FlowNode println() {
	if (!isOpen()) {
	    log.warn("Flow node sink is closed: " + getName());
	    return this;
	}
	try {
	    ByteBuffer bb = ByteBuffer.allocate(1000, true);
	    try {
		bb.clear();
		// Uses the configurable endOfLine, which is "\n" by default.
		bb.putString(endOfLine, Device.getCharsetEncoder());
		bb.flip();
		getSink().write(bb.buf());
	    } finally {
		bb.release();
	    }
	    return this;
	} catch (IOException ioe) {
	    log.error("Printing a end-of-line to a channel", ioe);
	    throw new FlowException(ioe.getMessage());
	}
    }
}
