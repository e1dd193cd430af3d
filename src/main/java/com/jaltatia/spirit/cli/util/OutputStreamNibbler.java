/*
 * Copies bytes from a readable channel to an output stream through a 1000-byte direct MINA buffer,
 * flushing after each chunk.
 */
package com.jaltatia.spirit.cli.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ReadableByteChannel;

import org.apache.mina.common.ByteBuffer;

public class OutputStreamNibbler implements Runnable {

            private ReadableByteChannel source;
            private OutputStream      outStream;

            public void run() {
                ByteBuffer  bb = ByteBuffer.allocate(1000, true);
                byte[] byteArray = new byte[bb.capacity()];

                try {
                    // The loop ends when read returns 0 or -1, not only at end of stream.
                    while (source.read(bb.buf()) > 0) {

                        bb.flip();
                        int offset = bb.position();
                        int limit = bb.limit();

                        // After flip, position is 0 and limit is the count read; for example, 300
                        // bytes fill byteArray[0..300).
                        bb.get(byteArray, offset, limit);

                        outStream.write(byteArray, offset, limit);
                        outStream.flush();

                        bb.clear();
                    }
                } catch(IOException e) {
                    bb.release();
                }
            }

            public OutputStreamNibbler(ReadableByteChannel source, OutputStream outStream) {
                this.source = source;
                this.outStream = outStream;
            }

        }
