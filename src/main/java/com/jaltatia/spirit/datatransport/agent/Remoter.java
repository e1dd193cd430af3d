package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.datatransport.agent.util.MessageIdentifierIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.exception.UnknownTransportAddressException;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.ErrorMessage;
import com.jaltatia.spirit.datatransport.util.ErrorMessageUtils;
import com.jaltatia.spirit.datatransport.util.LogString;
import com.jaltatia.spirit.datatransport.util.MessageUtils;
import com.jaltatia.spirit.datatransport.util.PlatformStatus;
import com.jaltatia.spirit.datatransport.util.RemoteConnectionFactoryIface;
import com.jaltatia.spirit.datatransport.util.RemoteConnectionIface;
import com.jaltatia.spirit.datatransport.util.TimeUtils;
import com.jaltatia.spirit.datatransport.util.TimerIface;
import com.jaltatia.spirit.datatransport.util.VersionUtils;
import com.jaltatia.spirit.datatransport.util.XMLMessage;
import com.jaltatia.spirit.datatransport.util.XMLMessageContainer;
import com.jaltatia.spirit.datatransport.util.exception.MessageDeliveryException;
import com.jaltatia.spirit.datatransport.util.exception.PlatformRejectedException;
import com.jaltatia.spirit.datatransport.util.exception.UnknownVersionException;
import com.jaltatia.spirit.datatransport.util.exception.UntetheredException;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Sends or receives data to the remote.
 */
class Remoter implements AsyncTransportListenerIface
{
    private static final LogLevel INTERNAL_MESSAGE_LOG_LEVEL = LogLevel.FINEST;

    /**
     * Access to the outer Transport object.
     */
    private final TransportComponentIface transport;

    private final String remotePlatformName;
    private final Object pollLock = new Object();
    private TimerIface pollTimer;
    private TimerTask pollTask;
    private final TransportableMessage pollMessage;
    private final TransportableMessage tetherMessage;
    private final Set<Long> messagesToAck;
    private final RemoteConnectionIface connection;

    /** Error messages to return upstream */
    private final List<ErrorMessage> errorMessages = new ArrayList<ErrorMessage>();

    private PlatformStatus connectionStatus;

    private URL currentUrl;
    private int currentUrlIndex;

    private int failedAttempts;
    private boolean failedCommunication; // Only true if there was a failed communication we are reporting.
    private Date lastPrimaryUrlAttemptTime;

    private final LoggingIface logger;
    private final Set<MessageIdentifierIface> pollMessages = new LinkedHashSet<MessageIdentifierIface>();


    /**
     * Construct a new remote.
     */
    public Remoter(TransportComponentIface iface, String name, LoggingIface logg, RemoteConnectionFactoryIface fact)
    {
        Contract.requireNotNull(iface);
        Contract.requireNotBlank(name);
        Contract.requireNotNull(logg);

        transport = iface;
        remotePlatformName = name;
        connection = fact.createConnection(transport.getTransportConfig(), name, logg);
        List<URL> urls = transport.getURLs(name);
        Contract.require(!urls.isEmpty(), "No URLs configured for platform: {0}", name);
        currentUrl = urls.get(0);

        // Create the polling message
        TransportAddress addr = TransportAddress.createComponentAddress(name, null);
        TransportableMessage msg = TransportableMessage.createOneWayMessage(addr, "Poll");
        msg.setSource(addr);
        msg.setConversationType("Poll");
        msg.setPersistent(false);
        // Lowest priority, so a poll never delays real messages in the queue. It is not
        // persistent, because losing it on restart only costs one poll interval.
        msg.setPriority(Integer.MIN_VALUE);
        pollMessage = msg;

        // create the reconnect message
        msg = TransportableMessage.createOneWayMessage(addr, "Reconnect");
        msg.setSource(addr);
        msg.setConversationType("Reconnect");
        // Persistent, so a queued reconnect survives restart.
        msg.setPersistent(true);
        msg.setPriority(TransportableMessage.VALUE_CRITICAL_PRIORITY); // so it gets sent above other messages.
        tetherMessage = msg;
        
        logger = logg;
        // Pending acks are loaded from persistence so acks not yet sent before a restart go out on
        // the next exchange.
        messagesToAck = transport.getPersistence().loadPendingAcks(name);
        PlatformStatus status = transport.getPersistence().loadConnectionStatus(name);
        if (PlatformStatus.CONNECTION_DISABLED.equals(status)) {
            setConnectionStatus(PlatformStatus.CONNECTION_DISABLED, DTMsgCode.REMOTER_AGENT_UNTETHERED,
                    getRemotePlatformName());
        } else {
            // A stored REJECTED status is treated as enabled again at startup.
            Contract.assertTrue(PlatformStatus.CONNECTION_ENABLED.equals(status)
                    || PlatformStatus.REJECTED.equals(status));
            setConnectionStatus(PlatformStatus.CONNECTION_ENABLED, DTMsgCode.REMOTER_AGENT_TETHERED,
                    getRemotePlatformName());
        }
    }

