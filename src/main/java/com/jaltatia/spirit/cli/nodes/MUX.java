package com.jaltatia.spirit.cli.nodes;

import com.jaltatia.spirit.cli.util.SelectorPool;
import com.jaltatia.spirit.cli.util.Spring;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * <code>MUX</code> multiplexes data and control messages onto a single
 * channel.
 * 
 */
public class MUX {

    /**
     * Class level logger.
     */
    static Logger log = Logger.getLogger(MUX.class);

    static char DATA = 'D';

    static char CONTROL = 'C';

    // Used for sending data and control messages
    private org.apache.mina.common.ByteBuffer headerBB;

    private ByteBuffer[] buffers = new ByteBuffer[2];

    private Semaphore semaphore = new Semaphore(1);

    private SelectorPool selectorPool = null;

    private SelectorPool getSelectorPool() {
	if (selectorPool == null) {
	    selectorPool = (SelectorPool) Spring.getBean("selectorPool");
	}
	return selectorPool;
    }

    protected void finalize() throws Throwable {
	headerBB.release();
	headerBB = null;
	super.finalize();
    }

    /**
     * One packet carries at most this many payload bytes; the length field in the header is a
     * short, so values above 32767 would not fit.
     */
    public static int PAYLOAD_SIZE = 1024;

    /*
     * Write to the respective channel in chunks or packets of at most 1024
     * bytes. Each packet contains a 2 byte channel id and 2 byte packet size
     * followed by the contents of the packet. This allows the remote end to
     * demultiplex the packets.
     */
    private void handle(int size, org.apache.mina.common.ByteBuffer msg,
	    GatheringByteChannel sink, char muxId) throws IOException {

	// Ceiling division: for example 2500 bytes give 2 full packets plus 1 of 452, so 3 packets.
	int packets = size / PAYLOAD_SIZE;

	if (size % PAYLOAD_SIZE > 0) {
	    ++packets;
	}

	int start = msg.position();
	int end = start + Math.min(PAYLOAD_SIZE, size);

	for (int i = 0; i < packets; ++i) {

	    msg.position(start).limit(end);

	    // Header layout: 2-byte char mux id and then 2-byte payload length, which fills the 4-byte
	    // header buffer exactly.
	    headerBB.clear();
	    headerBB.putChar(muxId);
	    headerBB.putShort((short) (end - start));
	    headerBB.flip();
	    // Header and payload go out as one gathering write so a packet's two parts are never
	    // interleaved with another write.
	    buffers[0] = headerBB.buf();
	    buffers[1] = msg.buf();

	    long total = DEMUX.size(headerBB) + DEMUX.size(msg);
	    long written = 0;
	    int attempts = 0;

	    // Get a selector from the selector pool if we need it.
	    Selector selector = null;

	    SelectionKey key = null;
	    try {
		while (written < total) {
		    long len = sink.write(buffers);
		    attempts++;
		    if (len < 0) {
			throw new EOFException();
		    }

		    if (len == 0) {

			// A selector is borrowed only once the channel reports it is full, and is kept for the
			// remaining retries of this packet.
			if (selector == null) {
			    selector = getSelectorPool().borrowSelector();
			}
			key = ((SelectableChannel) sink).register(selector,
				SelectionKey.OP_WRITE);

			// Waits up to 30 s for writability; after more than 2 consecutive zero-byte attempts
			// with no readiness the peer is treated as gone.
			if (selector.select(30 * 1000) == 0) {
			    if (attempts > 2) {
				throw new EOFException();
			    }
			} else {
			    // a ready channel does not count as an attempt
			    attempts--;

			}

		    } else {
			// Any progress resets the retry count, so only consecutive stalls count toward the
			// limit.
			attempts = 0;
			written += len;
		    }
		}
	    } finally {

		if (key != null) {
		    key.cancel();
		    key = null;
		}
		if (selector != null) {
		    // selectNow flushes the cancelled key out of the selector before it returns to the
		    // pool, so the channel can be registered again later.
		    selector.selectNow();
		    getSelectorPool().returnSelector(selector);
		}

	    }

	    size -= PAYLOAD_SIZE;
	    start = end;
	    end = start + Math.min(PAYLOAD_SIZE, size);
	}

	// The message buffer is cleared after sending, so its contents are not available to the caller
	// afterwards.
	msg.clear();
    }

    /**
     * Mux the message, prepend a header indicating the muxId and send to the
     * sink.
     * 
     * @param msg
     *                <code>ByteBuffer</code> that will be sent.
     * @exception IOException
     *                    problem sending the message, the connection has
     *                    failed.
     */
    private void send(org.apache.mina.common.ByteBuffer msg,
	    GatheringByteChannel sink, char muxId) throws IOException {
	// The size of the supplied message
	int size = DEMUX.size(msg);
	if (size == 0) {
	    log.warn("Supplied byte buffer was empty!");
	    return;
	}

	try {
	    // A single permit makes the packets of one message contiguous on the channel. If
	    // interrupted, the message is not sent and an InterruptedIOException is thrown.
	    semaphore.acquire();
	} catch (InterruptedException e) {
	    log.error("Acquiring binary semapore", e);
	    Thread.currentThread().interrupt();
	    throw new InterruptedIOException("Interrupted while waiting to send");
	}

	try {
	    handle(size, msg, sink, muxId);

	} finally {

	    semaphore.release();
	}

    }

    /**
     * Send data packet.
     */
    public void sendData(org.apache.mina.common.ByteBuffer msg,
	    GatheringByteChannel sink) throws IOException {
	send(msg, sink, DATA);
    }

    /**
     * Send control packet.
     */
    public void sendControl(org.apache.mina.common.ByteBuffer msg,
	    GatheringByteChannel sink) throws IOException {
	send(msg, sink, CONTROL);
    }

    public MUX() {
	// The header buffer is allocated once and reused for every packet under the semaphore; the
	// capacity argument of the other constructor is ignored.
	headerBB = org.apache.mina.common.ByteBuffer.allocate(4, true);
    }

    public MUX(int capacity) {
	headerBB = org.apache.mina.common.ByteBuffer.allocate(4, true);
    }
}
