package com.jaltatia.spirit.cli.util;

import com.jaltatia.spirit.cli.connections.ChannelClosedEvent;
import com.jaltatia.spirit.cli.connections.ChannelClosedListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

/**
 * This class encapsulates a thread that takes care of channeling bytes from a
 * source (input stream) to a sink (writable channel).
 *
 * The source and sink are specified at construction. The thread finishes when
 * the source is no longer able to provide any additional bytes.
 */
public class InputStreamNibbler implements Runnable {
    /**
     * Copy-on-write list: adding builds a new list, so notify can iterate a snapshot without
     * locking.
     */
    private List listeners = new ArrayList();
    private String sessionId;
    private InputStream source;
    private WritableByteChannel sink;

    public void addChannelClosedListener(ChannelClosedListener listener) {
        if(listener == null)
            throw new IllegalArgumentException("Argument 'listener' cannot be null!");
        // Replace the whole list instead of changing it, so an iteration already running keeps its
        // old snapshot.
        List copy = new ArrayList(listeners);
        if(!copy.contains(listener)) {
            copy.add(listener);
        }
        listeners = copy;
    }

    /**
     * Reads the field once, so listeners added during notification are not called this time.
     */
    private void notifyChannelClosedListeners() {
        List lst = listeners;
        if(lst.isEmpty()) {
            return;
        }
        ChannelClosedEvent event = new ChannelClosedEvent(sessionId, this);
        for(Iterator iterListener = lst.iterator(); iterListener.hasNext();) {
            ChannelClosedListener listener = (ChannelClosedListener)iterListener.next();
            listener.channelClosed(event);
        }
    }

    /**
     * Copies until the source reports end of stream (-1) or the copy fails, then notifies
     * listeners and closes both ends.
     */
    private void copyBytes(ByteBuffer bb) throws IOException {
        // The temporary array matches the buffer capacity, so one read always fits in a single
        // put.
        byte[] bytes = new byte[bb.capacity()];
        int count = 0;
        try {
            while( (count = source.read(bytes)) != -1 ) {
                bb.clear();
                bb.put(bytes, 0, count);
                bb.flip();
                sink.write(bb.buf());
                bb.clear();
            }
        } catch (IOException copyFailure) {
            // copying stopped early; still notify listeners and send the exit command below
        }
        //indicate to any listeners that the remote channel was closed
        notifyChannelClosedListeners();
        //after notifying the listeners, we should sent the "exit" command directly into the buffer
        //so that cleanup code is ensured
        bb.clear();
        // Uses the platform default charset and sends no line terminator after the command.
        bb.put(new String("exit").getBytes());
        bb.flip();
        sink.write(bb.buf());

        // Reached after the copy ends; an IOException while sending the exit command leaves both
        // the source and the sink open.
        source.close();
        sink.close();
    }

    public void run() {
        // 1000-byte direct buffer; it is released in finally so a copy failure does not leak it.
        ByteBuffer bb = ByteBuffer.allocate(1000, true);
        try {
            copyBytes(bb);
        } catch (IOException ioe) {
            // stream or channel failed; nothing more to copy
        } finally {
            bb.release();
        }
    }

    /**
     * The arguments to this constructor represent the source and the sink of
     * a transfer operation. The thread copies bytes from source to sink.
     *
     * @param source the source stream
     * @param sink the sink channel
     */
    public InputStreamNibbler(String sessionId, InputStream source,
                    WritableByteChannel sink) {
        this.sessionId = sessionId;
        this.source = source;
        this.sink = sink;
    }
}