    /**
     * Get the name of the platform running this Transport.
     *
     * @return platform name
     */
    String getLocalPlatformName()
    {
        return transport.getPlatformName();
    }

    /**
     * Get the name of the remote platform associated with this remote connection.
     *
     * @return remote platform name
     */
    String getRemotePlatformName()
    {
        return remotePlatformName;
    }

    /**
     * Begin asynchronous polling of the remote.
     * @return true if a timer was scheduled to poll, else false
     */
    boolean startPolling()
    {
        synchronized (pollLock)
        {
            if (!isPolling())
            {
                // start the polling timer and schedule the first polling message
                pollTimer = transport.getTimer();
                // Random jitter of 0 up to one full poll delay spreads the first polls of many
                // remoters so they do not all fire together.
                long delay = Math.round(getPollDelay() * randomMultiplier());
                schedulePollTask(delay);
                return true;
            }
        }
        return false;
    }

    /**
     * Queue a reconnect message for transmission
     */
    public void reconnect() 
    {
        Collection<MessageIdentifierIface> msgs = queueTether(tetherMessage);
        for (MessageIdentifierIface msg : msgs)
        {
            logger.log(INTERNAL_MESSAGE_LOG_LEVEL, // INTERNAL
                "Remoter for ''{0}'' sent internal tethering message ID: {1}",
                getRemotePlatformName(), msg.getId());
        }
    }

    /**
     * Queue a tether message for transmission
     */
    protected Collection<MessageIdentifierIface> queueTether(TransportableMessage msg)
    {
        return transport.queueMessage(msg);
    }

    /**
     * Is this remote connection polling for messages?
     * @return true if the connection is polling for messages
     */
    boolean isPolling()
    {
        boolean polling;
        synchronized (pollLock)
        {
            polling = pollTimer != null;
        }
        return polling;
    }

    /**
     * Is there a poll task scheduled?
     *
     * @return true if there is a TimerTask scheduled which will generate
     *         a new poll message
     */
    boolean isPollTaskScheduled()
    {
        boolean scheduled;
        synchronized (pollLock)
        {
            scheduled = pollTask != null;
        }
        return scheduled;
    }

    /**
     * Return a random value between 0 and 1, used for adding "jitter" to the initial polling delay.
     *
     * @return random value between 0 and 1
     */
    double randomMultiplier()
    {
        return Math.random();
    }

    /**
     * Queue a poll message for transmission
     */
    class PollTimerTask extends TimerTask
    {
        private final LoggingIface logger;

        public PollTimerTask(LoggingIface logger)
        {
            this.logger = logger;
        }

        @Override
        public void run()
        {
            synchronized (pollLock)
            {
                // This clears pollTask, so the next schedulePollTask call starts a fresh task. The
                // queued poll id is recorded under the lock so cancelPollTask can find it.
                cancelPollTask();
                Collection<MessageIdentifierIface> polls = queuePoll(pollMessage);
                getPendingPollMessageCollection().addAll(polls);
                for (MessageIdentifierIface poll : polls)
                {
                    logger.log(INTERNAL_MESSAGE_LOG_LEVEL, // INTERNAL
                        "Remoter for ''{0}'' sent internal poll message ID: {1}",
                        getRemotePlatformName(), poll.getId());
                }
            }
        }

        protected Collection<MessageIdentifierIface> queuePoll(TransportableMessage pollMessage)
        {
            return transport.queueMessage(pollMessage);
        }
    }

