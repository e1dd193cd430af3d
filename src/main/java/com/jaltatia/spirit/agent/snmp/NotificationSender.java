package com.jaltatia.spirit.agent.snmp;

/**
 * Sender of notifications, to which listeners may be registered
 * 
 */
public interface NotificationSender {

	/**
	 * Registers a listener for notifications
	 * @param listener
	 */
	void registerListener(NotificationListener listener);
}
