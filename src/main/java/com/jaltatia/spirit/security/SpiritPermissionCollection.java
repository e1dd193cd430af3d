/*
 * Holds permissions of any type in insertion order and grants a request when at least one held
 * permission implies it, which is how AgentPermission and SchedulePermission checks are answered
 * together.
 */
package com.jaltatia.spirit.security;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

@SuppressWarnings("serial")
public class SpiritPermissionCollection extends PermissionCollection {
	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();
	private static final long serialVersionUID = -1744251147422332375L;
	@SuppressWarnings("compatability:3289193558312794546L;")
	
	LinkedHashSet perms = new LinkedHashSet();

	/* (non-Javadoc)
	 * @see java.security.PermissionCollection#add(java.security.Permission)
	 */
	public void add(Permission permission) {
		// Once setReadOnly has been called, further adds are refused.
		if (isReadOnly())
			throw new SecurityException("attempt to add a Permission to a readonly PermissionCollection");
		// Permissions equal by their own equals and hashCode are kept only once.
		perms.add(permission);
	}

	/* (non-Javadoc)
	 * @see java.security.PermissionCollection#elements()
	 */
	public Enumeration elements() {
		if (perms == null)
			return null;
		// Copies into a Vector so the enumeration is a snapshot unaffected by later adds.
		return new Vector(perms).elements();
	}

	/* (non-Javadoc)
	 * @see java.security.PermissionCollection#implies(java.security.Permission)
	 */
	 
	public boolean implies(Permission permission) {
		lgr.debug("<<PermissionCollection.implies(" + permission
				+ ") called>>");
		// Returns on the first match; an empty collection implies nothing.
		for (Iterator i = perms.iterator(); i.hasNext();) {
			if (((Permission) i.next()).implies(permission)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.security.PermissionCollection#toString()
	 */
	public String toString() {
		return super.toString();
	}

}