    PollTimerTask createPollTask(LoggingIface logger)
    {
        return new PollTimerTask(logger);
    }

    /**
     * Returns the delay between polling messages
     * @return polling delay in milliseconds
     */
    long getPollDelay()
    {
        return TimeUnit.SECONDS.toMillis(transport.getTransportConfig().getPollingIntervalSecs());
    }

    /**
     * Reschedule polling after the default polling delay.
     */
    void schedulePollTask()
    {
        schedulePollTask(getPollDelay());
    }

    /**
     * Reschedule polling after the given delay.
     */
    void schedulePollTask(long delayMillis)
    {
        long startMillis = System.currentTimeMillis();
        synchronized (pollLock)
        {
            if (isPolling())
            {
                // startMillis is taken outside the lock, so the time spent waiting for the lock is
                // subtracted. The delay is clamped so it is never negative.
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                long remainingMillis = Math.max(0, delayMillis - elapsedMillis);
                pollTask = createPollTask(logger);
                pollTimer.schedule(pollTask, remainingMillis);
                logger.log(INTERNAL_MESSAGE_LOG_LEVEL, // INTERNAL
                    "Remoter for ''{0}'' scheduled internal poll message to expire in {1}ms",
                    getRemotePlatformName(), "" + remainingMillis);
            }
        }
    }

    /**
     * Halt polling of the remote.
     * @return true if we were polling, else false
     */
    boolean stopPolling()
    {
        boolean stopped = false;
        synchronized (pollLock)
        {
            if (isPolling())
            {
                cancelPollTask();

                pollTimer = null;
                stopped = true;
            }
        }
        return stopped;
    }

    /**
     * Cancels any future client polls. If one is currently in flight, scheduling of the next poll
     * will be cancelled.
     *
     * @return true if this call cancelled the upcoming poll, false if one was already in flight
     */
    boolean cancelPollTask()
    {
        return cancelPollTask(null);
    }

    /**
     * Cancels any future client polls. If one is currently in flight, scheduling of the next poll
     * will be cancelled.
     * <p/>
     * If this call cancelled the upcoming poll, the poll message will be removed from the persistent queue.
     *
     * @param currentMessage currently transmitting message - not cancelled
     * @return true if this call cancelled the upcoming poll, false if one was already in flight
     */
    boolean cancelPollTask(TransportableMessage currentMessage)
    {
        List<MessageIdentifierIface> pollsToCancel = null;
        boolean cancelledPoll = false;
        synchronized (pollLock)
        {
            // Canceling the timer is preferable to canceling the message, as
            // it results in no unnecessary persistence operations.
            TimerTask task = pollTask;
            pollTask = null;

            // cancel() returns false once run() has started or finished. In that case the poll is
            // already queued and is cancelled through its message id instead.
            if (task != null && task.cancel())
            {
                // Polling wasn't in transit, so I still have a chance to cancel the timer
                logger.log(INTERNAL_MESSAGE_LOG_LEVEL, // INTERNAL
                    "Remoter for ''{0}'' cancelled scheduled poll message", getRemotePlatformName());
                return true;
            }

            Collection<MessageIdentifierIface> pendingPolls = getPendingPollMessageCollection();
            if (pendingPolls.isEmpty())
            {
                pollsToCancel = Collections.emptyList();
            }
            else
            {
                pollsToCancel = new ArrayList<MessageIdentifierIface>(pendingPolls);
                pendingPolls.clear();
            }
        }

        // cancel all messages except the current one
        Long currentMessageId = null;
        if (currentMessage != null)
        {
            currentMessageId = TransportPersistence.getMessageId(currentMessage);
        }
        // This runs outside pollLock, so queue cancellation does not hold the polling lock.
        for (MessageIdentifierIface poll : pollsToCancel)
        {
            // currentMessageId may be null, and equals(null) is then false, so every pending poll
            // is cancelled.
            if (!poll.getId().equals(currentMessageId))
            {
                transport.getQueue().cancelMessageDelivery(poll);
                cancelledPoll = true;
                logger.log(INTERNAL_MESSAGE_LOG_LEVEL, // INTERNAL
                    "Remoter for ''{0}'' cancelled internal poll message ID: {1}",
                    getRemotePlatformName(), poll.getId());
            }
        }
        return cancelledPoll;
    }

