package com.jaltatia.spirit.datatransport.agent.util;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.util.Contract;

/**
 * Message/address related conversion utilities.
 *
 */
public class AddressUtils
{
	/**
	 * Get destination key for the message.
	 * 
	 * @param message Message to get the destination key for.
	 * @return Destination key for the message.
	 */
	public static String getDestinationKey(TransportableMessage message)
	{
		return getAddressKey(message.getDestination());
	}
	
	/**
	 * Get key for the message or the channel.
	 * 
	 * @param destAddress Destination address of the message.
	 * @return Destination key for the message.
	 */
	public static String getAddressKey(TransportAddress destAddress)
	{
		// A local address is keyed by its component or topic name alone and a remote one by its
		// platform name alone, so every component on one remote platform shares one key.
		if(destAddress.isLocal())
			return getComponentAddressKey(destAddress.getComponentOrTopicName());
		
		else
			return getPlatformAddressKey(destAddress.getPlatformName());
	}
	
	/**
	 * Format component address.
	 * 
	 * @param componentName Target component name.
	 * @return Component address (for equality and general comparison).
	 */
	public static String getComponentAddressKey(String componentName)
	{
		Contract.requireNotNull(componentName);
		
		// A null platform selects the local branch of the four-argument form.
		return getAddressKey(null, componentName);
	}
	
	/**
	 * Format platform address.
	 * 
	 * @param platformName Target platform name.
	 * @return Platform address (for equality and general comparison).
	 */
	public static String getPlatformAddressKey(String platformName)
	{
		Contract.requireNotNull(platformName);
		
		return getAddressKey(platformName, null);
	}
	
	/**
	 * Format address key.
	 * 
	 * @param platformName Non-null if remote address.
	 * @param componentName Non-null if local address.
	 * @return Address key formatted according to the parameters.
	 */
	public static String getAddressKey(String platformName, String componentName)
	{
		// Exactly one name is used; if both are given, the platform wins and the address is
		// treated as remote.
		if(platformName==null)
			return TransportAddress.toString(null, componentName, false);
		else
			return TransportAddress.toString(platformName, null, false);
	}
}
