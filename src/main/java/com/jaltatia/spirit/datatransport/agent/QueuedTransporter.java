/*
 * Base for transporters that take the messages for their own address from the shared transport
 * queue. A delivery starts with getMessageFromQueue and ends with deliveredMessage, which commits
 * it, or failedDelivery, which rolls it back. The active, shuttingDown and shutDown flags, guarded
 * by this object, decide whether a taken message is delivered or handed back. join marks the
 * transporter as shutting down and waits until no messages for its address remain or it goes
 * inactive, then marks it shut down.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.util.exception.MessageDeliveryException;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.NoSuchElementException;

abstract class QueuedTransporter extends Transporter implements LoggerFactoryIface {
	public static final long CANCEL_WAIT_TIMEOUT = 0L;

	private boolean shuttingDown;
	private boolean shutDown;
	private boolean active;
	private boolean lastMessageFailed;
	/**
	 * Failed deliveries since the last success; reset by deliveredMessage and wrapped from
	 * Long.MAX_VALUE back to one.
	 */
	private long continuousFailedDeliveriesCount = 0L;

	private final LoggingIface logger;

	private final TransportQueueIface messageQueue;

	protected QueuedTransporter(TransportComponentIface transportComponent, String componentName) {
		super(transportComponent, componentName);

		this.messageQueue = transportComponent.getQueue();
		this.logger = transportComponent.getLogger();
	}

	public QueuedTransporter(TransportComponentIface transportComponent, String platformName, String componentName) {
		super(transportComponent, platformName, componentName);

		this.messageQueue = transportComponent.getQueue();
		this.logger = transportComponent.getLogger();
	}

	@Override
	public LoggingIface getLogger() {
		return this.logger;
	}

	final TransportQueueIface getQueue() {
		return this.messageQueue;
	}

	protected void start() {
		setActive(true);
	}

	/**
	 * Interrupts while waiting are swallowed, so the loop keeps waiting until the queue count for
	 * this address reaches zero or the transporter is deactivated. shutDown is set in finally, so
	 * isAlive turns false even if the wait ends with an exception.
	 */
	protected void join() throws InterruptedException {
		synchronized (this) {
			this.logger.log(LogLevel.FINER, "Shutting down transporter for ''{0}''", new Object[] { getAddress() });
			this.shuttingDown = true;
		}
		try {
			while (isActive()) {
				int count = this.messageQueue.size(getAddress());
				if (count == 0) {
					break;
				}
				try {
					this.logger.log(LogLevel.FINE, "''{0}'': {1} messages in progress",
							new Object[] { getAddress(), String.valueOf(count) });

					waitForQueue(0L);
				} catch (InterruptedException e) {
				}
			}
		} finally {
			synchronized (this) {
				this.logger.log(LogLevel.FINER, "Transporter for ''{0}'' has been shut down",
						new Object[] { getAddress() });

				this.shutDown = true;
			}
		}
	}

	protected synchronized boolean isAlive() {
		return !this.shutDown;
	}

	protected synchronized boolean isActive() {
		return this.active;
	}

	synchronized boolean isShuttingDown() {
		return this.shuttingDown;
	}

	/**
	 * The change is logged only when the value differs; notifyAll still wakes threads waiting on
	 * this object every time.
	 */
	protected synchronized void setActive(boolean active) {
		if (this.active != active) {
			String action = active ? "Enabled" : "Disabled";
			getLogger().log(LogLevel.FINER, "{0} transporter ''{1}''", new Object[] { action, getAddress() });
		}
		this.active = active;
		notifyAll();
	}

	protected void waitForQueue() throws InterruptedException {
		this.messageQueue.waitFor(getAddress());
	}

	protected void waitForQueue(long timeout) throws InterruptedException {
		this.messageQueue.waitFor(getAddress(), timeout);
	}

	protected void notifyQueue() {
		this.messageQueue.notifyFor(getAddress());
	}

	/**
	 * Takes the queue monitor, then this object's monitor. A null from the queue marks the
	 * transporter as shutting down and is returned. A message taken while inactive is rolled back:
	 * the caller gets NoSuchElementException if no shutdown is under way, or null during a
	 * shutdown. An active transporter gets the message.
	 */
	protected TransportableMessage getMessageFromQueue() throws NoSuchElementException {
		synchronized (this.messageQueue) {
			TransportableMessage msg = this.messageQueue.beginMessageDelivery(getAddress(), false);
			synchronized (this) {
				if (msg == null)
					this.shuttingDown = true;
				else if (!isActive()) {
					this.messageQueue.rollbackMessageDelivery(msg);
					if (!this.shuttingDown) {
						throw new NoSuchElementException();
					}
					return null;
				}
				return msg;
			}
		}
	}

	/**
	 * Commits the message so the queue treats it as delivered, and ends any run of failures.
	 */
	protected void deliveredMessage(TransportableMessage transportableMessage) {
		setLastMessageFailed(false);
		this.messageQueue.commitMessageDelivery(transportableMessage);
		continuousFailedDeliveriesCount = 0L;
	}

	protected synchronized boolean getLastMessageFailed() {
		return this.lastMessageFailed;
	}

	public long getContinuousFailedDeliveriesCount() {
		return continuousFailedDeliveriesCount;
	}

	protected synchronized void setLastMessageFailed(boolean lastMessageFailed) {
		this.lastMessageFailed = lastMessageFailed;
	}

	/**
	 * For a MessageDeliveryException the cause's message is logged, falling back to the
	 * exception's own message when there is no cause or it has no message; e.g. a cause carrying
	 * "refused" logs "refused". Any other throwable is logged whole, and nothing is logged when
	 * the message is null. The message is then rolled back to the queue.
	 */
	protected final void failedDelivery(TransportableMessage transportableMessage, Throwable x) {
		setLastMessageFailed(true);

		Object toLog = null;
		if ((x instanceof MessageDeliveryException)) {
			Throwable cause = x.getCause();
			if ((cause == null) || (cause.getMessage() == null)) {
				cause = x;
			}
			toLog = cause.getMessage();
		} else {
			toLog = x;
		}
		if (toLog != null) {
			getLogger().log(LogLevel.FINE, "Transporter for ''{1}'' failed delivery: {0}",
					new Object[] { toLog, getAddress() });
		}
		this.messageQueue.rollbackMessageDelivery(transportableMessage);
		if (continuousFailedDeliveriesCount == Long.MAX_VALUE) {
			continuousFailedDeliveriesCount = 1L;
		} else
			continuousFailedDeliveriesCount += 1L;
	}
}