    /**
     * Get the collection used to identify pending poll messages.
     * @return Collection<MessageIdentifierIface>
     */
    Collection<MessageIdentifierIface> getPendingPollMessageCollection()
    {
        return pollMessages;
    }

    synchronized void setConnectionStatus(PlatformStatus status, DTMsgCode logMsg, Object... logArgs) {
        // The status is persisted and logged only on a change. Repeated tether messages therefore
        // do not rewrite storage.
        boolean changed = !status.equals(connectionStatus);
        connectionStatus = status;
        if (changed) {
            transport.getPersistence().storeConnectionStatus(getRemotePlatformName(), status);
            logger.log(logMsg, logArgs);
        }
    }

    synchronized PlatformStatus getConnectionStatus() {
        return connectionStatus;
    }

    synchronized public boolean isConnectionEnabled() {
        return PlatformStatus.CONNECTION_ENABLED.equals(connectionStatus);
    }

    void resetUrl()
    {
        List<URL> urls = transport.getURLs(getRemotePlatformName());
        currentUrlIndex = 0;
        currentUrl = urls.get(currentUrlIndex);
    }

    URL switchToNextUrl()
    {
        List<URL> urls = transport.getURLs(getRemotePlatformName());
        // This is an identity check. currentUrl must be the exact list element at currentUrlIndex.
        // Replacing the configured list objects breaks it.
        Contract.assertTrue(currentUrl == urls.get(currentUrlIndex));

        // try the next URL in the list, but if it's the last, then circle back around to the top
        currentUrlIndex ++;
        if (currentUrlIndex >= urls.size())
        {
            // we already tried the last URL, so circle back to the top.
            currentUrlIndex = 0;
            // the last URL didn't work - count as a failure cycle.
            failedAttempts ++;
        }
        currentUrl = urls.get(currentUrlIndex);
        return currentUrl;
    }

    private void maybeResetUrl()
    {
        if (currentUrlIndex != 0)
        {
            // We're using a backup URL.
            Contract.assertTrue(lastPrimaryUrlAttemptTime != null);

            Date now = new Date();
            Contract.requireNotNull(lastPrimaryUrlAttemptTime);
            // If now is past lastPrimaryUrlAttemptTime plus the reset interval, the primary URL is
            // tried again. For example, a 300 second interval and a last primary attempt 301
            // seconds ago gives a reset.
            Date nextUrlAttemptDeadline = TimeUtils.createDateAtOffset(lastPrimaryUrlAttemptTime,
                    transport.getTransportConfig().getServerStatusResetIntervalSecs(), TimeUnit.SECONDS);
            if (nextUrlAttemptDeadline.before(now))
            {
                // Time has elapsed - retry primary URL.
                logger.log(DTMsgCode.REMOTER_RESET_SERVER_STATUS,
                    TimeUtils.timeSince(lastPrimaryUrlAttemptTime, TimeUnit.SECONDS),
                    getRemotePlatformName());
                resetUrl();
            }
        }
    }

