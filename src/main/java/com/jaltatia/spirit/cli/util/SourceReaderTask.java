package com.jaltatia.spirit.cli.util;

import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * Real-time stream redirection. 
 */
public class SourceReaderTask implements Runnable {
	static Logger log = Logger.getLogger(SourceReaderTask.class);

	protected String name;
	protected ByteBuffer bb;
	protected ReadableByteChannel source;
	protected WritableByteChannel sink;
	
	public void setSink(WritableByteChannel sink) {
		this.sink = sink;
	}
	
	/**
	 * Run on a separate thread, use com.jaltatia.spirit.cli.util.ThreadPool.execute()
	 */
	public void run() {
		try {
			// Copies until the source reports end of stream with -1; the inner loop repeats writes
			// until the chunk is fully written.
			while( source.read(bb.buf()) != -1 ) {
				bb.flip();
				while( bb.hasRemaining() ) {
					sink.write(bb.buf());
				}
				bb.clear();
			}
		} catch (Exception e) {
			// On any error the buffer is released and the references dropped, so finalize skips a
			// second release.
			bb.release();
			bb = null;
			source = null;
			sink = null;
		}
	}
	
	protected void finalize() throws Throwable {
		if (bb != null) {
			bb.release();
			bb = null;
		}
		super.finalize();
	}
	
	/**
	 * @param name
	 * The name of the stream for debug purposes.
	 * @param source 
	 * A readable channel that stays open until 
	 * the stream is closed.   
	 * @param sink
	 * A writable channel such as a FileChannel.  Writes blocks until complete for each
	 * set of available bytes.
	 */
	public SourceReaderTask(String name, ReadableByteChannel source, WritableByteChannel sink) {
		super();
		this.name = name;
		bb = ByteBuffer.allocate(1000,true);
		this.source = source;
		this.sink = sink;
	}
}
