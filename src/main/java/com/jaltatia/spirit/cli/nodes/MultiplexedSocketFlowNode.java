package com.jaltatia.spirit.cli.nodes;

import com.jaltatia.spirit.cli.util.CompressedObject;

import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;

import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * <code>MultiplexedSocketFlowNode</code> represents a {@link FlowNode} based on
 * a {@link SocketChannel} and both data and control packets.
 * 
 */
public class MultiplexedSocketFlowNode extends SocketFlowNode {

    static final long serialVersionUID = 3403966429497442711L;

    /**
     * Class level logger.
     */
    static Logger log = Logger.getLogger(MultiplexedSocketFlowNode.class);

    private MUX mux;

    /**
     * Returns <code>true</code> if this node is open, and false if it is
     * closed.  Simply stated, if the <code>SocketChannel</code> is open.
     *  
     */
    public boolean isOpen() {
    	// Openness follows the socket channel, not the superclass sink, because this node writes
    	// only through the multiplexer.
    	return channel != null && channel.isOpen();
    }
    
    public WritableByteChannel getSink() {
        throw new UnsupportedOperationException
            ("Cannot use this method as the channel is not multiplexed!");
    }

    /**
     * Send control packet.
     * 
     * @param msg
     *                Object that need to be serialized.
     * @exception FlowException
     *                    Connection to the remote entity has failed.
     */
    public void sendControlMessage(Serializable msg) {
	if (msg == null) {
	    throw new IllegalArgumentException("Argument 'msg' is null!");
	}
	if (log.isDebugEnabled()) {
	    log.debug("enter");
	}
	// check connection
	if (!isOpen()) {
	    log.warn("Connection to remote entity is closed!");
	    return;
	}
	// compress the message
	CompressedObject co = null;
	try {
	    co = new CompressedObject(msg);
	} catch (IOException e) {
	    log.error("Unable to compress the specified object", e);
	    return;
	}
	// serialize
	byte[] serialized = SerializationUtils.serialize(co);
	if (serialized == null) {
	    log.error("Unable to serialize supplied message!");
	    return;
	}
	// pass the serialized message to the connection
	try {
	    // The buffer starts at 1000 bytes; a longer serialized message depends on the buffer
	    // library growing it.
	    ByteBuffer bb = ByteBuffer.allocate(1000, true);
	    bb.setAutoExpand(true);
	    try {
		bb.clear();
		bb.put(serialized);
		bb.flip();
				
		mux.sendControl(bb, channel);
		if (log.isDebugEnabled()) {
		    log.debug("sent " + msg);
		}
	    } finally {
		bb.release();
	    }
	    if (log.isDebugEnabled()) {
		log.debug("sent control message.");
	    }
	} catch (IOException ioe) {
	    if (log.isDebugEnabled()) {
		log.debug("sink was closed", ioe);
	    }
	    // check if the sink is open and if so, close it
	    if (channel.isOpen()) {
		if (log.isDebugEnabled()) {
		    log.debug("closing client socket");
		}
		try {
		    channel.close();
		} catch (IOException e) {
		}
	    }
			
	    throw new FlowException(ioe.getMessage());
	}
		
	// sleep for 100 ms
	try {
	    // Every control message is followed by a 100 ms pause; an interrupt during the pause is
	    // swallowed.
	    Thread.sleep(100);
	} catch (InterruptedException e) {
	}
		
	if (log.isDebugEnabled()) {
	    log.debug("exit");
	}
    }

    /**
     * Send data packet.
     */
    public FlowNode print(ByteBuffer buffer) {
	if (!isOpen()) {
	    log.warn("Connection to remote entity is closed!");
	    return this;
	}
	try {
	    mux.sendData(buffer, channel);
	    return this;
	} catch (IOException ioe) {
	    log.error("Printing to a channel", ioe);
	    throw new FlowException(ioe.getMessage());
	}
    }

    public FlowNode print(String format, Object[] args) {
    	if (!isOpen()) {
    	    log.warn("Connection to remote entity is closed!");
    	    return this;
    	}
    	String text = format;
    	// When args are given the text is the format string with its {n} placeholders filled from
    	// them; otherwise the format string is sent as is.
    	if (args != null && args.length > 0) {
    	    StringBuffer sb = new StringBuffer();
    	    new MessageFormat(format).format(args, sb, null);
    	    text = sb.toString();
    	}
    	ByteBuffer bb = ByteBuffer.allocate(1000, true);
    	bb.setAutoExpand(true);
    	try {
	    bb.putString(text, Device.getCharsetEncoder());
	    bb.flip();
	    mux.sendData(bb, channel);
    	} catch(IOException e) {
	    log.error("Printing bytes", e);
	    return this;	    
    	} finally {
    	    bb.release();
    	}
    	return this;
        }
    
    public FlowNode println() {
	if (!isOpen()) {
	    log.warn("Connection to remote entity is closed!");
	    return this;
	}
	try {
	    ByteBuffer bb = ByteBuffer.allocate(1000, true);
	    try {
		bb.clear();
		// This always sends "\n" and ignores the node's endOfLine setting.
		bb.putString("\n", Device.getCharsetEncoder());
		bb.flip();
		mux.sendData(bb, channel);
	    } finally {
		bb.release();
	    } return this;
	} catch (IOException ioe) {
	    log.error("Printing a end-of-line to a channel", ioe);
	    throw new FlowException(ioe.getMessage());
	}
    }

    public MultiplexedSocketFlowNode(SocketChannel channel) {
	super(channel);
	setName("MultiplexedSocketFlowNode");
	mux = new MUX();
    }
}
