/*
 * Serializable record that stores a copy of a message without its id and filename, together with
 * its timeout and its timeout-notified, discard-notified and undeliverable flags, which are copied
 * into separate fields. getCompleteMessage writes those fields back onto the stored copy and
 * returns it, so the message can be rebuilt after reloading.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.Serializable;
import java.util.Date;

public class PersistedMessage implements Serializable {
	/**
	 * Changing this value makes serialized records written before the change unreadable.
	 */
	private static final long serialVersionUID = -476510864286223634L;
	private TransportableMessage msg;

	private Date notificationTimeUTC;

	private boolean deliveryFailureNotified;

	private boolean discardNotified;

	private boolean undeliverable;

	/**
	 * Leaves every field unset; msg must be set before getCompleteMessage is called.
	 */
	public PersistedMessage() {
	}

	public PersistedMessage(TransportableMessage msg) {
		// A copy is saved, so the queued message keeps its id and filename. They are stripped
		// from the saved copy and assigned again when the message is reloaded.
		setMsg(new TransportableMessage(msg));
		TransportPersistence.removeMessageId(getMsg());

		TransportPersistence.removeMessageFilename(getMsg());
		setNotificationTimeUTC(getMsg().getUtcTimeout());
		setDeliveryFailureNotified(getMsg().isTimeoutNotified());
		setDiscardNotified(getMsg().isDiscardNotified());

		setUndeliverable(getMsg().isUndeliverable());
	}

	/**
	 * Overwrites the message timeout with the stored time, null included. The flags are only ever
	 * set to true, so a flag already set on the message is never cleared. The stored message
	 * itself is changed and returned.
	 */
	TransportableMessage getCompleteMessage() {
		getMsg().setUtcTimeout(getNotificationTimeUTC());
		if (isDeliveryFailureNotified())
			getMsg().setTimeoutNotified(true);
		if (isDiscardNotified()) {
			getMsg().setDiscardNotified(true);
		}
		if (isUndeliverable()) {
			getMsg().setUndeliverable(true);
		}
		return getMsg();
	}

	public TransportableMessage getMsg() {
		return this.msg;
	}

	public void setMsg(TransportableMessage msg) {
		this.msg = msg;
	}

	public Date getNotificationTimeUTC() {
		return this.notificationTimeUTC;
	}

	public void setNotificationTimeUTC(Date notificationTimeUTC) {
		this.notificationTimeUTC = notificationTimeUTC;
	}

	public boolean isDeliveryFailureNotified() {
		return this.deliveryFailureNotified;
	}

	public void setDeliveryFailureNotified(boolean deliveryFailureNotified) {
		this.deliveryFailureNotified = deliveryFailureNotified;
	}

	public boolean isDiscardNotified() {
		return this.discardNotified;
	}

	public void setDiscardNotified(boolean discardNotified) {
		this.discardNotified = discardNotified;
	}

	public boolean isUndeliverable() {
		return this.undeliverable;
	}

	public void setUndeliverable(boolean undeliverable) {
		this.undeliverable = undeliverable;
	}
}
