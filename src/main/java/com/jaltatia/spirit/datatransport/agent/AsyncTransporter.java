package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.datatransport.agent.util.MessageIdentifierIface;
import com.jaltatia.spirit.datatransport.agent.util.ThreadUtils;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.datastructure.Pair;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

/**
 * The AsyncTransporter class is responsible for forwarding the messages to
 * AsyncTransportListenerIfaces that will handle them.
 * <p>
 * The AsyncTransporter uses one thread to forward all messages. If a delivery
 * fails, it backs off for a random delay before forwarding the next message.
 * <p>
 * If a listener throws a RuntimeException, this is propagated to the
 * queue/transporter, and delivery of further messages on that queue/transporter
 * is aborted.
 */
class AsyncTransporter extends QueuedTransporter implements Runnable, AsyncTransporterIface
{
    /** Default amount of time to wait for pending notifications */
    public static final long DEFAULT_NOTIFICATION_WAIT_TIMEOUT_MILLIS = 1000;

    /** Minimum per-message delay when we have failed deliveries */
    public static final long DEFAULT_MIN_DELAY_TIMEOUT_MILLIS = 120000;

    private Random random = new Random();
    private AsyncTransportListenerIface transportListenerIface;
    private Thread transporterThread;

    /** The delay lock - used for transporter delays, notification, and interrupting */
    private final Object delayLock = new Object();

    /** Transporter delay state - should only be run inside the DelayLock */
    private boolean delaying;

    /** Transporter canceled state - should only be run inside the DelayLock */
    private boolean cancelled;

    /**
     * Identifiers of delivered messages whose notification is still outstanding; a non-empty set
     * keeps run() from starting delivery.
     */
    private final Set<MessageIdentifierIface> awaitingNotification = new HashSet<MessageIdentifierIface>();

    private final LoggingIface logger;

    /**
     * Creates an AsyncTransporter instance that uses the specified
     * AsyncTransportListenerIface for transport.
     * 
     * @param transportListenerIface
     *            - the listener to use for transport
     */
    public AsyncTransporter(TransportComponentIface transportComponent, String componentName,
                            AsyncTransportListenerIface transportListenerIface)
    {
        super(transportComponent, componentName);
        setListener(transportListenerIface);
        this.logger = getLogger();
    }

    public AsyncTransporter(TransportComponentIface transportComponent, String platformName, String componentName,
                            AsyncTransportListenerIface transportListenerIface)
    {
        super(transportComponent, platformName, componentName);
        setListener(transportListenerIface);
        this.logger = getLogger();
    }

    synchronized AsyncTransportListenerIface getListener()
    {
        return this.transportListenerIface;
    }

    synchronized void setListener(AsyncTransportListenerIface listener)
    {
        // A listener may only be replaced while the transporter is inactive or has none yet.
        Contract.requireState(this.transportListenerIface == null || !isActive(),
                              "Listener already set and transporter is active");
        this.transportListenerIface = listener;
        // Setting a null listener also deactivates the transporter.
        setActive(this.transportListenerIface != null);
    }

    synchronized void setThread(Thread thread)
    {
        Contract.requireState(this.transporterThread == null, "" + this.transporterThread);
        this.transporterThread = thread;
    }

    @Override
    protected synchronized void setActive(boolean active)
    {
        // A transporter without a listener can never be marked active.
        super.setActive(active && transportListenerIface != null);
    }

    /**
     * @return true if the transporter must be kept alive to handle
     *         notifications for a previously delivered message
     */
    protected synchronized boolean getMessageNeedsNotification()
    {
        return !this.awaitingNotification.isEmpty();
    }

