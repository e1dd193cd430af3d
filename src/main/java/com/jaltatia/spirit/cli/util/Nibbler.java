package com.jaltatia.spirit.cli.util;

import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * This class encapsulates a thread that takes care of channeling bytes from a
 * source (readable channel) to a sink (writable channel).
 *
 * The source and sink are specified at construction. The thread finishes when
 * the source is no longer able to provide any additional bytes.
 */
public class Nibbler extends AbstractNibbler {
    static Logger log = Logger.getLogger(Nibbler.class);

    private ReadableByteChannel source;
    private WritableByteChannel sink;

    @Override
    public void stop() {
        // Only sets the flag; the copy loop checks it between reads, so a blocked read is not ended
        // by this call.
        interrupt = true;
    }

    @Override
    protected void finalize() throws Throwable {
        interrupt = true;
        super.finalize();
    }

    /**
     * Field checked by subclasses or callers; setting it interrupts no thread.
     */
    protected volatile boolean interrupt = false;

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The buffer is stored in the field, so it stays reachable after release and must not be
        // used then.
        bb = ByteBuffer.allocate(1000, true);

        // Read bytes until we reach the end of the stream.
        try {
            // compact keeps any bytes the sink did not take, so a partial write loses no data.
            while (!interrupt && source.read(bb.buf()) != -1) {
                bb.flip();
                sink.write(bb.buf());
                bb.compact();
            }
            // Bytes still left in the buffer at end of stream are not written out.
            bb.flip();
        } catch (ClosedByInterruptException ce) {
            // Thread was interrupted causing the channel to close.
            log.info("Channel closed due to thread interrupt.");
        } catch (IOException e) {
            // Any other I/O failure ends the copy; it is logged, not rethrown.
            log.error("Reading bytes from source", e);
        } finally {
            bb.release();
        }
    }

    /**
     * The arguments to this constructor represent the source and the sink of
     * a transfer operation. The thread copies bytes from source to sink.
     *
     * @param name the name of the Thread.
     * @param source the source channel
     * @param sink the sink channel.
     */
    public Nibbler(String name, ReadableByteChannel source,
            WritableByteChannel sink) {
        super(name);
        this.source = source;
        this.sink = sink;
    }
}
