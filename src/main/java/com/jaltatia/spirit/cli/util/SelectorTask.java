package com.jaltatia.spirit.cli.util;

import java.io.IOException;
import java.net.Socket;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.FatalBeanException;

/**
 * A Runnable class whose task is to manage a Selector.
 */
public class SelectorTask implements Runnable {
	private static Logger log = Logger.getLogger(SelectorTask.class);
	
	private boolean interrupt = false;
	
	/** Request the runnable method break out of its run loop. */
	public void interrupt() {
	    if (log.isDebugEnabled()) log.debug("enter");
		interrupt = true;
		// wakeup() makes a blocked select() return so that the loop condition is checked again.
		selector.wakeup();
		if (log.isDebugEnabled()) log.debug("exit");
	}

	/** The selector being managed by this class's thread. */
	private Selector selector = null;
	
	/**
	 * Returns the Open ReadHandler registered for a given Channel or null if
	 * none registered.
	 */
	public ReadHandler getRegisteredReadHandler(SelectableChannel source) {
		if (selector == null) {
			return null;
		}
		SelectionKey key = source.keyFor(selector);
		if (key == null) {
			return null;
		}
		return (ReadHandler) key.attachment();
	}

	/**
	 * Returns TRUE if a given Channel is registered to a specific ReadHandler.
	 */
	public boolean isRegistered(SelectableChannel source, ReadHandler handler) {
		if (selector == null) {
			return false;
		}
		SelectionKey key = source.keyFor(selector);
		if (key == null || key.attachment() == null) {
			return false;
		}
		if (key.attachment() == handler) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if OP_READ is enabled for a given Channel that's registered
	 * to this selector, otherwise false.
	 */
	public boolean isReadInterestOn(SelectableChannel source) {
		if (selector == null) {
			return false;
		}
		SelectionKey key = source.keyFor(selector);
		if (key == null || key.attachment() == null) {
			return false;
		}
		int interest = key.interestOps();
		if ((interest & SelectionKey.OP_READ) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Runnables executed by the run() loop before the selected keys are
	 * handled.
	 */
	private LinkedList runnableQueue = new LinkedList();

	/**
	 * Runs the passed-in runnable on a new thread and wakes up the selector.
	 */
	public void queueRunnable(Runnable task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 'task' is null!");
		}
        if (log.isDebugEnabled()) log.debug("enter("+task.getClass().getName()+")");
        // The task runs on its own thread at once; runnableQueue is never filled by this method.
        Thread t = new Thread(task);
        t.start();
        selector.wakeup();
        if (log.isDebugEnabled()) log.debug("exit");
	}

	private boolean processRunnables() {
		if (runnableQueue.isEmpty()) {
			return false;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		Iterator it = runnableQueue.iterator();
		while (it.hasNext()) {
			Runnable r = (Runnable) it.next();
			// Each entry is removed before it runs, so a runnable that throws is still not run
			// again.
			it.remove();
			try {
				if (log.isDebugEnabled()) {
					log.debug("Running " + r.getClass().getName());
				}
				r.run();
				if (log.isDebugEnabled()) {
					log.debug("Ran " + r.getClass().getName());
				}
			} catch (Exception e) {
				log.error("Executing runnable " + r.getClass().getName(), e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
		return true;
	}

	/**
	 * List of 'after' runnables executed by the run() loop once the
	 * selection-set has been handled.
	 */
	private LinkedList afterRunnableQueue = new LinkedList();

	/**
	 * Runs the passed-in runnable on a new thread.
	 */
	public void queueAfterRunnable(Runnable task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 'task' is null!");
		}
        if (log.isDebugEnabled()) log.debug("enter("+task.getClass().getName()+")");
        // As with queueRunnable, the task starts on a new thread and is not held for the
        // after-selection step.
        Thread t = new Thread(task);
        t.start();
		if (log.isDebugEnabled()) log.debug("exit");
	}

	private void processAfterRunnables() {
		if (afterRunnableQueue.isEmpty()) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		Iterator it = afterRunnableQueue.iterator();
		while (it.hasNext()) {
			Runnable r = (Runnable) it.next();
			it.remove();
			try {
				if (log.isDebugEnabled()) {
					log.debug("Running " + r.getClass().getName());
				}
				r.run();
				if (log.isDebugEnabled()) {
					log.debug("Ran " + r.getClass().getName());
				}
			} catch (Exception e) {
				log.error("Executing runnable " + r.getClass().getName(), e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	/**
	 * Mapping of SelectableChannel to AcceptHandler.
	 */
	private Map acceptRegistrations = new HashMap();

	private synchronized void processAcceptRegistrations() {
		if (acceptRegistrations.isEmpty()) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		Iterator it = acceptRegistrations.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			SelectableChannel channel = (SelectableChannel) entry.getKey();
			AcceptHandler handler = (AcceptHandler) entry.getValue();
			try {
				channel.configureBlocking(false);
				SelectionKey key = channel.register(selector, SelectionKey.OP_ACCEPT);
				key.attach(handler);
			} catch (Exception e) {
				log.error("Registering a channel for READ", e);
				// One failure aborts the loop; the finally block still drops the failed entry.
				throw new FatalBeanException("Unable to register a channel for ACCEPT!");
			} finally {
				it.remove();
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	/**
	 * Register a server socket channel for an accept event.
	 */
	public synchronized void registerAccept(ServerSocketChannel channel, AcceptHandler handler) {
		if (channel == null) {
			throw new IllegalArgumentException("Argument 'channel' is null!");
		}
		if (handler == null) {
			throw new IllegalArgumentException("Argument 'handler' is null!");
		}
        if (log.isDebugEnabled()) log.debug("enter("+handler.getClass().getName()+")");
        acceptRegistrations.put(channel, handler);
        selector.wakeup();
        if (log.isDebugEnabled()) log.debug("exit");
	}

	/**
	 * List of ReadHandler objects ready to be registered to a selector. This
	 * map was created to ensure that each ReadHandler gets attached to it's
	 * channel once for READ-able events.
	 */
	private Map readRegistrations = new HashMap();

	private synchronized void processReadRegistrations() {
		if (readRegistrations.isEmpty()) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		Iterator it = readRegistrations.entrySet().iterator();
		while (it.hasNext()) {
			if (log.isDebugEnabled()) log.debug("top of loop");
			Map.Entry entry = (Map.Entry) it.next();
			SelectableChannel channel = (SelectableChannel) entry.getKey();
			Object associated = entry.getValue();
			try {
				// - attach the ReadHandler to the selection-key
				if (channel.isBlocking()) {
					channel.configureBlocking(false);
				}
				SelectionKey key = channel.keyFor(selector);
				if (key == null) {
					// The handler goes in as the attachment, so handleSelectedKey can dispatch
					// READ events to it.
					key = channel.register(selector, SelectionKey.OP_READ, associated);
					if (log.isDebugEnabled()) log.debug("new channel "+channel);
				}
				else {
					// Re-registering a known channel only swaps the handler; the interest ops set
					// earlier stay as they are.
					key.attach(associated);
					if (log.isDebugEnabled()) log.debug("existing channel "+channel);
				}
				if (log.isDebugEnabled()) log.debug("handler "+associated.getClass().getName());
			} catch (Exception e) {
				log.error("Registering a channel for READ", e);
				// A channel that cannot be registered is skipped; the finally block drops its entry.
				continue;
			} finally {
				it.remove();
			}
			if (log.isDebugEnabled()) log.debug("end of loop");
		}
		if (log.isDebugEnabled()) log.debug("exit");
	}

	/**
	 * Register a SocketChannel for a READ event.
	 */
	public synchronized void registerRead(SelectableChannel source, ReadHandler handler) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 'source' is null!");
		}
		if (handler == null) {
			throw new IllegalArgumentException("Argument 'handler' is null!");
		}
		if (log.isDebugEnabled()) {
			log.debug("enter(" + handler.getClass().getName() + ")");
		}
		// Keyed by channel, so a second call before processing replaces the earlier handler.
		readRegistrations.put(source, handler);
		selector.wakeup();
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	/** Handle an individual selection-key depending on it's READY-ops state. */
	private void handleSelectedKey(SelectionKey key) throws IOException {
		Object attachment = key.attachment();
		if (attachment == null) {
			log.error("exit: selection-key attachment was null!");
			return;
		}
		if (key.isAcceptable()) {
			if (log.isDebugEnabled()) {
				log.debug("OP_ACCEPT");
			}
			ServerSocketChannel server = (ServerSocketChannel) key.channel();
			// The accepted socket is made non-blocking before the handler gets it, and the handler
			// runs on the selector thread.
			SocketChannel channel = server.accept();
			channel.configureBlocking(false);
			AcceptHandler ah = (AcceptHandler) key.attachment();
			ah.setSocketChannel(channel);
			ah.run();
			if (log.isDebugEnabled()) {
				log.debug("exit: registered new client.");
			}
			return;
		}
		// Turn-off READ for this key while we handle it.
		try {
			// READ interest is cleared before dispatch so the same key is not selected again while
			// a pool thread reads; finishedReading turns it back on.
			key.interestOps(key.interestOps() & ~SelectionKey.OP_READ);
		} catch (CancelledKeyException cke) {
			key.channel().close();
			log.error("exit: key was canceled so closed the channel!");
			return;
		}
		if (key.isReadable()) {
			ReadHandler sh = null;
			try {
				sh = (ReadHandler) attachment;
				ThreadPool.execute(sh);
			} catch (ClassCastException cce2) {
				log.error("Unexpected selector attachment of type " + attachment.getClass().getName());
			}
		}
	}

	/**
	 * Process a set of select() events. Each key is removed from the set;
	 * invalid keys have their channel closed, the rest are handled.
	 */
	private void handleSelection(Set selectedKeys) throws IOException {
		if (selectedKeys == null || selectedKeys.isEmpty()) {
			return;
		}
		Iterator it = selectedKeys.iterator();
		while (it.hasNext()) {
			SelectionKey key = (SelectionKey) it.next();
			// Canceled keys need to get handled and removed from the selected
			// set
			it.remove();
			if (!key.isValid()) {
				key.cancel();
				key.channel().close();
				log.info("closed channel because key was invalid");
				continue;
			}
			handleSelectedKey(key);
		}
	}

	/**
	 * Calls the underlying socket close method and calls cancel() on the
	 * selection-key.
	 */
	public void cancelKey(SelectionKey key) {
		if (key == null) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		try {
			// A non-socket channel raises ClassCastException here, and that path just closes the
			// channel.
			Socket socket = ((SocketChannel) key.channel()).socket();
			if (log.isDebugEnabled()) {
				log.debug("Closing socket");
			}
			try {
				if (!socket.isInputShutdown()) {
					socket.shutdownInput();
				}
				if (!socket.isOutputShutdown()) {
					socket.shutdownOutput();
				}
				if (!socket.isClosed()) {
					socket.close();
				}
			} catch (IOException ex) {
				// ignore
			}
		} catch (ClassCastException cce) {
			// The channel is not a SocketChannel, close it
			// to release the descriptor
			try {
			    if (key.channel().isOpen()) key.channel().close();
			} catch (IOException ex) {
				// ignore
			}
		} finally {
			try {
			    // The channel is closed on every path, including after a socket close.
			    if (key.channel().isOpen()) key.channel().close();
			} catch (IOException ex) {
				// ignore
			}
		}
		// Throws ClassCastException when the attachment is not a ReadHandler.
		ReadHandler handler = (ReadHandler) key.attachment();
		try {
            if (handler != null) handler.closeChannels();
		} catch (IOException e) {
			log.error("Closing channel", e);
		}
		// Cleared before cancel so later checks such as isRegistered see no handler.
		key.attach(null);
		key.cancel();
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	/**
	 * Cancel and close a channel. If the channel is not registered to this
	 * selector then do nothing.
	 */
	public void cancelKey(SelectableChannel channel) {
		if (channel == null) {
			return;
		}
		SelectionKey key = channel.keyFor(selector);
		if (key != null) {
			cancelKey(key);
		}
	}

	/**
	 * List of selection-keys whose READ interest is to be re-enabled.
	 */
	private LinkedList keysToEnable = new LinkedList();

	/**
	 * Queue a selection-key to have READ interest re-enabled and wake up the
	 * selector.
	 */
	public synchronized void finishedReading(SelectionKey key) {
		if (key != null) {
			keysToEnable.add(key);
			selector.wakeup();
		}
	}

	/**
	 * Queue the selection-key of a channel to have READ interest re-enabled.
	 */
	public void finishedReading(SelectableChannel channel) {
		if (channel == null) {
			throw new IllegalArgumentException("Argument 'channel' is null!");
		}
		finishedReading(channel.keyFor(selector));
	}

	private synchronized void processKeysToEnable() {
		if (keysToEnable.isEmpty()) {
			return;
		}
		Iterator it = keysToEnable.iterator();
		while (it.hasNext()) {
			SelectionKey key = (SelectionKey) it.next();
			it.remove();
			// check to see if the key is valid! Some of them aren't!
			if (!key.isValid()) {
				continue;
			}
			// re-enable READ requests again for the read handler.
			key.interestOps(key.interestOps() | SelectionKey.OP_READ);
		}
	}

	/**
	 * Queue of unprocessed deregister() calls.
	 */
	private Map deregisterQueue = new HashMap();

	/**
	 * Cancels the keys of the channels queued by deregister(). Returns true
	 * if any were queued.
	 **/
	private synchronized boolean processDeregisters() {
		if (deregisterQueue.isEmpty()) {
			return false;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		Iterator it = deregisterQueue.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			SelectableChannel channel = (SelectableChannel) entry.getKey();
			Object associated = entry.getValue();
			SelectionKey key = channel.keyFor(selector);
			try {
				if (key == null) {
					// Channels with no key on this selector are still removed by the finally
					// block.
					continue;
				}
				if (associated == null) {
					key.cancel();
					if (log.isDebugEnabled()) {
						log.debug("detached " + channel + " but attachment was not specified");
					}
				} else if (associated == key.attachment()) {
					key.cancel();
					if (log.isDebugEnabled()) {
						log.debug("detached " + channel + " with matching attachment " + associated.getClass().getName());
					}
				}
			} finally {
				it.remove();
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("exit: true");
		}
		return true;
	}

	/**
	 * Mark a channel for deregistration from the monitor set. The call is
	 * queued and processed by the run() method, which cancels the channel's
	 * selection-key if no attachment was given or the attachment matches.
	 */
	public synchronized void deregister(SelectableChannel channel, Object attachment) {
		if (channel == null) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("enter(" + channel + ")");
		}
		// One pending deregister per channel; a later call replaces the attachment given earlier.
		deregisterQueue.put(channel, attachment);
		selector.wakeup();
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	/** Runs the select loop until interrupted. */
	public void run() {
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		// If the select returns 0 then we were woken by another process
		// requesting some task be finished.
		while (!interrupt) {
			int count = 0;
			try {
				count = selector.select();
			} catch (CancelledKeyException cke) {
				continue;
			} catch (Throwable t) {
				log.error("Selecting from channel selector", t);
			}

			// Break the loop if any deregister calls.
			boolean deregistersFired = false;
			// Deregistrations go first; after cancelling, the loop selects again so the cancelled
			// keys are flushed before other queued work.
			if (processDeregisters()) {
				deregistersFired = true;
				// wake it up again to deal with any pending selection-events
				selector.wakeup();
				continue;
			} else {
				processAcceptRegistrations();
				processReadRegistrations();
				processKeysToEnable();
				
				// execute all the runnables in the queue
				while(processRunnables() && !deregistersFired);
			}
			// Zero means a wakeup rather than I/O, so only the queued work above was needed.
			if (count == 0) {
				continue;
			}
			if (count < 0) {
				log.error("Invalid selector state, shutting down!");
				selector.selectedKeys().clear();
				processAfterRunnables();
				return;
			}
			Set selectedKeys = selector.selectedKeys();
			try {
				handleSelection(selectedKeys);
			} catch (Throwable t) {
				log.error("Handling traffic", t);
			}
			processAfterRunnables();
		}
		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	protected void finalize() throws Throwable {
		if (log.isDebugEnabled())
			log.debug("enter");
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {
				/* ignore */
			}
		}
		super.finalize();
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	/**
	 * Logs a message when no channels are registered to the selector.
	 */
    public void logKeys() {
        if (selector.keys() != null && !selector.keys().isEmpty()) {
        }
        else {
            log.info("no registered channels.");
        }
    }

	/**
	 * Empty constructor.
	 */
	public SelectorTask() {
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}
		try {
			selector = Selector.open();
		} catch (IOException e) {
			log.error("Opening a Selector!", e);
			throw new FatalBeanException("Unable to open a Selector!");
		}

		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}
}