    @Override
    public void handleMessage(TransportableMessage transportableMessage) throws Exception
    {
        // This cancels the scheduled poll before sending. Any real exchange also collects pending
        // remote messages, so a separate poll is redundant. The current message is excluded so a
        // poll being handled is not cancelled under itself. The finally block reschedules polling
        // whatever the outcome.
        boolean pollingCancelled = cancelPollTask(transportableMessage);
        try
        {
            boolean sendReceiveSucceeded = false;
            int versionToTransmit = VersionUtils.getCurrentMessageVersion();

            while (true)
            {
                // This runs before recording the attempt time, so a reset back to the primary URL
                // is itself stamped as a primary attempt.
                maybeResetUrl(); // try the primary URL every so often...
                if (currentUrlIndex == 0)
                {
                    // if we're using the first URL
                    // then record the used attempt time.
                    lastPrimaryUrlAttemptTime = new Date();
                }

                try
                {
                    // A tether re-enables the connection before sending. An internal tether (the
                    // reconnect message) only flips the state and is never transmitted.
                    if (MessageUtils.isTetherMessage(transportableMessage)) {
                        setConnectionStatus(PlatformStatus.CONNECTION_ENABLED, DTMsgCode.REMOTER_AGENT_TETHERED,
                                getRemotePlatformName());
                        if (MessageUtils.isInternalTetherMessage(transportableMessage)) {
                            break;
                        }
                    } else if (!isConnectionEnabled()) {
                        // While untethered, the only message allowed past is an extra untether. It
                        // is dropped from the queue rather than failed. Any other message throws
                        // and is not sent.
                        if (MessageUtils.isUntetherMessage(transportableMessage)) {
                            // Untether message that slipped through after we untetherd
                            logger.log(DTMsgCode.REMOTER_DISCARDED_EXTRA_UNTETHER, getRemotePlatformName(), 
                                    TransportPersistence.getMessageId(transportableMessage));
                            transport.getQueue().cancelMessageDelivery(transportableMessage);
                            break;
                        }
                        throw new UntetheredException(DTMsgCode.REMOTER_AGENT_UNTETHERED, getRemotePlatformName());
                    }

                    sendReceiveSucceeded = maybeSendReceive(transportableMessage, pollingCancelled, currentUrl, versionToTransmit);
                    // The status is disabled only after the untether was sent. An exception before
                    // this point leaves the connection enabled.
                    if (MessageUtils.isUntetherMessage(transportableMessage)) {
                        setConnectionStatus(PlatformStatus.CONNECTION_DISABLED, DTMsgCode.REMOTER_AGENT_UNTETHERED,
                                getRemotePlatformName());
                    }
                }
                catch (UntetheredException e)
                {
                    // We shouldn't use the next URL
                    throw e;
                }
                catch (PlatformRejectedException e)
                {
                    // We shouldn't use the next URL
                    throw e;
                }
                catch (MessageDeliveryException e)
                {
                    // A receiver failure indicator. Move to the next receiver, and
                    // rethrow the exception if there are no more receivers.
                    sendReceiveFailed(e);

                    // switchToNextUrl in sendReceiveFailed wraps the index to 0 after the last
                    // URL. An index of 0 here therefore means every URL failed once in this cycle,
                    // so the failure is rethrown to the queue.
                    if (currentUrlIndex == 0)
                    {
                        // if we went through the whole list, then let's fail
                        // the message delivery.
                        throw e;
                    }
                    // fall through to try the next immediate URL in the list.
                    // this skips "schedulePollTask" and "sendReceiveSucceeded",
                    // as they will be done in the finally block, and when the
                    // method eventually succeeds.
                    continue;
                }
                catch (UnknownVersionException e)
                {
                    // shouldn't tick off the failedCommunication flag,
                    // since it's just a version problem.
                    logger.log(DTMsgCode.REMOTER_UNKNOWN_VERSION_RECEIVED,
                            e.getRejectorVersion(), currentUrl);

                    // attempt this message again...
                    // note the changed 'versionToTransmit' above!
                    versionToTransmit = e.getRejectorVersion();
                    // This retries with the same URL and the version the remote asked for. Each
                    // retry can loop again if the remote keeps rejecting on version.
                    continue;
                }
                catch (RuntimeException e)
                {
                    // unrecoverable failure - print if needed, and then rethrow
                    if (!failedCommunication)
                    {
                        logger.log(DTMsgCode.REMOTER_FAILED_COMMUNICATION, e, getRemotePlatformName());
                        failedCommunication = true;
                    }
                    throw e;
                }
                catch (Error e)
                {
                    // code shouldn't do this, but possible, so fail nicely.
                    if (!failedCommunication)
                    {
                        logger.log(DTMsgCode.REMOTER_FAILED_COMMUNICATION, e, getRemotePlatformName());
                        failedCommunication = true;
                    }
                    throw e;
                }

                // success
                break;
            }

            if (sendReceiveSucceeded)
            {
                sendReceiveSucceeded();
            }
        }
        finally
        {
            schedulePollTask();
        }
    }

    /**
     * Log an error
     * @param e exception that triggered failure
     */
    private void sendReceiveFailed(Exception e)
    {
        logger.log(DTMsgCode.REMOTER_FAILED_URL, e, getRemotePlatformName(), currentUrl.toExternalForm());

        switchToNextUrl();
        if (currentUrlIndex == 0)
        {
            // The failure is logged only on the first full cycle. Later cycles must already have
            // the flag set, and sendReceiveSucceeded clears both counters.
            if (failedAttempts == 1)
            {
                logger.log(DTMsgCode.REMOTER_FAILED_COMMUNICATION, e, getRemotePlatformName());
                failedCommunication = true;
            }
            else
            {
                Contract.assertTrue(failedCommunication);
            }
        }
    }