    protected synchronized void setMessageNotificationStatus(MessageIdentifierIface identifier,
                                                             boolean needsNotification)
    {
        // After cancellation new identifiers are not recorded, so waiters are only woken and
        // cancel() is not held up.
        if (needsNotification) {
            if (isCancelled()) {
                this.notifyAll();
            } else {
                this.awaitingNotification.add(identifier);
            }
        } else {
            this.awaitingNotification.remove(identifier);
            // Wakes waitForNotifications, which rechecks whether the set is empty.
            this.notifyAll();
        }
    }

    void messageReceived(TransportableMessage transportableMessage)
    {
        messageReceived(transportableMessage, getListener());
    }

    protected void messageReceived(TransportableMessage transportableMessage,
                                   AsyncTransportListenerIface listener)
    {
        try {
            getLogger().log(LogLevel.FINEST, "Transporter for ''{0}'' delivering message: {1}", getAddress(),
                            transportableMessage);
            // The listener receives a copy, so its changes do not reach the queued message.
            listener.handleMessage(new TransportableMessage(transportableMessage));
        } catch (final RuntimeException x) {
            failedDelivery(transportableMessage, x);
            // Runtime exceptions and errors are rethrown after recording the failure, which ends
            // the run() loop.
            throw x;
        } catch (final Error x) {
            failedDelivery(transportableMessage, x);
            throw x;
        } catch (final Exception x) {
            failedDelivery(transportableMessage, x);

            // Delay for a random multiple of the minimum delay before the
            // next retry
            if (isActive()) {
                // Back-off is 1 to min(failures, 8) times 120 s; with three failures in a row,
                // nextInt(3)+1 gives 120, 240 or 360 s.
                delay(DEFAULT_MIN_DELAY_TIMEOUT_MILLIS
                      * (random.nextInt((int) Math.min(getContinuousFailedDeliveriesCount(), 8)) + 1));
            }

            // A checked exception skips deliveredMessage but leaves the thread running for the
            // next message.
            return;
        }

        deliveredMessage(transportableMessage);
    }

    void delay(long timeoutMillis)
    {
        boolean wasCancelled;
        long startMillis = System.currentTimeMillis();

        synchronized (getDelayLock()) {
            // The cancelled check and the delaying flag are set under one lock, so cancel() either
            // sees the delay or stops it from starting.
            wasCancelled = isCancelled();

            if (!wasCancelled) {
                try {
                    this.delaying = true;
                    long remainingMillis = calculateDelayMillis(startMillis, timeoutMillis);
                    if (remainingMillis > 0) performDelay(remainingMillis);
                } finally {
                    // Cleared in finally and waiters woken so waitForDelayFinish cannot wait
                    // forever.
                    this.delaying = false;
                    getDelayLock().notifyAll();
                }
            }
        }

        // If on failed delivery we encountered a cancellation - mark ourselves
        // as not active
        if (wasCancelled) setActive(false);
    }

    /** @return the calculated amount of time left to wait for the delay */
    long calculateDelayMillis(long startMillis, long timeoutMillis)
    {
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        // Time spent between the start and taking the lock counts against the delay; a zero or
        // negative result skips the wait.
        return timeoutMillis - elapsedMillis;
    }

    /** @return the delaying state of the transporter */
    boolean isDelaying()
    {
        synchronized (getDelayLock()) {
            return this.delaying;
        }
    }

    void performDelay(long timeout)
    {
        synchronized (getDelayLock()) {
            try {
                logger.log(LogLevel.FINE, "Transporter for ''{0}'' failed delivery - delaying for {1}ms",
                        getAddress(), (timeout + ""));
                // setCancelled notifies this lock, so cancellation ends the delay early.
                getDelayLock().wait(timeout);
            } catch (InterruptedException x) {
                // An interrupt ends the delay without restoring the thread's interrupted status.
                logger.log(DTMsgCode.TRANSPORTER_INTERRUPTED, getAddress());
            }
        }
    }

    final Object getDelayLock()
    {
        return delayLock;
    }

