package com.jaltatia.spirit.security;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.security.Permission;
import java.security.PrivilegedAction;

/**
 * A privileged action that checks the wrapped permissions against the current security context.
 * 
 */
public class SpiritAction implements PrivilegedAction {

	private Permission[] permission = new Permission[1];
	
	private SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();
	/**
	 * Constructor to set the permission
	 * 
	 * @param permission
	 */
	public SpiritAction(Permission[] permission) {
		setPermission(permission);
	}

	/**
	 * Constructor for a single permission
	 */
	public SpiritAction(Permission permission) {
		// A null argument leaves one null slot in the array, which is still passed to
		// checkPermission in run().
		if (permission != null)
			this.permission[0] = permission;
	}

	/* (non-Javadoc)
	 * @see java.security.PrivilegedAction#run()
	 */
	public Object run() {
		Object context = null;
		SecurityManager sm = System.getSecurityManager();
		// With no installed manager, a new SecurityManager is created so the check still runs
		// against the AccessController context.
		if (sm == null)
			sm = new SecurityManager();
		context = sm.getSecurityContext();
		if (context != null)
			lgr.debug(" CONTEXT +++++++++" + context.toString());
		// even though permission is an array, it is just a convenient way to
		// check multiple permissions for the same subject
		if (permission != null && permission.length != 0) {
			for (int i = 0; i < permission.length; i++) {
				// A failed check throws SecurityException out of run(); a normal return of null
				// means every permission passed.
				sm.checkPermission(permission[i], context);
				lgr.debug(new Boolean(true));
			}
			return null;
		}
		return null;
	}

	public Permission[] getPermission() {
		Permission[] permCopy = null;
		// Returns a copy of the array, or null when there are none, so callers cannot change the
		// stored array.
		if (permission != null && permission.length != 0) {
			permCopy = new Permission[permission.length];
			System.arraycopy(permission, 0, permCopy, 0, permission.length);
		}
		return permCopy;
	}

	public void setPermission(Permission[] perm) {
		if (perm == null) {
			this.permission = null;
			return;
		}
		// The argument array is copied, so later changes to it do not affect this action.
		this.permission = new Permission[perm.length];
		System.arraycopy(perm, 0, this.permission, 0, perm.length);
	}
}