    /**
     * Log a success message
     */
    private void sendReceiveSucceeded()
    {
        logger.log(LogLevel.FINE, // not in DTMsgCode; just for debug.
            "Remoter for ''{0}'' successfully sent after {1} failed attempts",
            getRemotePlatformName(), failedAttempts);
        failedAttempts = 0;
        if (failedCommunication)
        {
            logger.log(DTMsgCode.REMOTER_REESTABLISHED_COMMUNICATION, getRemotePlatformName());
            failedCommunication = false;
        }
    }

    /**
     * Poll for messages, or transmit this message as appropriate.
     *
     * @param transportableMessage message
     * @param pollingCancelled if polling already cancelled
     * @param url target URL
     * @param version message version to transmit
     * @return true if successful, false if failure not throwing exception
     * @throws MessageDeliveryException on failure
     * @throws UnknownVersionException unknown version exceptions
     */
    private boolean maybeSendReceive(TransportableMessage transportableMessage, boolean pollingCancelled,
        URL url, int version) throws MessageDeliveryException, UnknownVersionException
    {
        if ("Poll".equals(transportableMessage.getConversationType()))
        {
            // OK, we're polling...
            if (pollingCancelled)
            {
                // Polling was cancelled - we exit without sending anything.
                logger.log(LogLevel.FINE, // not in DTMsgCode; just for debug.
                    "Poll timeout was cancelled - not polling to platform ''{0}''",
                    getRemotePlatformName());
                return false;
            }
            logger.log(DTMsgCode.REMOTER_POLLING_TO_URL, getRemotePlatformName(), url.toExternalForm());
            return sendReceivePoll(version);
        }

        logger.log(DTMsgCode.REMOTER_SENDING_TO_URL, getRemotePlatformName(), url.toExternalForm(),
                new LogString(transportableMessage));
        return sendReceiveMessage(url, transportableMessage, version);
    }

    /**
     * Poll for messages.
     * @return true if successful, false if failure not throwing exception
     * @throws MessageDeliveryException on failure
     * @throws UnknownVersionException unknown version exceptions
     */
    private boolean sendReceivePoll(int versionToTransmit) throws MessageDeliveryException, UnknownVersionException
    {
        // just a poll
        XMLMessageContainer noMessages = new XMLMessageContainer();
        noMessages.setMoreToSend(false);
        noMessages.setVersion(versionToTransmit);

        // send the polling message to the current URL (which may be the primary or a backup)
        return sendReceive(currentUrl, noMessages);
    }

    /**
     * Send a message.
     * @return true if successful, false if failure not throwing exception
     * @throws MessageDeliveryException on failure
     * @throws UnknownVersionException unknown version exceptions
     */
    private boolean sendReceiveMessage(URL url, TransportableMessage messageToSend, int versionToTransmit)
        throws MessageDeliveryException, UnknownVersionException
    {
        // A copy is made so stamping platform names does not alter the queued original.
        TransportableMessage message = new TransportableMessage(messageToSend);

        // stamp the local platform name on the source and local reply-to addresses
        TransportAddress source = message.getSource();
        TransportAddress replyTo = message.getReplyTo();
        source.setPlatformName(getLocalPlatformName());
        if (replyTo != null && replyTo.isLocal())
        {
            replyTo.setPlatformName(getLocalPlatformName());
        }

        Long messageId = TransportPersistence.getMessageId(message);
        // The local persistence id and filename are stripped from the copy. The id travels only as
        // the XML message id, so the remote can ack it.
        TransportPersistence.removeMessageId(message);
        TransportPersistence.removeMessageFilename(message);

        XMLMessageContainer messages = new XMLMessageContainer();
        messages.setMoreToSend(false);
        messages.setVersion(versionToTransmit);
        XMLMessage msg = XMLMessage.convertTransportableMessage(message);
        msg.setId(messageId);
        messages.addMessage(msg);

        return sendReceive(url, messages);
    }

