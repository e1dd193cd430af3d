/*
 * Declares native calls that get and set the process's real and effective user IDs and look up a
 * user's ID by name, all backed by the "uidcmds" library loaded at class initialisation.
 */
package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

public class UIDCommands
{
	//native UID commands
	public static native int setUID(int uid);
	
	public static native int setEUID(int euid);
	
	public static native int getUID();
	
	public static native int getEUID();
	
	public static native int getUIDByName(String name);
	
	
	//load the native library
	static {
		System.loadLibrary("uidcmds");
	}
	
	//for testing purposes
	public static void main(String[] args)
	{
		SPIRITAgentLogger.getDebugLogger().debug("uid = "+UIDCommands.getUIDByName("weblogic"));
	}
}
