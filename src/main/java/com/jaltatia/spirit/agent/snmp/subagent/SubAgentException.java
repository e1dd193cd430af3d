package com.jaltatia.spirit.agent.snmp.subagent;

/**
 * Thrown by SubAgent.run when connecting to the master or registering with it fails; it carries
 * either a message or the underlying cause.
 */
public class SubAgentException extends Exception {

	private static final long serialVersionUID = -6345730097245867832L;

	public SubAgentException() {
		//BlankConstructor
	}

	/**
	 * Exception indicating failure to register or unregister the AgentX
	 * managed object.  
	 * @param message exception message
	 */
	public SubAgentException( String message ) {
		super( message );
	}    
	
	public SubAgentException( Throwable cause ) {
		super( cause ) ;
	}
}
