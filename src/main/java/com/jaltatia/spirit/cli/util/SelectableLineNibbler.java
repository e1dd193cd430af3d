package com.jaltatia.spirit.cli.util;

import com.jaltatia.spirit.cli.nodes.Device;

import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * Class to nibble bytes from a source channel until a
 * line is ready that is terminated by a line-break or
 * carriage-return.
 */
public class SelectableLineNibbler implements ReadHandler, CharConstants {
	static Logger log = Logger.getLogger(SelectableLineNibbler.class);

	private SelectableChannel source;

	private WritableByteChannel echo;

	private SelectorTask selector;

	private ByteBuffer keys;

	private int byteCount = 0;

	protected void finalize() throws Throwable {
		keys.release();
		keys = null;
		super.finalize();
	}

	public void closeChannels() {
		// we do not close the channels, the selector
		// monitoring the channels will take care of that
		// when an exception occurs on source (the only
		// place an exception can occur)
	}

	private Object mutex = new Object();

	private boolean lineReady = false;

	public void run() {
		// A fresh 1000-byte buffer per call; one read takes at most 1000 bytes, and it is released
		// in the finally block.
		ByteBuffer bb = ByteBuffer.allocate(1000, true);
		ByteBuffer out = null;
		try {
			int count = ((ReadableByteChannel) source).read(bb.buf());
			if (count < 0) { // end of stream
				selector.deregister(source, this);
				synchronized (mutex) {
					lineReady = true;
					mutex.notify();
				}
				return;
			}
			if (count > 0) {
				bb.flip();
				int limit = bb.limit();
				// each input byte gives at most 3 echo bytes
				out = ByteBuffer.allocate(limit * 3, true);
				for (int i = 0; i < limit; i++) {
					byte b = bb.get(i);
					// Backspace echoes as 8, 32, 8 so the terminal moves back, blanks the
					// character and moves back again.
					if (b == 127 || b == 8) { // delete or backspace
						if (keys.position() > 0) {
							// we only support removing the last key entered added
							out.put((byte) 8);
							out.put((byte) 32);
							out.put((byte) 8);
							// remove key from user-input
							keys.position(keys.position() - 1);
							keys.limit(keys.capacity());

						} else if (keys.position() == 0) {
							// Nothing to erase, so only a single 8 is written in place of the
							// delete byte.
							out.put((byte) 8); // inefficient but esoteric
							keys.clear();
						}
					} else if (b == 10 || b == 13) { // line-feed or carriage-return
						// End of line: reading stops, any bytes after the terminator in this chunk
						// are dropped, and readLine is woken.
						selector.deregister(source, this);
						synchronized (mutex) {
							lineReady = true;
							mutex.notify();
						}
						return;
					} else {
						// keys holds 1000 bytes; a longer line overflows it, and the exception is
						// not caught here.
						keys.put(b);
						byteCount++;
						out.put(b);
					}
				}
				if (echo != null) {
					// The echo copy holds the typed bytes with each erase turned into 8, 32, 8.
					out.flip();
					echo.write(out.buf());
				}
			}
		} catch (IOException e) {
			log.error("Reading from byte buffer", e);
			// a failed read ends the line as the end of the stream does, so readLine returns
			selector.deregister(source, this);
			synchronized (mutex) {
				lineReady = true;
				mutex.notify();
			}
		} finally {
			bb.release();
			if (out != null) {
				out.release();
			}
		}
	}

	/**
	 * Blocks until run() sees a line end or the end of the stream, or the timeout passes; timeout
	 * is in seconds and 0 waits with no limit.
	 */
	public String readLine(int timeout) {
		// rely on other thread being asynchronous
		// no need to register read!

		if (timeout < 0) {
			throw new IllegalArgumentException("Argument 'timeout' cannot be negative!");
		}
		synchronized (mutex) {
			try {
				if (timeout == 0) {
					while (!lineReady) {
						mutex.wait();
					}
				} else if (!lineReady) {
					// Seconds become milliseconds here, for example 5 gives 5000.
					mutex.wait(timeout * 1000L);
				}
			} catch (InterruptedException e) {
				// ignore
			}
		}
		selector.deregister(source, this);
		// Returns null on timeout or interrupt when no byte has been stored.
		if (byteCount <= 0) {
			return null;
		}
		keys.flip();
		Charset charset = Device.getCharset();
		CharsetDecoder decoder = charset.newDecoder();
		// Bad byte sequences decode to a replacement character, so decoding does not fail on them.
		decoder.onMalformedInput(CodingErrorAction.REPLACE);
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		CharBuffer cb = null;
		try {
			cb = decoder.decode(keys.buf());
		} catch (CharacterCodingException e) {
			log.error("Decoding bytes", e);
			return null;
		}
		if (cb == null)
			return null;
		else
			return cb.toString();
	}

	/**
	 * @param source -
	 *            a SocketChannel or other SelectableChannel that is of type
	 *            ReadableByteChannel
	 * @param echo
	 *            optionally specify an output-channel to receive a copy of all
	 *            nibbled bytes
	 */
	public SelectableLineNibbler(SelectableChannel source, WritableByteChannel echo, SelectorTask selector) {
		super();
		this.source = source;
		this.echo = echo;
		this.selector = selector;
		keys = ByteBuffer.allocate(1000, true);
		// Registration is queued on the selector thread, so bytes are picked up only after that
		// thread processes it.
		selector.registerRead(source, this);
	}

}