    @Override
    protected void start()
    {
        Thread thread = null;
        boolean threadCreated;

        synchronized (this) {
            Contract.requireState(this.transporterThread == null, "" + this.transporterThread);

            setThread(ThreadUtils.createThread(this, this.getAddress().toString()));
            thread = this.transporterThread;
            threadCreated = thread != null;
        }

        // ThreadUtils.createThread is expected to return a thread.
        Contract.assertTrue(threadCreated); // Should always be true
        thread.start();
    }

    protected void cancel()
    {
        getLogger().log(LogLevel.FINER, "Cancelling transporter for ''{0}''", getAddress());

        boolean wasDelaying = false;
        synchronized (getDelayLock()) {
            // Cancelling and reading the delay state happen under the delay lock so a delay cannot
            // begin in between.
            setCancelled();
            wasDelaying = waitForDelayFinish();
        }

        synchronized (this) {
            // If the transporter was delaying, mark it inactive
            if (wasDelaying) {
                logger.log(LogLevel.FINE,
                           "Transporter for ''{0}'' was delaying due to delivery failure - setting inactive",
                           this.getAddress());
                setActive(false);
            }

            // Pending notifications are dropped so a thread in waitForNotifications can leave its
            // loop.
            this.awaitingNotification.clear();
            this.notifyAll();
        }

        // Wakes the transporter thread if it is waiting on the queue, so it notices the
        // cancellation.
        getQueue().notifyFor(getAddress());
    }

    /**
     * Wait for the currently delaying transporter to be cancelled.
     * 
     * Make sure this method is called from a synchronized(getDelayLock()) block.
     * 
     * @return the delaying state of the transporter
     */
    boolean waitForDelayFinish()
    {
        getLogger().log(LogLevel.FINEST, "Checking transporter for ''{0}'' for delay", getAddress());

        boolean wasDelaying;
        synchronized (getDelayLock()) {
            wasDelaying = isDelaying();

            // Loops because wait() can return before the delay has ended.
            while (isDelaying()) {
                try {
                    getLogger().log(LogLevel.FINER, "Waiting for transporter for ''{0}'' to finish the delay.",
                                    getAddress());
                    getDelayLock().wait();
                } catch (InterruptedException x) {
                    logger.log(DTMsgCode.TRANSPORTER_INTERRUPTED, getAddress());
                }
            }
        }

        return wasDelaying;
    }

    private boolean isCancelled()
    {
        synchronized (getDelayLock()) {
            return this.cancelled;
        }
    }

    private void setCancelled()
    {
        synchronized (getDelayLock()) {
            this.cancelled = true;
            getLogger().log(LogLevel.FINER, "Cancelled transporter for ''{0}''", getAddress());
            getDelayLock().notifyAll();
        }
    }

    @Override
    protected void join() throws InterruptedException
    {
        // Cancel first; otherwise the thread could stay in a failure delay or a queue wait and the
        // join would block.
        cancel();
        super.join();

        Thread thread = null;
        synchronized (this) {
            thread = this.transporterThread;
        }

        if (thread != null) {
            getLogger().log(LogLevel.FINER, "Joining the thread of the transporter for ''{0}''", getAddress());
            thread.join();
            getLogger().log(LogLevel.FINER, "Joined the thread of the transporter for ''{0}''", getAddress());

            synchronized (this) {
                // Cleared so start() can create a new thread, since it requires the field to be
                // null.
                this.transporterThread = null;
            }
        }
    }

