/*
 * Runs a background thread that tells the sending transporter's listener when a message passes its
 * delivery-failure notification time, and when a message is discarded. addUndeliveredNotification
 * records each message that has a notification time in two maps guarded by undeliveredLock, and
 * schedules a timer task that only wakes the queue at that time. Each pass of the run loop first
 * drains discards that persistence requires. It then collects, while holding the queue monitor,
 * the entries due within the next second and locks their messages, and notifies outside that
 * monitor. cancelUndeliveredNotification removes an entry and its timer when no notification is
 * needed any longer.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.datatransport.agent.util.MessageInfoIface;
import com.jaltatia.spirit.datatransport.agent.util.MessageWrapperIface;
import com.jaltatia.spirit.datatransport.agent.util.TransportThread;
import com.jaltatia.spirit.datatransport.common.AsyncTransportErrorListenerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.datastructure.ComparablePair;
import com.jaltatia.spirit.datatransport.util.datastructure.Pair;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TimerTask;
import java.util.TreeMap;

class ErrorNotifier extends TransportThread {
	/**
	 * Snapshot of one due entry: msg is the message that lockMessage returned, or null; when it is
	 * null, discardedMsg holds what cancelMessageDelivery returned for the identifier. The
	 * listener is the one on that message's source transporter.
	 */
	class NotifyInfo {
		private final MessageInfoIface identifier;
		private final TransportableMessage msg;
		private final TransportableMessage discardedMsg;
		private final AsyncTransportListenerIface listener;

		NotifyInfo(MessageInfoIface identifier, TransportableMessage msg, TransportableMessage discardedMsg,
				AsyncTransportListenerIface listener) {
			this.identifier = identifier;
			this.msg = msg;
			this.discardedMsg = discardedMsg;
			this.listener = listener;
		}

		MessageInfoIface getIdentifier() {
			return this.identifier;
		}

		TransportableMessage getMessage() {
			return this.msg;
		}

		TransportableMessage getDiscardedMessage() {
			return this.discardedMsg;
		}

		AsyncTransportListenerIface getListener() {
			return this.listener;
		}
	}

	/**
	 * Smallest possible id, so a key built with it sorts before every real entry at the same time;
	 * as a headMap bound it excludes entries due exactly at the cutoff.
	 */
	private static final Long ANY_MESSAGE_ID = Long.MIN_VALUE;

	private final TransportComponent transport;
	private Object undeliveredLock = new Object();

	// guarded by undeliveredLock
	private final Map<Long, Pair<Date, TimerTask>> undeliveredNotifications;
	// guarded by undeliveredLock
	private final SortedMap<ComparablePair<Date, Long>, MessageInfoIface> orderedUndeliveredNotifications;

	ErrorNotifier(TransportComponent transport) {
		super("Error notification");
		this.transport = transport;
		this.undeliveredNotifications = new HashMap<>();
		this.orderedUndeliveredNotifications = new TreeMap<>();
	}

	/**
	 * Only wakes threads waiting on the queue; the run loop ends once transport.waitForQueue
	 * returns false.
	 */
	public void cancel() {
		notifyQueue();
	}

	@Override
	public void run() {
		getLogger().log(LogLevel.FINE, "Error notification thread running", new Object[0]);
		while (true) {
			List<NotifyInfo> toNotify = null;
			processDiscards();
			synchronized (getQueue()) {
				toNotify = getUndeliveredNotifications();
				if (toNotify.isEmpty()) {
					try {
						// True from waitForQueue, or an interrupt, starts another pass; only a
						// false result leaves the loop and ends the thread.
						if (transport.waitForQueue()) {
							continue;
						}
					} catch (InterruptedException e) {
						continue;
					}
					break;
				}
			}
			processUndelivered(toNotify);

			Thread.yield();
		}

		getLogger().log(LogLevel.FINE, "Error notification thread finished", new Object[0]);
	}

	/**
	 * The cutoff is one second ahead, so an entry due soon is handled in the current pass instead
	 * of waiting for its timer: at time T an entry due at T+400 ms is taken, one due at T+1500 ms
	 * is not.
	 */
	protected long getTimeToTimeout() {
		return System.currentTimeMillis() + 1000L;
	}

	/**
	 * Copies the due identifiers while holding undeliveredLock, then locks each message without
	 * holding it. Identifiers whose message is no longer in the queue are dropped from the result.
	 */
	protected List<NotifyInfo> getUndeliveredNotifications() {
		ComparablePair<Date, Long> timeoutPlusxpiredKey = ComparablePair.makePair(new Date(getTimeToTimeout()),
				ANY_MESSAGE_ID);

		List<MessageInfoIface> undelivered = Collections.emptyList();
		synchronized (undeliveredLock) {
			SortedMap<ComparablePair<Date, Long>, MessageInfoIface> undeliveredMap = orderedUndeliveredNotifications
					.headMap(timeoutPlusxpiredKey);
			if (!undeliveredMap.isEmpty()) {
				undelivered = new ArrayList<>(undeliveredMap.values());
			}
		}
		if (undelivered.isEmpty()) {
			return Collections.emptyList();
		}

		List<NotifyInfo> toNotify = new ArrayList<>();
		for (MessageInfoIface identifier : undelivered) {
			NotifyInfo result = lockForNotification(identifier);
			if (result != null) {
				toNotify.add(result);
			}
		}
		return toNotify;
	}

	/**
	 * A NoSuchElementException from lockMessage means the queue no longer holds the message, so
	 * null is returned and the entry is skipped for this pass.
	 */
	protected NotifyInfo lockForNotification(MessageInfoIface identifier) {
		TransportQueue queue = getQueue();
		TransportableMessage msg = null, discardedMsg = null;

		NotifyInfo toNotify = null;
		try {
			msg = queue.lockMessage(identifier);
		} catch (NoSuchElementException e) {
			return null;
		}

		if (msg == null) {
			discardedMsg = queue.cancelMessageDelivery(identifier);
			toNotify = new NotifyInfo(identifier, null, discardedMsg, getListener(discardedMsg));
		} else {
			toNotify = new NotifyInfo(identifier, msg, null, getListener(msg));
		}
		return toNotify;
	}

	/**
	 * Every entry is notified first; the finally block purges and unlocks each message even when a
	 * listener throws, so the locks taken by lockForNotification are released.
	 */
	protected void processUndelivered(List<NotifyInfo> toNotify) {
		TransportQueue queue = getQueue();
		try {
			for (NotifyInfo info : toNotify)
				notifyUndelivered(info);
		} finally {
			for (NotifyInfo info : toNotify) {
				TransportableMessage msg = info.getMessage();

				queue.purgeMessage(msg);
				queue.unlockMessage(msg);
			}
		}
	}

	/**
	 * Returns false only when the sender has no listener. For a locked message the listener is
	 * notified only if this call removed the entry itself, so an entry cancelled in the meantime
	 * is not reported. handleTimeout runs once per message because of the timeoutNotified flag.
	 * Non-persistent messages are then cancelled and reported as discarded, while persistent ones
	 * stay queued.
	 */
	protected boolean notifyUndelivered(NotifyInfo info) {
		TransportQueue queue = getQueue();
		TransportableMessage msg = info.getMessage();
		TransportableMessage discardedMsg = info.getDiscardedMessage();

		if (info.getListener() == null) {
			return false;
		}
		if (msg != null) {
			if (!removeAndCheckIfNeedsUndeliveredNotification(info.getIdentifier())) {
				return true;
			}
			AsyncTransportErrorListenerIface errorListener = getErrorListener(info.getListener());
			if ((errorListener != null) && (!msg.isTimeoutNotified())) {
				errorListener.handleTimeout(msg);
				msg.setTimeoutNotified(true);
			}
			if (!msg.isPersistent()) {
				discardedMsg = queue.cancelMessageDelivery(msg);
			}
		}
		if (discardedMsg != null) {
			notifyDiscarded(discardedMsg);
		}
		return true;
	}

	/**
	 * Discards messages one at a time while persistence asks for it; a NoSuchElementException from
	 * discardMessage ends the loop quietly. Start is logged before the first discard and stop,
	 * with the count, in finally. A message whose notification throws is still counted before the
	 * exception propagates.
	 */
	protected void processDiscards() {
		long discarded = 0L;
		try {
			while (getPersistence().requireDiscard()) {
				if (discarded == 0L) {
					getLogger().log(DTMsgCode.TRANSPORTER_STARTED_DISCARD, new Object[0]);
				}
				TransportableMessage msg = getQueue().discardMessage();
				try {
					notifyDiscarded(msg);
					discarded += 1L;
				} catch (Throwable e) {
					discarded += 1L;
					throw e;
				}
			}
		} catch (NoSuchElementException e) {
		} finally {
			if (discarded != 0L) {
				getLogger().log(DTMsgCode.TRANSPORTER_STOPPED_DISCARD, new Object[] { Long.valueOf(discarded) });
			}
		}
	}

	/**
	 * Only listeners that also implement the error listener interface receive handleDiscard; the
	 * message is then flagged so the discard is known to be reported.
	 */
	protected void notifyDiscarded(TransportableMessage msg) {
		AsyncTransportListenerIface listener = getListener(msg);
		if (listener == null) {
			return;
		}
		AsyncTransportErrorListenerIface errorListener = getErrorListener(listener);
		if (errorListener != null) {
			errorListener.handleDiscard(msg);
			if (msg != null) {
				msg.setDiscardNotified(true);
			}
		}
	}

	/**
	 * Ignores messages with no notification time or no asynchronous source transporter. When the
	 * notification falls before the one-second cutoff and the destination has an asynchronous
	 * transporter, that transporter's notification status is set. The timer is scheduled after
	 * undeliveredLock is released, and its task only wakes the queue; the run loop does the
	 * notifying.
	 */
	protected void addUndeliveredNotification(MessageWrapperIface wrapper) {
		TransportableMessage msg = wrapper.getMessage();
		Date undeliveredTimeout = msg.getDeliveryFailureNotificationTime();
		if (undeliveredTimeout == null) {
			return;
		}

		AsyncTransporter srcTransporter = getSourceTransporter(msg);
		if (srcTransporter == null) {
			return;
		}
		long nextExpiry = getTimeToTimeout();

		TimerTask undeliveredNotificationTask = new TimerTask() {
			@Override
			public void run() {
				ErrorNotifier.this.notifyQueue();
			}
		};
		AsyncTransporter destTransporter = getDestinationTransporter(msg);
		if ((undeliveredTimeout.getTime() < nextExpiry) && (destTransporter != null)) {
			addNotificationToTransporter(destTransporter, wrapper);
		}
		Pair<Date, TimerTask> taskInfo = Pair.makePair(undeliveredTimeout, undeliveredNotificationTask);
		ComparablePair<Date, Long> msgInfo = ComparablePair.makePair(undeliveredTimeout, wrapper.getId());
		synchronized (undeliveredLock) {
			undeliveredNotifications.put(wrapper.getId(), taskInfo);
			orderedUndeliveredNotifications.put(msgInfo, wrapper);
		}
		transport.getTimer().schedule(undeliveredNotificationTask, undeliveredTimeout);
	}

	/**
	 * not synchronized
	 */
	protected void addNotificationToTransporter(AsyncTransporter transporter, MessageInfoIface identifier) {
		transporter.setMessageNotificationStatus(identifier, true);
	}

	/**
	 * The timer task is cancelled only when an entry was registered for the message.
	 */
	void cancelUndeliveredNotification(MessageInfoIface msgInfo) {
		TimerTask task = removeUndeliveredNotification(msgInfo);
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Removes the entry from both maps while holding undeliveredLock, and returns its timer task
	 * or null. The finally block clears the destination transporter's notification status in both
	 * cases, also after the early return inside the lock.
	 */
	protected TimerTask removeUndeliveredNotification(MessageInfoIface identifier) {
		TransportAddress dest = identifier.getDestination();
		TimerTask task;
		try {
			synchronized (undeliveredLock) {
				Pair<Date, TimerTask> taskInfo = this.undeliveredNotifications.remove(identifier.getId());
				if (taskInfo != null) {
					ComparablePair<Date, Long> msgInfo = ComparablePair.makePair(taskInfo.getFirst(),
							identifier.getId());
					orderedUndeliveredNotifications.remove(msgInfo);
					return taskInfo.getSecond();
				}
				task = null;
			}
		} finally {
			AsyncTransporter transporter = getTransporter(dest);
			if (transporter != null) {
				removeNotificationFromTransporter(transporter, identifier);
			}
		}
		return task;
	}

	protected void removeNotificationFromTransporter(AsyncTransporter transporter, MessageInfoIface identifier) {
		transporter.setMessageNotificationStatus(identifier, false);
	}

	/**
	 * not synchronized
	 */
	protected boolean removeAndCheckIfNeedsUndeliveredNotification(MessageInfoIface identifier) {
		// Because the removal happens under undeliveredLock, only the first caller for a given id
		// gets true, so a timeout is reported at most once per entry.
		return removeUndeliveredNotification(identifier) != null;
	}

	AsyncTransporter getSourceTransporter(TransportableMessage msg) {
		if (msg == null) {
			return null;
		}
		return getSourceTransporter(msg.getSource());
	}

	private AsyncTransporter getSourceTransporter(TransportAddress addr) {
		// Source addresses must be non-null and must not be topic addresses.
		Contract.requireNotNull(addr);
		Contract.require(!addr.isTopicAddress());

		return getTransporter(addr);
	}

	AsyncTransporter getDestinationTransporter(TransportableMessage msg) {
		if (msg == null) {
			return null;
		}
		return getDestinationTransporter(msg.getDestination());
	}

	private AsyncTransporter getDestinationTransporter(TransportAddress addr) {
		Contract.requireNotNull(addr);
		// A local topic address is rejected; a remote topic address or any queue address passes.
		Contract.require((!addr.isLocal()) || (!addr.isTopicAddress()));

		return getTransporter(addr);
	}

	/**
	 * Only AsyncTransporter instances count; any other registered transporter, or none, yields
	 * null.
	 */
	private AsyncTransporter getTransporter(TransportAddress addr) {
		QueuedTransporter queuedTransporter = getRegistry().getTransporter(addr);
		if (!(queuedTransporter instanceof AsyncTransporter)) {
			return null;
		}
		return (AsyncTransporter) queuedTransporter;
	}

	/**
	 * Errors go to the listener of the sender's transporter, not the destination's; a null message
	 * gives null.
	 */
	AsyncTransportListenerIface getListener(TransportableMessage msg) {
		AsyncTransporter transporter = getSourceTransporter(msg);
		if (transporter != null) {
			return transporter.getListener();
		}
		return null;
	}

	AsyncTransportErrorListenerIface getErrorListener(TransportableMessage msg) {
		return getErrorListener(getListener(msg));
	}

	AsyncTransportErrorListenerIface getErrorListener(AsyncTransportListenerIface listener) {
		// instanceof is false for null, so a missing listener yields null.
		if ((listener instanceof AsyncTransportErrorListenerIface)) {
			return (AsyncTransportErrorListenerIface) listener;
		}
		return null;
	}

	private void notifyQueue() {
		this.transport.notifyQueue();
	}

	protected final TransportQueue getQueue() {
		return this.transport.getQueue();
	}

	private LoggingIface getLogger() {
		return this.transport.getLogger();
	}

	private TransportPersistence getPersistence() {
		return this.transport.getPersistence();
	}

	private DestinationRegistry getRegistry() {
		return this.transport.getRegistry();
	}
}
