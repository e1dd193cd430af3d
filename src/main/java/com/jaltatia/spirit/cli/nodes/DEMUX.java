package com.jaltatia.spirit.cli.nodes;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * Splits a byte stream into framed packets: a 2-byte char type ('C' or 'D'), a 2-byte signed size,
 * then that many payload bytes.
 */
public class DEMUX {
  static Logger log = Logger.getLogger(DEMUX.class);

  private ByteBuffer nibble = null; // Smallish ByteBuffer used for vet type & size fields.
  private ByteBuffer payload = null; // Pessimistically sized ByteBuffer for payload.

  /**
   * @param bb a non null ByteBuffer
   * @return the number of bytes between the position and the limit of bb.
   */
  public static int size(ByteBuffer bb) {
    return bb.limit() - bb.position();
  }

  @Override
  protected void finalize() throws Throwable {
    // Assumes the constructor allocated both buffers; a second call would throw on null.
    payload.release();
    payload = null;
    nibble.release();
    nibble = null;
    super.finalize();
  }

  /**
   * Current state of decoding stream.
   */
  private int state = DEMUX.STATE_INITIAL;
  static final int STATE_INITIAL = 1; // Nothing read.
  static final int STATE_HAVE_TYPE1 = 2; // First byte of type read. (e.g., 'C' or 'D')
  static final int STATE_HAVE_TYPE2 = 3; // Second byte of type read. (e.g., 'C' or 'D')
  static final int STATE_HAVE_SIZE = 4; // First byte of size read.
  static final int STATE_HAVE_PARTIAL = 5; // Some of the payload data isn't in the buffer yet.

  /**
   * If STATE_HAVE_PARTIAL, the number of bytes remaining to read.
   */
  private int remaining = 0;

  /**
   * Type of payload (e.g., 'C' or 'D')
   */
  private char type;

  /**
   * This gets invoked after a complete payload has been extracted from a source
   * ByteBuffer. This method does not clear the payload ByteBuffer.
   *
   * @param processor the DemuxProcessor that will handle the data.
   */
  private void processPayload(DemuxProcessor processor) {
    switch (type) {
      case 'C':
        processor.handleControlMessage(payload);
        break;
      case 'D':
        processor.handleDataMessage(payload);
        break;
      default:
        log.error("Unknown multiplexor id: " + type);
    }
  }

  private String threadName = null;

  /**
   * Read as much of a byte buffer that it can and "deMUXes" the parts.
   * It tolerates incomplete fields (e.g., 1/2 of a 16 bit size) or partial
   * packets.
   *
   * @param source A non-null ByteBuffer with remaining() data.
   * @param processor the DemuxProcessor that will handle the data.
   */
  public void demux(ByteBuffer source, DemuxProcessor processor) throws IOException {
    // Only logs when another thread is already inside demux; it does not block it.
    String currentThread = Thread.currentThread().getName();
    if (threadName != null)
      log.error("multiple threads: current: " + currentThread + " other: " + threadName);
    else
      threadName = currentThread;
    while (source.hasRemaining()) {
      switch (state) {
        case STATE_INITIAL:
          nibble.clear();
          nibble.put(source.get());
          state = STATE_HAVE_TYPE1;
          break;
        case STATE_HAVE_TYPE1:
          nibble.put(source.get());
          nibble.flip();
          // The type is read as a 2-byte char, so 'C' arrives as the bytes 0x00 0x43.
          type = nibble.getChar();
          if (type == 'C' || type == 'D')
            state = STATE_HAVE_TYPE2;
          else {
            log.error("Unknown packet type: " + type);
            // An unknown type drops those two bytes and resyncs on the next ones.
            state = STATE_INITIAL;
          }
          break;
        case STATE_HAVE_TYPE2:
          nibble.clear();
          nibble.put(source.get());
          state = STATE_HAVE_SIZE;
          break;
        case STATE_HAVE_SIZE:
          nibble.put(source.get());
          nibble.flip();
          payload.clear();
          // getShort is signed, so sizes above 32767 come out negative and are rejected below.
          remaining = (int) nibble.getShort();
          // A size larger than the payload capacity is rejected, and the stream restarts at the
          // type field.
          if (remaining < 0 || remaining > payload.capacity()) {
            log.error("Invalid payload size: " + remaining);
            remaining = 0;
            state = STATE_INITIAL;
          } else
            state = STATE_HAVE_PARTIAL;
          break;
        case STATE_HAVE_PARTIAL:
          // When this packet ends inside source, only its bytes are copied and the rest stays for
          // the next packet.
          int size = size(source);
          if (size >= remaining) {
            // Limit the source to the rest of this payload while copying it.
            int limit = source.limit();
            source.limit(source.position() + remaining);
            payload.put(source);
            payload.flip();

            processPayload(processor);

            state = DEMUX.STATE_INITIAL;
            // Restores the caller's limit so the loop continues with any bytes after this payload.
            source.limit(limit);
            payload.clear();
          } else {

            // This code is useful when debugging a demultiplexor
            if (payload.position() + size >= payload.limit()) {
              log.info("Payload buffer will overflow");
              log.info("source.position: " + source.position() + ", source.limit: " + source.limit() + ", source.size: " + size);
              log.info("payload.position: " + payload.position() + ", payload.limit: " + payload.limit() + ", payload.capacity: " + payload.capacity());
            }
            payload.put(source);
            // The whole source was taken, so the loop ends and the next call continues this
            // payload.
            remaining -= size;
          }
          break;
      }
    }
    // Cleared only on normal return; an exception thrown mid-loop leaves threadName set.
    threadName = null;
  }

  public DEMUX() {
    nibble = ByteBuffer.allocate(2, false);
    // The payload buffer holds MUX.PAYLOAD_SIZE bytes, the largest size accepted.
    payload = ByteBuffer.allocate(MUX.PAYLOAD_SIZE, true);
  }
}
