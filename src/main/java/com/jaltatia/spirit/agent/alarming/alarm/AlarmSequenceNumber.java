package com.jaltatia.spirit.agent.alarming.alarm;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide source of alarm sequence numbers: next() hands out 1, 2, 3, ... as text, each
 * number once, from any thread.
 */
public class AlarmSequenceNumber {

	private static final AlarmSequenceNumber instance = new AlarmSequenceNumber();

	/**
	 * Starts at 0, so the first next() returns "1"; the count restarts with each new process.
	 */
	private final AtomicLong sequence = new AtomicLong();

	private AlarmSequenceNumber() {
	}

	public static AlarmSequenceNumber getInstance() {
		return instance;
	}

	public String next() {
		// The atomic increment means no two callers get the same number; past Long.MAX_VALUE it
		// wraps to negative values.
		return String.valueOf(sequence.incrementAndGet());
	}
}
