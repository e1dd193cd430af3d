/*
 * Wraps one socket channel as a flow node that is both its sink and its source. start and stop
 * toggle the inherited flowing flag, and stop also closes the channel, which start never reopens.
 */
package com.jaltatia.spirit.cli.nodes;

import java.io.IOException;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

/*
 * This class implements a bi-directional stream over a socket channel.
 * Instances of this class are both the sink and the source of the flow.
 */
public class SocketFlowNode extends NonBlockingFlowNode {
    static final long serialVersionUID = -1836840539158219736L;

    static Logger log = Logger.getLogger(SocketFlowNode.class);

    /**
     * Transient, so it is null after deserialization, and isOpen then reports false.
     */
    protected transient SocketChannel channel = null;

    public SocketChannel getSocketChannel() {
        return channel;
    }

    public boolean isOpen() {
        // False for a null channel and after stop has closed it.
        return channel != null && channel.isOpen();
    }

    public void start() {
        if (log.isDebugEnabled()) {
            log.debug("enter");
        }
        // A repeated start changes nothing.
        if (flowing) {
            return;
        }
        flowing = true;
        if (log.isDebugEnabled()) {
            log.debug("exit");
        }
    }

    public void stop() {
        if (log.isDebugEnabled()) {
            log.debug("enter");
        }
        // Unlike start, a stop without a prior start, or a second stop, throws here.
        if (!flowing) {
            throw new IllegalStateException("Bytes not flowing, never started or previously stopped!");
        }
        try {
            if (log.isDebugEnabled()) {
                log.debug("closing socket");
            }
            channel.close();
        } catch (IOException e) {
            // A close failure is only logged, so flowing is still reset to false.
            log.error("Closing the socket channel", e);
        }
        flowing = false;
        if (log.isDebugEnabled()) {
            log.debug("exit");
        }
    }

    public SocketFlowNode(SocketChannel channel) {
        setName("SocketFlowNode");
        setSink(channel);
        setSource(channel);
        this.channel = channel;
    }

}
