/*
 * Callbacks for a message's queue events: queued, delivered, discarded and unloaded; unloaded
 * receives only message info, not the wrapper.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.agent.util.MessageInfoIface;
import com.jaltatia.spirit.datatransport.agent.util.MessageWrapperIface;

public interface QueuedMessageCallbackIface {
	void messageQueued(MessageWrapperIface messageWrapperIface);

	void messageDelivered(MessageWrapperIface messageWrapperIface);

	void messageUnloaded(MessageInfoIface messageInfoIface);

	void messageDiscarded(MessageWrapperIface messageWrapperIface);
}
