package com.jaltatia.spirit.cli.fsm;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TimeoutTimer {
	private Timer timer;

	private boolean fired = false;

	public boolean isFired() {
		return fired;
	}

	/**
	 * Stops the timer thread; fired keeps whatever value it had.
	 */
	public void cancel() {
		timer.cancel();
	}

	public String toString() {
		return new ToStringBuilder(this).append("timer", timer).append("fired",
				fired).toString();
	}

	/**
	 * <code>
	 * This TimeoutTimer creates a timer and will set the
	 * field 'fired' to true when and if it fires.  If the event
	 * occurs within the timeout period, the 'cancel' method
	 * should be called prior to the timeout period expiration.
	 * </code>
	 */
	public TimeoutTimer(int seconds) {
		this.timer = new Timer();
		this.timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				fired = true;
			}
		}, seconds * 1000);
	};
}
