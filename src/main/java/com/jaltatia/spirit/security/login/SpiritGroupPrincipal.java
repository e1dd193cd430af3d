package com.jaltatia.spirit.security.login;

import java.io.Serializable;
import java.security.Principal;

/**
 * A directory group (its cn) the user is a member of.
 * Principals are equal when they are of the same class and have the same name.
 */
public class SpiritGroupPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public SpiritGroupPrincipal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass() rather than using instanceof means a subclass never equals this
		// class, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		String other = ((SpiritGroupPrincipal) obj).name;
		return (name == null) ? other == null : name.equals(other);
	}

	public int hashCode() {
		// A null name hashes to 0, matching equals, which treats two null names as equal.
		return (name == null) ? 0 : name.hashCode();
	}

	public String toString() {
		return "SpiritGroupPrincipal: " + name;
	}
}