    //@formatter:off
    /**
     * The transporter thread - this will loop until no more messages are
     * retrieved from the queue. The steps are as follows:
     * <ol>
     * <li>Wait for all notifications from all previous messages.
     * 
     * <li>Get the queue lock.
     * 
     * <li>Get the next message in this transporter's queue, or wait for the
     * queue if no message is available.
     * 
     * <li>Release the queue lock
     * 
     * <li>If no message is retrieved, exit loop
     * 
     * <li>Deliver the message. failedDelivery is called on any exception
     * thrown by the listener.
     * </ol>
     */
    //@formatter:on
    @Override
    public void run()
    {
        logger.log(DTMsgCode.TRANSPORTER_FOR_ADDRESS_RUNNING, this.getAddress());

        // Delivery begins only once earlier notifications are settled and the transporter is
        // active or cancelled.
        waitForNotifications();

        logger.log(LogLevel.FINE, "Transporter for ''{0}'' processing messages", getAddress());

        try {
            while (true) {
                Pair<TransportableMessage, AsyncTransportListenerIface> msgListener = null;

                synchronized (getQueue()) {
                    try {
                        msgListener = getNextMessage();
                    } catch (NoSuchElementException x) {
                        try {
                            waitForQueue();
                        } catch (InterruptedException e) {
                            getLogger().log(DTMsgCode.TRANSPORTER_INTERRUPTED, this.getAddress());
                        }
                        // After waiting or an interrupt, the queue is checked again.
                        continue;
                    }
                }

                // No message to deliver - end the thread
                if (msgListener == null) return;

                // Delivery happens outside the queue lock so other transporters can use the queue
                // meanwhile.
                messageReceived(msgListener.getFirst(), msgListener.getSecond());
            }
        } catch (Error e) {
            getLogger().log(DTMsgCode.AGENT_UNKNOWN_EXCEPTION, e);
            return;
        } catch (RuntimeException re) {
            getLogger().log(DTMsgCode.AGENT_UNKNOWN_EXCEPTION, re);
            return;
        } finally {
            getLogger().log(DTMsgCode.TRANSPORTER_FINISHED_DELIVERY, getAddress());
        }
    }

    protected synchronized void waitForNotifications()
    {
        while (true) {
            // Keep waiting while notifications for previously-delivered
            // messages are pending, or until the transporter is active or
            // cancelled.
            boolean waitForPendingNotifications = getMessageNeedsNotification();

            // Pending notifications keep the loop waiting even when the transporter is active or
            // cancelled.
            if (waitForPendingNotifications) {
                logger.log(LogLevel.FINE, "Transporter for ''{0}'' waiting for pending notifications", getAddress());
            } else if (isActive() || isCancelled()) {
                break;
            }

            try {
                waitForTransporter();
            } catch (InterruptedException e) {
                logger.log(DTMsgCode.TRANSPORTER_INTERRUPTED, this.getAddress());
            }
        }
    }

    /**
     * Make sure this method is called from a synchronized(this) block.
     * 
     * @throws InterruptedException
     */
    protected synchronized void waitForTransporter()
            throws InterruptedException
    {
        if (isCancelled()) return;

        final long DEFAULT_NOTIFICATION_WAIT_TIMEOUT = DEFAULT_NOTIFICATION_WAIT_TIMEOUT_MILLIS;
        // The wait is bounded so state is rechecked every second even without a notify.
        wait(DEFAULT_NOTIFICATION_WAIT_TIMEOUT);
    }

    /**
     * Make sure this method is called from a synchronized(getQueue()) block.
     * 
     * @return the dispatch listener pair
     * @throws NoSuchElementException
     */
    protected Pair<TransportableMessage, AsyncTransportListenerIface> getNextMessage()
            throws NoSuchElementException
    {
        // Taking this lock while the queue lock is held fixes the order queue then transporter.
        synchronized (this) {
            // Do not deliver more messages once cancelled if the last
            // message failed.
            if (isCancelled() && getLastMessageFailed()) return null;
        }

        TransportableMessage msg = getMessageFromQueue(); // prepare for delivery

        if (msg != null) {
            AsyncTransportListenerIface listener = getListener();

            if (listener != null) {
                return Pair.makePair(msg, listener);
            } else {
                // Without a listener the message goes back to the queue and the thread ends.
                getQueue().rollbackMessageDelivery(msg); // return to queue
            }
        }

        return null;
    }
}
