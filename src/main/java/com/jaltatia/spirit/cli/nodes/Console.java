/*
 * Exposes standard output as the node's sink and the non-blocking source end of an internal pipe
 * as its source. start creates whichever is missing. getSink replaces a closed or absent sink.
 * stop closes the sink and then calls finalize, which closes and drops the pipe so that a later
 * start opens a fresh one.
 */
package com.jaltatia.spirit.cli.nodes;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.channels.WritableByteChannel;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Console is a flow node whose sink writes to standard output and whose
 * source is the non-blocking end of an internal pipe.
 */
public class Console extends NonBlockingFlowNode {
  static final long serialVersionUID = 7899118050111067494L;
  static Logger log = Logger.getLogger(Console.class);

  protected transient Pattern endOfLineRE = Pattern.compile("\r\n|\n");

  private Pipe fromPipe = null;

  /**
   * Closes our pipe, then finalizes the superclass.
   */
  @Override
  protected void finalize() throws Throwable {
    if (log.isDebugEnabled())
      log.debug("enter");

    if (fromPipe != null) {
      try {
        fromPipe.sink().close();
        fromPipe.source().close();
        fromPipe = null;
      } catch (IOException e) {}
    }
    super.finalize();
    if (log.isDebugEnabled())
      log.debug("exit");
  }

  public WritableByteChannel getSink() {
    // Replaces a null or closed channel, for example after stop has nulled it, so callers get an
    // open channel.
    if (sink == null || !sink.isOpen()) {
      sink = newStandardOutputChannel();
    }
    return sink;
  }

  public void start() {
    if (log.isDebugEnabled())
      log.debug("enter");

    if (sink == null) {
      sink = newStandardOutputChannel();
    }

    // A repeated start keeps the existing pipe instead of opening another.
    if (fromPipe == null) {
      try {
        fromPipe = Pipe.open();
        fromPipe.source().configureBlocking(false);
        source = fromPipe.source();
      } catch (IOException ioe) {
        log.error("Opening pipe", ioe);
        // fromPipe stays null here, so the next start tries again; the sink created above is kept.
        return;
      }
    }
    if (log.isDebugEnabled())
      log.debug("exit");
  }

  public void stop() {
    if (log.isDebugEnabled())
      log.debug("enter");

    try {
      if (sink != null) {
        sink.close();
        sink = null;
        if (log.isDebugEnabled()) log.debug("Closed sink");
      }
    } catch (IOException e) {
      log.error("Closing console sink channel", e);
    }

    try {
      // Reuses finalize to close both pipe ends and set fromPipe back to null.
      finalize();
    } catch (java.lang.Throwable e) {
      log.error("Called finalize()", e);
    }

    if (log.isDebugEnabled())
      log.debug("exit");
  }

  public Console() {
    setName("console");
  }

  /**
   * A channel onto standard output whose close, as stop does it, only flushes, so System.out stays
   * open for later output.
   */
  private static WritableByteChannel newStandardOutputChannel() {
    return Channels.newChannel(new FilterOutputStream(System.out) {
      public void write(byte[] b, int off, int len) throws IOException {
        // Passes the whole range in one call, since FilterOutputStream would otherwise write it
        // one byte at a time.
        out.write(b, off, len);
      }

      public void close() throws IOException {
        flush();
      }
    });
  }
}
