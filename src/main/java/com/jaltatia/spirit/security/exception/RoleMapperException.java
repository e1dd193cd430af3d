package com.jaltatia.spirit.security.exception;

import javax.security.auth.login.LoginException;

/**
 * This class is used in role mapping user to get role associated.
 */
public class RoleMapperException extends LoginException {

	private static final long serialVersionUID = 3485984856714358364L;

	/**
	 * Constructs a RoleMapperException with no detail message.
	 */
	public RoleMapperException() {
		// Extends LoginException, so a role mapping failure surfaces as a login failure.
		fillInStackTrace(); 
	}

	/**
	 * Constructs a RoleMapperException with the specified detail message.
	 */      
	public RoleMapperException(String msg) {
		super(msg);
		fillInStackTrace();
	}

}
