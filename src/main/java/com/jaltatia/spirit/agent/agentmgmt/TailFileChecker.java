package com.jaltatia.spirit.agent.agentmgmt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Thread to periodically check if the missing files are now available for
 * tailing.
 */
public class TailFileChecker extends Thread {

	/**
	 * The listener.
	 */
	private TailFilter listener;

	/**
	 * Flag to indicate that thread should be checking files.
	 */
	private boolean checking = true;

	/**
	 * Check Interval.
	 */
	private long interval = 2 * 60 * 1000;

	/**
	 * Constructor.
	 * 
	 * @param listener
	 *            The listener
	 * @param interval
	 *            The interval to check the files in the list
	 */
	public TailFileChecker(TailFilter listener, long interval) {
		// A null listener makes run fail with an exception, and handleException then reports
		// nothing.
		this.listener = listener;
		this.interval = interval;
	}

	/**
	 * Start the Checker.
	 */
	public synchronized void startChecker() {
		super.start();
	}

	/**
	 * Stop checking.
	 */
	public void stopChecking() {
	    // Takes effect only after the current sleep ends, since the flag is read once per pass.
	    checking = false;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			while (checking) {
				// Copies the list first because addFileToFilter removes names from the listener's
				// list, which would break iteration over it directly.
				List myFileNameList = new ArrayList();
				myFileNameList.addAll(listener.getCheckLaterForFileList());
				Iterator iter = myFileNameList.iterator();
				while (iter.hasNext()) {
					String fileName = (String) iter.next();
					listener.addFileToFilter(fileName);
				}

				// The first pass runs immediately, so newly configured missing files are retried
				// before the first sleep.
				sleep(this.interval);
			}
		} catch (Exception ex) {
			// Any exception, including an interrupt during sleep, ends the loop and the thread for
			// good; checking does not resume.
			handleException(ex);
		}

	}

	/**
	 * Method to Handle exceptions.
	 * 
	 * @param ex
	 *            The exception
	 */
	public void handleException(Exception ex) {
		if (listener != null) {
			listener.handleException(ex);
		}
	}
}
