package com.jaltatia.spirit.cli.nodes;

import com.jaltatia.spirit.cli.util.BufferChangedEvent;
import com.jaltatia.spirit.cli.util.BufferChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * <code>FlowRegistry</code> encapsulates logic to manage a list of
 * <code>BufferChangedListener</code>s to be notified as data is re-directed
 * within JConnect.
 */
public class FlowRegistry {

    /**
     * Logging
     */
    static Logger log = Logger.getLogger(FlowRegistry.class);

    public static String directionTO = "TO";

    public static String directionFROM = "FROM";

    private String direction;

    public String getDirection() {
	return direction;
    }

    /**
     * List of listeners to be notified when data is re-directed within
     * JConnect.
     * 
     * @see notifyBufferChangedListeners()
     */
    private volatile List listeners = new ArrayList();

    /**
     * Copy-on-write: listeners is replaced with a new list rather than changed in place, so a
     * notify loop already iterating the old list under its lock is not disturbed.
     */
    public synchronized void addBufferChangedListener(
	    BufferChangedListener listener) {
	if (listener == null) {
	    throw new IllegalArgumentException(
		    "Argument 'listener' cannot be null!");
	}
	List copy;
	synchronized (listeners) {
	    copy = new ArrayList(listeners);
	}
	// The same listener is registered at most once.
	if (!copy.contains(listener)) {
	    copy.add(listener);
	}
	listeners = copy;
    }

    public synchronized void removeBufferChangedListener(
	    BufferChangedListener listener) {
	if (listener == null) {
	    throw new IllegalArgumentException(
		    "Argument 'listener' cannot be null!");
	}
	List copy;
	synchronized (listeners) {
	    copy = new ArrayList(listeners);
	}

	copy.remove(listener);
	listeners = copy;
    }

    /**
     * Returns <code>true</code> if a listener consumed the data; otherwise
     * <code>false</code> is returned.
     */
    public boolean notifyBufferChangedListeners(Object source, ByteBuffer bb) {
	boolean consume = false;
	// iterate over all listeners and notify each
	synchronized (listeners) {
	    Iterator iterListerner = listeners.iterator();
	    while (iterListerner.hasNext()) {
	        BufferChangedListener listener = (BufferChangedListener) iterListerner
		    .next();
		int position = bb.position();
		int limit = bb.limit();
		// Every listener gets its own duplicate sharing the content but with separate position and
		// limit, so one listener's reads do not move the cursor the next one sees.
		ByteBuffer bbClone = bb.duplicate();
		bb.position(position);
		bb.limit(limit);
		// Notification stops at the first listener that returns true; listeners after it do not
		// see this buffer.
		if (listener.bufferChanged(new BufferChangedEvent(source,
			bbClone, direction))) {
		    consume = true;
		    break;
		}
	    }
	    return consume;
	}
    }

    /**
     * Creates a new <code>FlowRegistry</code> instance.
     */
    public FlowRegistry(String direction) {
	this.direction = direction;
    }
}
