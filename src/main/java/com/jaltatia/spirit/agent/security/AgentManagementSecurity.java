package com.jaltatia.spirit.agent.security;

import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.AgentConfigUpdateMessage;
import com.jaltatia.spirit.security.AgentPermission;
import com.jaltatia.spirit.security.SchedulePermission;
import com.jaltatia.spirit.security.SpiritAction;
import com.jaltatia.spirit.security.callback.SpiritCallbackHandler;

import java.security.Permission;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/**
 * This class handles the check to see if a remote command should be
 * executed on this agent.
 */
public class AgentManagementSecurity {
	
	/**
	 * The AgentManagement security resource.
	 */
	public static final String SECURITY_RESOURCE = "SpiritAgentManagement";
	
	/**
	 * The security function to check.
	 */
	public static final String SECURITY_FUNCTION = "ConfigUpdate";
	
	/**
	 * Used to check the ability for the logged in client to modify
	 * the configuration on this AgentManagement.
	 * 
	 * 
	 * @param tm The TransportableMessage containing all the information.
	 * 
	 * @return A boolean set to true indicating that it has passed all of the security checks.
	 */
	public static boolean canUpdateConfig(TransportableMessage tm) {
		//The login state for the user.
		LoginContext lc = null;
		
		//The boolean representing success or failure.
		boolean bSuccess = false;
		
		//Get the Message body for the config update command.
		AgentConfigUpdateMessage scm = (AgentConfigUpdateMessage)tm.getBody();
		
		// Any Throwable from the cast, login or permission check leaves bSuccess false, so every
		// failure denies the update.
		try {

			//Get the certificates.
			X509Certificate[] xca = (X509Certificate[]) null;
			// Certificates are optional; with none, xca stays null and the callback handler gets
			// only the user id.
			List<X509Certificate> l = tm.getX509Certificates();
			if(l != null && !l.isEmpty()) {
				SPIRITLogger.getOperationalLogger().info("Security With Certificate: " + scm.getUserId());
				// The array is sized to the list so toArray fills it in place rather than
				// allocating a new one.
				xca = new X509Certificate[l.size()];
				l.toArray(xca);	
			}
			
			//Execute the required security check to attempt to authenticate.
			SPIRITLogger.getOperationalLogger().info("Security Check: " + scm.getUserId());
			
			//Authenticate through the JAAS "SPIRIT" login configuration.
			lc = new LoginContext("SPIRIT", new SpiritCallbackHandler(scm.getUserId(), null, xca));
			
			lc.login();
			
			//Setup the permissions.
			Permission[] pa = new Permission[2];
			pa[0] = new AgentPermission(SECURITY_RESOURCE, SECURITY_FUNCTION);
			pa[1] = new SchedulePermission(SECURITY_RESOURCE);
			// Both permissions are checked together, so the subject must hold the agent config
			// permission and the schedule permission.
			SpiritAction sa = new SpiritAction(pa);
			
			//Get the subject created by the login module.
			Subject s = lc.getSubject();
			
			//Throws if the subject does not hold the required permissions.
			Subject.doAsPrivileged(s, sa, null);
			
			//If no exceptions thrown, then setup for success.
			bSuccess = true;
		
			//Cleanup the Login Context.
			lc.logout();
			// Nulling the reference after a successful logout stops the finally block from logging
			// out a second time; it only logs out when an exception left the context active.
			lc = null;
		} catch (Throwable t) {
			// Logged only; the caller sees just a false return.
			handleException(t);
		} finally {
			// A logout failure during cleanup is ignored so it cannot change the result already
			// decided.
			try {
				if(lc != null) {
					lc.logout();
				}
			} catch (Exception lo) {
			}
		}
	
		return bSuccess;
	}
	
	/**
	 * Handles any exceptions.
	 * 
	 * @param t The Throwable to handle.
	 */
	public static void handleException(Throwable t) {
		SPIRITLogger.getOperationalLogger().error("Security Error ", t);
	}
}