    /**
     * Sends messages received from the transport layer to the appropriate remote, and retrieves the response.
     * If additional messages are specified, keeps alternating between send/receive until:
     * <li/> There are no more messages to send
     * <li/> The server indicates that there are no more messages to receive.
     *       If there is nothing in the received envelope, the current URL is assumed to
     *       have no more messages.
     *
     * @return true if successful, false if failure not throwing exception
     * @throws MessageDeliveryException on failure
     * @throws UnknownVersionException unknown version exceptions
     */
    private boolean sendReceive(URL url, XMLMessageContainer messages) throws MessageDeliveryException, UnknownVersionException
    {
        XMLMessageContainer noMessages = new XMLMessageContainer();
        if (messages != null)
        {
            noMessages.setVersion(messages.getVersion());
        }
        else
        {
            noMessages.setVersion(VersionUtils.getCurrentMessageVersion());
        }
        noMessages.setMoreToSend(false);

        boolean moreToDo = true;
        XMLMessageContainer received = null;

        // pick up pending acks
        if (messages != null) messages.setAcks(messagesToAck);

        received = connection.sendReceive(url, messages);
        moreToDo = processReceived(received);
        messages = noMessages;

        try
        {
            while (moreToDo)
            {
                // pick up pending acks
                messages.setAcks(messagesToAck);

                received = connection.sendReceive(url, messages);
                moreToDo = processReceived(received);
                messages = noMessages;
            }
            return true;
        }
        catch (MessageDeliveryException e)
        {
            // a failure after the first exchange switches to the next URL
            // and is reported without rethrowing.
            sendReceiveFailed(e);
            return false;
        }
    }

    /**
     * Processes messages processed by sendReceive()
     * @return true if more processing is needed
     * @throws MessageDeliveryException on errors with upstream
     * @throws UnknownVersionException couldn't communicate because versions were mismatched
     */
    private boolean processReceived(XMLMessageContainer xmlMessages) throws MessageDeliveryException, UnknownVersionException
    {
        if (xmlMessages == null)
        {
            // no messages
            return false;
        }

        // The messages received in reply to a send or a poll.
        List<XMLMessage> receivedMessages = xmlMessages.getMessages();

        MessageUtils.logReceivedUpstreamMessages(xmlMessages);

        // Starts at -1 when the remote reports nothing more to send, or 0 when it has more. This
        // makes an empty reply from a remote with more to send still ask for another exchange,
        // while an empty final reply ends the loop. Any processed message overwrites it with that
        // message's id.
        long lastMsgId = xmlMessages.isMoreToSend() ? 0 : -1;
        String rejectDescription = xmlMessages.getRejectDescription();
        if (rejectDescription != null)
        {
            Contract.assertTrue(receivedMessages.isEmpty());

            // Message(s) we sent were rejected by the remote.
            if (xmlMessages.isContainerRejectedOnUnknownPlatform() ||
                xmlMessages.isContainerRejectedOnPlatformMismatch())
            {
                // we sent a message to a platform who isn't us.
                stopPolling(); // polling from here to "xmlMessages.getSourcePlatformName()"
                logger.log(DTMsgCode.REMOTER_UPSTREAM_REJECTED,
                        xmlMessages.getSourcePlatformName(), rejectDescription);
                // On a platform rejection, polling stops and the remote is deregistered before
                // throwing, so handleMessage does not fail over to other URLs.
                transport.deregisterRemoteComponent(remotePlatformName);
                setConnectionStatus(PlatformStatus.REJECTED, DTMsgCode.REMOTER_UPSTREAM_REJECTED,
                        xmlMessages.getSourcePlatformName(), rejectDescription);
                throw new PlatformRejectedException(DTMsgCode.UPSTREAM_PLATFORM_MISMATCH.format());
            }
            else if (xmlMessages.isContainerRejectedOnVersion())
            {
                // remote rejected the message due to version; the caller retries
                // with the remote's version.
                logger.log(DTMsgCode.REMOTER_REJECTED_MESSAGES_ON_VERSION,
                        xmlMessages.getSourcePlatformName(), xmlMessages.getOriginalVersion());
                throw new UnknownVersionException(xmlMessages.getOriginalVersion());
            }
            else
            {
                stopPolling(); // polling from here to "xmlMessages.getSourcePlatformName()"
                transport.deregisterRemoteComponent(remotePlatformName);
                setConnectionStatus(PlatformStatus.REJECTED, DTMsgCode.REMOTER_UPSTREAM_REJECTED,
                        xmlMessages.getSourcePlatformName(), rejectDescription);
                // The message is malformed for some other reason.
                logger.log(DTMsgCode.REMOTER_REJECTED_MALFORMED_MESSAGES,
                        xmlMessages.getSourcePlatformName(), rejectDescription);
                throw new PlatformRejectedException(DTMsgCode.REJECTION_UPSTREAM_UNKNOWN.format());
            }
        }
        
        // The old ack set is snapshotted before clearing so acks are persisted only when the set
        // actually changed. Clearing, after the rejection checks, drops acks that the exchange
        // just sent, so each id is acknowledged in one accepted exchange, unless it comes back
        // again as a duplicate; a rejected container's acks go with the next exchange.
        Set<Long> oldMessagesToAck = new LinkedHashSet<Long>(messagesToAck);
        messagesToAck.clear();

        try
        {
            // errorMessages is a shared field, cleared before and after use so no errors leak
            // between exchanges.
            errorMessages.clear();
            for (XMLMessage xmlMsg : receivedMessages)
            {
                lastMsgId = processReceived(xmlMsg, errorMessages);
            }

            if (!oldMessagesToAck.equals(messagesToAck))
            {
                // Persist the acks to send with the next exchange.
                transport.getPersistence().storePendingAcks(xmlMessages.getSourcePlatformName(), messagesToAck);
            }

            // send the error messages we've generated here to our sender.
            if (!errorMessages.isEmpty())
            {
                transport.queueMessage(ErrorMessageUtils.composeErrorMessage(xmlMessages.getSourcePlatformName(), errorMessages));
            }
        }
        finally
        {
            // always clear the error messages to be safe.
            errorMessages.clear();
        }

        // Keep exchanging while the remote has more to send or a message was processed.
        return lastMsgId >= 0;
    }

