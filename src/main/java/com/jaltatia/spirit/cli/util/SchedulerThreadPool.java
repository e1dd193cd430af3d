package com.jaltatia.spirit.cli.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks after a delay, such as the state machine's timeout handlers.
 */
public class SchedulerThreadPool {

	private static ScheduledExecutorService scheduler = null;

	/**
	 * Created once on first use under the class lock, with two threads shared by all callers.
	 */
	private static synchronized ScheduledExecutorService getScheduler() {
		if (scheduler == null) {
			scheduler = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "cli-scheduler");
					// Daemon threads, so pending tasks never keep the JVM from exiting.
					t.setDaemon(true);
					return t;
				}
			});
		}
		return scheduler;
	}

	/**
	 * Runs command once after the delay.
	 * @see java.util.concurrent.ScheduledExecutorService#schedule(Runnable, long, TimeUnit)
	 */
	public static ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
		return getScheduler().schedule(command, delay, unit);
	}
}
