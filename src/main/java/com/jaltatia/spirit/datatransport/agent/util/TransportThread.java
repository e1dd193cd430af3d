package com.jaltatia.spirit.datatransport.agent.util;

/**
 * Base thread for all the threads running in the transport agent.
 */
public class TransportThread extends Thread
{
	public static final String TRANSPORT_THREAD_GROUP_NAME = "Data Transport";
	/**
	 * Created once when the class loads; ThreadUtils compares against this exact instance by
	 * identity.
	 */
	public static final ThreadGroup TRANSPORT_THREAD_GROUP = new ThreadGroup(TRANSPORT_THREAD_GROUP_NAME);
	
	
	public TransportThread(String name)
	{
		super(TRANSPORT_THREAD_GROUP, formatThreadName(name));
	}
	
	public TransportThread(Runnable runnable, String name)
	{
		super(TRANSPORT_THREAD_GROUP, runnable, formatThreadName(name));
	}
	
	
	/**
	 * Format the thread name, ensuring it will start with {@link #TRANSPORT_THREAD_GROUP_NAME}.
	 * 
	 * @param name Name to format.
	 * @return Name starting with {@link #TRANSPORT_THREAD_GROUP_NAME}.
	 */
	static String formatThreadName(String name)
	{
		// A null or empty name yields just the group name, for example "Data Transport"; otherwise
		// "x" becomes "Data Transport: x".
		if(name == null || "".equals(name))
			return TRANSPORT_THREAD_GROUP_NAME;
		else
			return TRANSPORT_THREAD_GROUP_NAME +": " +name;
	}
}
