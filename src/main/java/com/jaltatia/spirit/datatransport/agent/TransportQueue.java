package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.agent.util.AddressUtils;
import com.jaltatia.spirit.datatransport.agent.util.HighPriorityComparator;
import com.jaltatia.spirit.datatransport.agent.util.LowPriorityComparator;
import com.jaltatia.spirit.datatransport.agent.util.MessageIdentifierIface;
import com.jaltatia.spirit.datatransport.agent.util.MessageWrapperIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.util.MessageUtils;
import com.jaltatia.spirit.datatransport.util.datastructure.PriorityQueueSet;
import com.jaltatia.spirit.datatransport.util.datastructure.TreeSetQueue;
import com.jaltatia.spirit.util.Contract;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

/**
 * The processing queue used by DataTransport's agent.
 */
class TransportQueue implements TransportQueueIface {
    private static final HighPriorityComparator HIGH_PRIORITY_COMPARATOR = new HighPriorityComparator();
    private static final LowPriorityComparator LOW_PRIORITY_COMPARATOR = new LowPriorityComparator();

    private final class MessageWrapper implements MessageWrapperIface {
        private final Long id;
        private final String filename;
        private final Number priority;
        private final boolean persistent;
        private final TransportAddress destination;
        private TransportableMessage message;

        MessageWrapper(MessageIdentifierIface id) {
            this(id.getId(), id.getPriority(), null);
        }

        MessageWrapper(TransportableMessage msg) {
            this(TransportPersistence.getMessageId(msg),
                 MessageUtils.getDeliveryPriority(msg),
                 msg);
        }

        private MessageWrapper(Long id, Number priority, TransportableMessage msg) {
            Contract.requireNotNull(id);
            Contract.requireNotNull(priority);
            this.id = id;
            this.priority = priority;
            // A wrapper built only from an id carries no destination, file or message; it serves
            // as a lookup key, since equality and hashing use the id alone.
            if (msg == null) {
                destination = null;
                filename = null;
                persistent = false;
                message = null;
            }
            else {
                destination = new TransportAddress(msg.getDestination());
                filename = TransportPersistence.getMessageFilename(msg);
                persistent = msg.isPersistent();
                message = msg;
            }
        }

        public synchronized TransportableMessage getMessage() {
            if (message == null && filename != null) {
                // Loaded lazily after purge() has dropped the copy; without a filename, a purged
                // or id-only wrapper returns null.
                message = getPersistence().loadMessage(new File(filename), id);
            }
            return message;
        }

        public Long getId() {
            return id;
        }

        public String getFilename() {
            if (message != null && filename == null) {
                return TransportPersistence.getMessageFilename(message);
            }
            return filename;
        }

        public synchronized TransportAddress getDestination() {
            return destination;
        }

        public synchronized String getDestinationKey() {
            return AddressUtils.getAddressKey(destination);
        }

        public Number getPriority() {
            return priority;
        }

        boolean isInUse() {
            return inUse.contains(this);
        }

        boolean canBeDiscarded() {
            return !isInUse() && priority.longValue() < NO_DISCARD_PRIORITY;
        }

        public boolean isPersistent() {
            return persistent;
        }

        void setInUse(boolean inUse) {
            // Locks the shared in-use set, because wrappers call this from several threads outside
            // the queue's own lock.
            synchronized (TransportQueue.this.inUse) {
                if (inUse) TransportQueue.this.inUse.add(this);
                else TransportQueue.this.inUse.remove(this);
            }
        }

