/*
 * Opens a pipe at construction and makes its source end non-blocking so readers can select on it.
 * send serializes an object with commons-lang, copies the bytes into a MINA buffer and writes them
 * to the sink end with no length prefix or framing. finalize closes both ends.
 */
package com.jaltatia.spirit.cli.nodes;

import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.Pipe;
import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;

import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * Sends serialized control messages through a pipe whose source end is
 * non-blocking.
 */
public class ControlNode {
  static Logger log = Logger.getLogger(ControlNode.class);

  private Pipe pipe; // Carries serialized control messages.

  public WritableByteChannel getSink() { return pipe.sink(); }

  public SelectableChannel getSource() { return pipe.source(); }

  public void send(Serializable msg) {
    if (msg == null)
      throw new IllegalArgumentException("Argument 'msg' is null!");
    if (log.isDebugEnabled())
      log.debug("sending control message: " + msg.toString());

    byte[] serialized = SerializationUtils.serialize(msg);
    if (serialized == null) {
      log.error("Unable to serialize supplied message!");
      return;
    }
    // The buffer is sized to hold the whole serialized message.
    ByteBuffer bb = ByteBuffer.allocate(serialized.length, true);
    try {
      // Sets position 0 and the limit at the message length, so the write covers exactly the
      // serialized bytes.
      bb.clear();
      bb.put(serialized);
      bb.flip();
      getSink().write(bb.buf());
      if (log.isDebugEnabled())
        log.debug("sent: " + msg);
      } catch (IOException ioe) {
      log.error("Sending control message", ioe);
    } finally {
      // Runs in finally, so the buffer is released even when the write throws.
      bb.release();  //release the buffer
    }
  }

  @Override
  protected void finalize() throws Throwable {
    if (pipe != null) {
      try {
        pipe.sink().close();
        pipe.source().close();
        pipe = null;
      } catch (IOException e) {}
    }
    super.finalize();
  }

  public ControlNode() {
    try {
      pipe = Pipe.open();
      pipe.source().configureBlocking(false);
    } catch (IOException ioe) {
      // On failure pipe stays null, and getSink, getSource and send then throw
      // NullPointerException.
      log.error("Opening pipe", ioe);
    }
  }
}
