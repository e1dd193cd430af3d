package com.jaltatia.spirit.cli.connections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract class that defines behavior for a set of classes called
 * Connection. A Connection represents a connection to a Device.
 */
public abstract class AbstractConnection implements Connection {

  // Who it belongs to

  private String sessionId;

  /**
   * Gets the session ID.
   * @return the session ID.
   */
  public String getSessionId() {
    return sessionId;
  }

  private List listeners = new ArrayList();

  /**
   * Register an Channel Closed listener.
   */
  public synchronized void addChannelClosedListener(ChannelClosedListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 'listener' cannot be null!");
    }
    // The list is copied on every change, so a notify loop already iterating the old list is not
    // disturbed. Each listener is added at most once; a null listener throws.
    List copy = new ArrayList(listeners);
    if (!copy.contains(listener)) {
      copy.add(listener);
    }
    listeners = copy;
  }

  /**
   * Unregister an Channel Closed listener.
   */
  public synchronized void removeChannelClosedListener(ChannelClosedListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 'listener' cannot be null!");
    }
    List copy = new ArrayList(listeners);
    copy.remove(listener);
    listeners = copy;
  }

  // Fire a Channel Closed event
  protected void notifyChannelClosedListeners(String reason) {
    List lst = listeners;
    // The event carries this connection's session id and the given reason, which may be null.
    ChannelClosedEvent event = new ChannelClosedEvent(sessionId, this, reason);
    // The iterator is taken once. Listeners added or removed during the loop take effect from the
    // next event.
    for (Iterator iterListener = listeners.iterator(); iterListener.hasNext();) {
      ChannelClosedListener listener = (ChannelClosedListener) iterListener.next();
      listener.channelClosed(event);
    }
  }

  public AbstractConnection(String sessionId) {
    this.sessionId = sessionId;
  }

}
