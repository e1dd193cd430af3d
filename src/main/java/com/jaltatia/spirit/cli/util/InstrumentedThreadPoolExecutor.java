package com.jaltatia.spirit.cli.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Grows a thread per concurrent task (idle threads end after a minute) and logs each task that
 * ends with an exception.
 */
public class InstrumentedThreadPoolExecutor extends ThreadPoolExecutor {

	private static Logger log = Logger.getLogger(InstrumentedThreadPoolExecutor.class);

	private static final AtomicInteger threadCount = new AtomicInteger();

	public InstrumentedThreadPoolExecutor() {
		// Core size 0 with a SynchronousQueue: nothing is queued, and each task takes an idle
		// thread or a new one, without limit.
		super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "cli-pool-" + threadCount.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Tasks wrapped by submit keep their exception in the Future, so they arrive here with t null.
	 */
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		if (t != null) {
			log.error("Task " + r + " ended with an exception", t);
		}
	}
}
