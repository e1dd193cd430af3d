package com.jaltatia.spirit.cli.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Creates and manages a pool of threads where tasks can be submitted to
 * be run in the background.
 */
public class ThreadPool {

	private static Logger log = Logger.getLogger(ThreadPool.class);
	
	/**
	 * The executor service used to run background tasks.
	 */
	private static ExecutorService executorService = null;
	
	/**
	 * Creates and/or returns the ExecutorService instance.
	 * @return the ExecutorService instance for this thread pool
	 */
	private static ExecutorService getExecutorService () {
		// The executor is built on first use, and the same instance serves every later call.
		if (executorService == null) {
			executorService = new InstrumentedThreadPoolExecutor();
		}
		return executorService;
	}
	
	
	/**
	 * Executes a Runnable task in a background thread.
	 * @param command the Runnable task to be executed
	 * @see java.util.concurrent.Executor#execute
	 */
	public static void execute (Runnable command) {
		// The guard skips building the message when debug is off; with debug on, a null command
		// fails at getClass().
		if (log.isDebugEnabled()) {
			log.debug("enter(" + command.getClass().getName() + ")");
		}
		
		ExecutorService es = getExecutorService();
		// execute returns nothing, so a task's exception never reaches the caller; use submit to
		// observe it through the Future.
		es.execute(command);
		
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}
	
	/**
	 * Submits a Runnable task for execution in a background thread.
	 * @param command the Runnable task to be executed
	 * @return a Future representing this Runnable task.
	 * @see java.util.concurrent.ExecutorService#submit
	 */
	public static Future submit (Runnable command) {
		if (log.isDebugEnabled()) {
			log.debug("enter(" + command.getClass().getName() + ")");
		}
		
		ExecutorService es = getExecutorService();
		// This Future's get() yields null on success and rethrows a task failure wrapped in
		// ExecutionException.
		Future f = es.submit(command);
		
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
		return f;
	}

	/**
	 * Submits a Callable object for execution in a background thread.
	 * @param task the Callable object to be executed
	 * @return a Future representing this Callable task.
	 * @see java.util.concurrent.ExecutorService#submit
	 */
	public static Future submit (Callable task) {

		if (log.isDebugEnabled()) {
			log.debug("enter(" + task.getClass().getName() + ")");
		}
		
		ExecutorService es = getExecutorService();
		Future f = es.submit(task);
		
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
		return f;
	}
}