    private long processReceived(XMLMessage xmlMsg, List<ErrorMessage> errorContainer)
    {
        TransportableMessage message = xmlMsg.getTransportableMessage();
        long lastMsgId = xmlMsg.getId();
        Long lastMsgIdObj = new Long(lastMsgId);

        // A duplicate id is one already acked in this same reply. It is logged and not delivered
        // again. It is also not re-added, since the set already holds it.
        if (messagesToAck.contains(lastMsgIdObj))
        {
            logger.log(DTMsgCode.REMOTER_RECEIVED_DUP_MSG, "" + lastMsgId, new LogString(message));
        }
        else if ("DataTransport: Error".equals(message.getConversationType()))
        {
            // The remote reported errors for our messages. Log them.
            ErrorMessageUtils.logErrorMessages(message, logger);
            messagesToAck.add(lastMsgIdObj);
        }
        else
        {
            // Clear the destination platform name so the transport routes the message locally.
            message.getDestination().setPlatformName(null);
            try
            {
                transport.queueMessage(message);
            }
            catch (UnknownTransportAddressException x)
            {
                // The remote sent a message with a destination address we don't know how to handle.
                String dest = message.getDestination().toString();
                ErrorMessage ec = new ErrorMessage(xmlMsg.getId(),
                    DTMsgCode.REMOTER_REMOTE_REJECTED_UNKNOWN_DESTINATION, x.getMessage(), dest);
                errorContainer.add(ec);

                logger.log(DTMsgCode.REMOTER_LOCAL_REJECTED_UNKNOWN_DESTINATION, x, message.getDestination());
            }
            // The id is acked even when delivery failed on an unknown destination, so the remote
            // does not resend it. The failure goes back as an error message instead.
            messagesToAck.add(lastMsgIdObj);
        }
        return lastMsgId;
    }

    Object getCurrentUrl()
    {
        return currentUrl;
    }

    Date getLastPrimaryUrlAttemptTime()
    {
        return lastPrimaryUrlAttemptTime;
    }

    void setLastPrimaryUrlAttemptTime(Date date)
    {
        lastPrimaryUrlAttemptTime = date;
    }

    boolean getFailedCommunication()
    {
        return failedCommunication;
    }
}