        /**
         * Drops the in-memory copy of the message if the message has a file on disk, so that it
         * is loaded again from there when needed.
         */
        synchronized void purge() {
            if (message != null && filename != null) message = null;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof MessageWrapper)) return false;
            MessageWrapper wrapper = (MessageWrapper)other;
            return id.equals(wrapper.id);
        }

        public int hashCode() {
            return id.hashCode();
        }

        public String toString() {
            return getId() + "->" +  getDestinationKey();
        }
    }

    /**
     * Per-destination queues that all share one queue ordered for discarding.
     */
    final class DestinationQueues {
        private final Map<String,DestinationQueue> queues = new LinkedHashMap<String,DestinationQueue>();
        private final PriorityQueueSet<MessageWrapper> lowQueue =
            new TreeSetQueue<MessageWrapper>(LOW_PRIORITY_COMPARATOR);

        synchronized int size() {
            return lowQueue.size();
        }

        synchronized int size(TransportAddress destination) {
            DestinationQueue queue = getQueue(destination, false);
            if (queue == null) return 0;
            return queue.size();
        }

        synchronized boolean add(MessageWrapper wrapper) {
            DestinationQueue queue = getQueue(wrapper, true);
            // Once a destination is unloaded it accepts no more messages; the new message is
            // handed straight to unloadedMessage instead, and false tells the caller not to report
            // it as queued.
            if (queue.isUnloaded()) {
                unloadedMessage(wrapper);
                return false;
            }
            else return queue.add(wrapper);
        }

        synchronized void remove(MessageWrapper wrapper) {
            DestinationQueue queue = getQueue(wrapper, false);
            if (queue != null) queue.remove(wrapper);
        }

        synchronized void purge(MessageWrapper wrapper) {
            DestinationQueue queue = getQueue(wrapper, false);
            if (queue != null) queue.purge(wrapper);
        }

        /**
         * The returned {@code MessageWrapper} may <i>not</i> refer to the same message as
         * {@code wrapper}.  Their {@link MessageWrapper#equals() equals()} operator may say that
         * they are unequal, in which case {@link MessageWrapper#getId() getId()} will return
         * different values.
         */
        synchronized MessageWrapper get(MessageWrapper wrapper) {
            // The upper bound is the same wrapper with id plus one, so the half-open subset can
            // hold at most the one element that sorts equal to the argument under the low-priority
            // ordering; this assumes that ordering breaks ties by id.
            Long nextId = wrapper.getId() + 1;
            MessageWrapper nextWrapper = new MessageWrapper(nextId, wrapper.getPriority(), null);
            SortedSet<MessageWrapper> subset = lowQueue.subSet(wrapper, nextWrapper);
            Contract.assertTrue(subset.size() <= 1);
            Iterator<MessageWrapper> iter = subset.iterator();
            // Throws NoSuchElementException when nothing matches; callers such as lockMessage and
            // purgeMessage rely on that exception rather than on a null result.
            MessageWrapper returned = iter.next();
            Contract.assertTrue(LOW_PRIORITY_COMPARATOR.compare(wrapper, returned) == 0);
            return returned;
        }

        synchronized boolean contains(MessageWrapper wrapper) {
            return lowQueue.contains(wrapper);
        }

        synchronized MessageWrapper highestUnused(TransportAddress destination)
            throws NoSuchElementException {
            DestinationQueue queue = getQueue(destination, false);
            if (queue != null) return queue.highestUnused();
            throw new NoSuchElementException();
        }

        synchronized MessageWrapper lowestDroppable() throws NoSuchElementException {
            Iterator<MessageWrapper> iter = lowQueue.iterator();
            MessageWrapper wrapper;
            // Walks from the lowest-priority end and skips entries that are in use or at
            // NO_DISCARD_PRIORITY; running off the end throws NoSuchElementException, so a queue
            // holding only undiscardable messages yields no victim.
            do {
                wrapper = iter.next();
            } while (!wrapper.canBeDiscarded());
            // Marked in use before returning so that no delivery thread can take the message while
            // it is being discarded.
            setInUse(wrapper);
            return wrapper;
        }

        synchronized void unload() {
            for (Iterator<String> iter = queues.keySet().iterator(); iter.hasNext(); ) {
                String destination = iter.next();
                DestinationQueue queue = getQueue(destination, false);
                if (queue != null) queue.unload();
            }
        }

        synchronized void unload(TransportAddress destination) {
            DestinationQueue queue = getQueue(destination, true);
            queue.unload();
        }

        private DestinationQueue getQueue(TransportAddress destination, boolean create) {
            return getQueue(AddressUtils.getAddressKey(destination), create);
        }

        private DestinationQueue getQueue(MessageWrapper wrapper, boolean create) {
            return getQueue(wrapper.getDestinationKey(), create);
        }

        private synchronized DestinationQueue getQueue(String destination, boolean create) {
            DestinationQueue queue = queues.get(destination);
            if (queue == null && create) {
                queue = new DestinationQueue(lowQueue);
                queues.put(destination, queue);
            }
            return queue;
        }

        public synchronized String toString() {
            return lowQueue.toString();
        }
    }

    final class DestinationQueue {
        private final PriorityQueueSet<MessageWrapper> highQueue =
            new TreeSetQueue<MessageWrapper>(HIGH_PRIORITY_COMPARATOR);
        private final PriorityQueueSet<MessageWrapper> lowQueue;
        private boolean unloaded;

        DestinationQueue(PriorityQueueSet<MessageWrapper> lowQueue) {
            this.lowQueue = lowQueue;
        }

        int size() {
            return highQueue.size();
        }

        synchronized boolean add(MessageWrapper wrapper) {
            // The shared low queue is a set, so the return value reports whether this id was new;
            // the high queue is updated either way.
            boolean added = lowQueue.add(wrapper);
            highQueue.add(wrapper);
            Iterator<MessageWrapper> iter = highQueue.iterator();
            // When the new message becomes the head of this destination's queue, the previous head
            // is no longer next, so its in-memory copy is dropped and can be reloaded from disk
            // later.
            if (iter.hasNext() && iter.next() == wrapper) {
                if (iter.hasNext()) {
                    iter.next().purge();
                }
            }
            return added;
        }

        synchronized void remove(MessageWrapper wrapper) {
            wrapper.setInUse(false);
            highQueue.remove(wrapper);
            lowQueue.remove(wrapper);
        }

        synchronized void purge(MessageWrapper wrapper) {
            Iterator<MessageWrapper> iter = highQueue.iterator();
            // Only the head of the destination queue keeps its message in memory; any other
            // wrapper is purged.
            if (iter.hasNext() && iter.next() != wrapper) {
                wrapper.purge();
            }
        }

        synchronized void unload() {
            // Each message leaves the shared discard queue too, so the global size drops with the
            // destination's, and each is reported as unloaded.
            for (Iterator<MessageWrapper> iter = highQueue.iterator(); iter.hasNext(); ) {
                MessageWrapper wrapper = iter.next();
                lowQueue.remove(wrapper);
                unloadedMessage(wrapper);
            }
            highQueue.clear();
            unloaded = true;
        }

        synchronized MessageWrapper highestUnused() throws NoSuchElementException {
            Iterator<MessageWrapper> iter = highQueue.iterator();
            MessageWrapper wrapper;
            // Throws NoSuchElementException once every queued message for this destination is in
            // use, or when the queue is empty.
            do {
                wrapper = iter.next();
            } while (wrapper.isInUse());
            setInUse(wrapper);
            return wrapper;
        }

        synchronized boolean isUnloaded() {
            return unloaded;
        }
    }

    /**
     * Conversation types whose non-persistent messages are not written to the store.
     */
    private static final Set<String> NO_STORE_CONVERSATION_TYPE = new HashSet<String>();

    public static final long DEFAULT_WAIT_TIMEOUT = 0L;

    /**
     * Messages with a priority at or above this value are never discarded.
     */
    public static final long NO_DISCARD_PRIORITY = Integer.MAX_VALUE;

    static
    {
        NO_STORE_CONVERSATION_TYPE.add("Poll");
    }

    /**
     * @param  persistence   A persistence provider.
     * @param  callback      Receives notifications about queued messages.
     */
    TransportQueue(PersistenceFactoryIface persistence, QueuedMessageCallbackIface callback) {
        this.persistence = persistence;
        this.callback = callback;
        queues = new DestinationQueues();
    }

    TransportQueue(TransportComponentIface transport) {
        this(transport, transport);
    }

    TransportPersistence getPersistence() {
        return persistence.getPersistence();
    }

    /**
     * @return  {@code true} if no messages are queued.
     */
    boolean isEmpty() {
        return size() == 0;
    }

    boolean isEmpty(TransportAddress destination) {
        return size(destination) == 0;
    }

    synchronized int size() {
        return queues.size();
    }

    /**
     * @param  destination A destination address.
     */
    public synchronized int size(TransportAddress destination) {
        return queues.size(destination);
    }

    /**
     * Adds a {@link TransportableMessage} to the queue.
     *
     * @param  msg  A {@link TransportableMessage} to add to the queue.
     *
     * @return  a wrapper around the given message.
     */
    public synchronized MessageIdentifierIface addMessage(TransportableMessage msg) {
        TransportAddress src = msg.getSource();
        TransportAddress dest = msg.getDestination();
        Contract.requireNotNull(src);
        Contract.requireNotNull(dest);
        Contract.require(!src.isTopicAddress());
        // Routing rule: a remote source may only send to a local destination unless both ends are
        // bare platform addresses; the next lines require the same of remote destinations.
        if (!src.isLocal()) Contract.require(dest.isLocal() || isPlatformOnly(src, dest));
        if (dest.isLocal()) Contract.require(!dest.isTopicAddress());
        else Contract.require(src.isLocal() || isPlatformOnly(src, dest));
        // After cancellation only persistent messages are still written to disk; the rest are
        // reported as unloaded below without being stored.
        if (!cancelled || msg.isPersistent()) tryPersistMessage(msg);

        /* Set the id now that the message is done being persisted. */
        getPersistence().putMessageId(msg);

        /*
         * Add after persisting, so that if the message is immediately marked for deletion, the
         * persisted filename can be used to delete it on disk.
         */
        MessageWrapper wrapper = fromMessage(msg);
        if (cancelled) {
            unloadedMessage(wrapper);
        } else {
            // The callback runs only if the message was newly queued and its destination has not
            // been unloaded.
            if (addMessage(wrapper)) synchronized (wrapper) { callback.messageQueued(wrapper); }
        }
        // The newly added message keeps its in-memory copy only if it is now the head of its
        // destination queue.
        queues.purge(wrapper);
        return wrapper;
    }

    /**
     * Determines if all of the {@link TransportAddress}es are platform address, that is, they do
     * not contain a component address.
     *
     * @param  addrs   Addresses to check.
     *
     * @return  {@code true} if all of the given addresses are platform only.
     */
    private static boolean isPlatformOnly(TransportAddress... addrs) {
        for (TransportAddress addr : addrs) {
            if (addr.getComponentOrTopicName() != null) return false;
        }
        return true;
    }

    /**
     * @param  wrapper An encapsulating class for the message to be added.
     *
     * @return  {@code false} if the given wrapper's destination was unloaded.
     */
    private boolean addMessage(MessageWrapper wrapper) {
        boolean added = queues.add(wrapper);
        notifyFor(wrapper);
        return added;
    }

    public boolean rollbackMessageDelivery(TransportableMessage msg) {
        return returnMessage(fromMessage(msg));
    }

    public synchronized boolean returnMessage(MessageWrapper wrapper) {
        if (queues.contains(wrapper)) {
            // A message can be returned to the queue only while a delivery holds it in use; it is
            // re-added and waiting threads are woken.
            Contract.require(wrapper.isInUse());
            wrapper.setInUse(false);
            addMessage(wrapper);
            return true;
        } else return false;
    }

    public synchronized TransportableMessage commitMessageDelivery(TransportableMessage msg) {
        return removeMessage(fromMessage(msg));
    }

    /**
     * @param  identifier    Identifies a message to remove from the queue.
     *
     * @return  the message that was removed.
     *
     * @see #removeMessage(MessageWrapper)
     */
    TransportableMessage removeMessage(MessageIdentifierIface identifier) {
        return removeMessage(fromMessageIdentifier(identifier));
    }

    /**
     * Removes the message whose message ID and destination address match those of the given
     * wrapper from the queue.
     *
     * @param  wrapper A wrapper for the MessageIdentifierIface to delete.
     *
     * @return  the message that was removed.
     */
    synchronized TransportableMessage removeMessage(MessageWrapper wrapper) {
        if (queues.contains(wrapper)) {
            // The lookup wrapper may have been freshly built from a message, so the queued
            // instance is fetched to read its loaded message and filename.
            MessageWrapper returned = queues.get(wrapper);
            TransportableMessage msg = returned.getMessage();
            deleteMessage(returned);
            synchronized (wrapper) { callback.messageDelivered(returned); }
            return msg;
        } else return null;
    }


    /**
     * @param  wrapper A {MessageWrapper} for the message to delete.
     *
     * @return  The corresponding {TransportableMessage} if it is persistent, otherwise null.
     */
    private TransportableMessage deleteMessage(MessageWrapper wrapper) {
        TransportableMessage msg = null;
        if (queues.contains(wrapper)) wrapper = queues.get(wrapper);
        // Only persistent messages are read back before deletion; for the others the file is
        // deleted by id and filename without being loaded.
        if (wrapper.isPersistent()) {
            msg = wrapper.getMessage();
        }
        if (queues.contains(wrapper)) {
            String filename = wrapper.getFilename();
            queues.remove(wrapper);
            if (msg == null) {
                Long id = wrapper.getId();
                File file = (filename == null) ? null : new File(filename);
                getPersistence().maybeDeleteMessage(file, id);
            }
            else getPersistence().maybeDeleteMessage(msg);
        }
        notifyFor(wrapper);
        return msg;
    }

    public synchronized TransportableMessage beginMessageDelivery(TransportAddress destination) {
        // Blocks until a message is available, swallowing interruptions; it returns null only once
        // the queue is cancelled and drained.
        while (true) {
            try {
                return beginMessageDelivery(destination, false);
            } catch (NoSuchElementException x) {}
            try {
                waitFor(destination);
            } catch (InterruptedException ie) {}
        }
    }

    public synchronized TransportableMessage beginMessageDelivery(TransportAddress destination,
                                                                  boolean block) {
        if (block) {
            return beginMessageDelivery(destination);
        }
        try {
            while (true) {
                MessageWrapper wrapper = queues.highestUnused(destination);
                Contract.ensure(wrapper.isInUse());
                TransportableMessage msg = wrapper.getMessage();
                if (msg != null) {
                    return msg;
                }
                // The message could not be loaded, so it is dropped from the queue.
                queues.remove(wrapper);
                unloadedMessage(wrapper);
            }
        } catch (NoSuchElementException x) {
            // After cancel, an empty queue yields null instead of throwing.
            if (cancelled) return null;
            throw x;
        }
    }

    /**
     * Marks the queued message matching the given one as "inUse".
     *
     * @param  message A message in the queue.
     *
     * @return   the queued message.
     *
     * @exception NoSuchElementException thrown if the message is not queued or is already in use.
     */
    TransportableMessage lockMessage(TransportableMessage message)
        throws NoSuchElementException {
        return lockMessage(fromMessage(message));
    }

    synchronized TransportableMessage lockMessage(MessageIdentifierIface identifier)
        throws NoSuchElementException {
        MessageWrapper returned = queues.get(fromMessageIdentifier(identifier));
        // The lookup in get() throws NoSuchElementException when the message is not queued, and
        // this line throws the same when it is already locked.
        if (returned.isInUse()) throw new NoSuchElementException();
        returned.setInUse(true);
        return returned.getMessage();
    }

    boolean unlockMessage(TransportableMessage message) {
        return rollbackMessageDelivery(message);
    }


    /**
     * Saves a copy of the given message on disk and removes any copy in memory.
     *
     * @param  msg  The {@link TransportableMessage} to persist.
     */
    synchronized boolean purgeMessage(TransportableMessage msg) {
        MessageWrapper wrapper = fromMessage(msg);
        try {
            MessageWrapper returned = queues.get(wrapper);
            if (tryPersistMessage(msg)) returned.purge();
            return true;
        } catch (NoSuchElementException x) {
            return false;
        } finally {
            /* Also drop the in-memory copy held by the wrapper created for the argument. */
            wrapper.purge();
        }
    }

    boolean waitForAll() throws InterruptedException {
        return waitForAll(0);
    }

    synchronized boolean waitForAll(long timeout) throws InterruptedException {
        // When cancelled and empty, it returns false at once instead of waiting; tryPersistMessage
        // relies on this to stop retrying.
        if (cancelled && isEmpty()) return false;
        wait(timeout);
        return true;
    }

    /**
     * Wait for this queue to be notified.
     *
     * @param  destination A destination address.
     *
     * @return  {@code false} without waiting if the queue is cancelled and has no messages for
     *          this destination, {@code true} otherwise.
     */
    public boolean waitFor(TransportAddress destination) throws InterruptedException {
        return waitFor(destination, 0);
    }

    public synchronized boolean waitFor(TransportAddress destination, long timeout)
        throws InterruptedException {
        if (cancelled && isEmpty(destination)) return false;
        wait(timeout);
        return true;
    }

    /**
     * Signals all threads waiting on this queue to stop waiting.
     */
    synchronized void notifyForAll() {
        notifyAll();
    }

    /**
     * Signals all threads waiting on this queue to stop waiting.
     *
     * @param  destination A destination address.
     */
    public void notifyFor(TransportAddress destination) {
        notifyForAll();
    }

    void notifyFor(MessageWrapper wrapper) {
        notifyForAll();
    }

    /**
     * Try to remove the message.
     *
     * @param  msg The message to discard.
     */
    public synchronized TransportableMessage cancelMessageDelivery(TransportableMessage msg) {
        return discardMessage(fromMessage(msg));
    }

    /**
     * Try to remove the message.
     *
     * @param  identifier The message to discard.
     */
    public synchronized TransportableMessage cancelMessageDelivery(MessageIdentifierIface identifier) {
        return discardMessage(fromMessageIdentifier(identifier));
    }

    /**
     * Discards the message in this queue with the lowest priority.  Removes it from both its
     * destination's queue and the common queue.
     *
     * @return  the discarded message.
     */
    synchronized TransportableMessage discardMessage() {
        return discardMessage(queues.lowestDroppable());
    }

    private TransportableMessage discardMessage(MessageWrapper wrapper) {
        TransportableMessage msg = deleteMessage(wrapper);
        synchronized (wrapper) {
            callback.messageDiscarded(wrapper);
        }
        return msg;
    }

    /*
     * Marks the given wrapper as in use.
     */
    synchronized void setInUse(MessageWrapper wrapper) {
        wrapper.setInUse(true);
    }

    /**
     * Write a message to the persistent store, waiting while the disk quota is exceeded.
     *
     * @param  msg   The message to store.
     *
     * @return  whether the message was persisted.
     */
    synchronized boolean tryPersistMessage(TransportableMessage msg) {
        notifyForAll();
        // A non-persistent message of a conversation type listed in NO_STORE_CONVERSATION_TYPE,
        // such as "Poll", is never written to disk.
        if (!msg.isPersistent() && NO_STORE_CONVERSATION_TYPE.contains(msg.getConversationType())) {
            return false;
        }
        while (true) {
            try {
                return getPersistence().maybePersistMessage(msg);
            } catch (DiskQuotaExceededException dqe) {
                try {
                    // While the disk quota is exceeded, it waits until some message is removed or
                    // the queue changes, then retries; it gives up only when the queue is
                    // cancelled and empty.
                    if (!waitForAll()) return false;
                } catch (InterruptedException ie) {}
            }
        }
    }

    /**
     * Loads all the messages in the persistent data store into the queue.
     */
    synchronized void load() {
        Contract.requireState(!cancelled, "load() called when queue is cancelled");
        for (Iterator<TransportableMessage> persisted = getPersistence().loadFromPersistentStore();
             persisted.hasNext(); ) {
            TransportableMessage message = persisted.next();
            if (message != null) {
                MessageWrapper wrapper = fromMessage(message);
                // Queued without persisting again, since these messages were just read from the
                // store.
                queues.add(wrapper);
                synchronized (wrapper) { callback.messageQueued(wrapper); }
            }
        }
        notifyForAll();
    }

    synchronized void cancel() {
        cancelled = true;
        notifyForAll();
    }

    protected synchronized boolean isCancelled() {
        return cancelled;
    }

    synchronized void unload() {
        cancel();
        queues.unload();
    }

    synchronized void unload(TransportAddress destination) {
        queues.unload(destination);
        notifyForAll();
    }

    synchronized void unloadedMessage(MessageWrapper wrapper) {
        // Persistent messages keep their file on disk when unloaded so they survive; only the
        // files of non-persistent messages are deleted.
        if (!wrapper.isPersistent()) {
            String filename = wrapper.getFilename();
            if (filename != null) getPersistence().maybeDeleteMessage(new File(filename),
                                                                      wrapper.getId());
        }
        synchronized (wrapper) { callback.messageUnloaded(wrapper); }
    }

    MessageWrapper fromMessage(TransportableMessage msg) {
        Contract.requireNotNull(msg);
        return new MessageWrapper(msg);
    }

    MessageWrapper fromMessageIdentifier(MessageIdentifierIface identifier) {
        Contract.requireNotNull(identifier);
        // A wrapper is used as it stands; any other identifier is wrapped with no message, so it
        // can serve only as a lookup key.
        if (identifier instanceof MessageWrapper) return (MessageWrapper)identifier;
        else return new MessageWrapper(identifier);
    }

    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("TransportQueue:\n");
        if (!inUse.isEmpty()) {
            sb.append("  In use:\n");
            for (MessageIdentifierIface msg : inUse) {
                sb.append("    ").append(msg).append('\n');
            }
        }
        if (queues.lowQueue.isEmpty()) {
            sb.append("  No elements\n");
        } else {
	    sb.append("  Elements (discard order):\n");
	    for (MessageIdentifierIface msg : queues.lowQueue) {
		sb.append("    ").append(msg).append('\n');
	    }
        }
        return sb.toString();
    }

    private final PersistenceFactoryIface persistence;
    private final QueuedMessageCallbackIface callback;
    private final DestinationQueues queues;

    /**
     * Guarded by its own monitor in setInUse, not by the queue's monitor.
     */
    private Set<MessageWrapper> inUse = new HashSet<MessageWrapper>();
    private volatile boolean cancelled;
}
