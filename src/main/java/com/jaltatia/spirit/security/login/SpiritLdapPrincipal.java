package com.jaltatia.spirit.security.login;

import java.io.Serializable;
import java.security.Principal;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

/**
 * The distinguished name of the user's entry in the LDAP directory.
 * Principals are equal when their distinguished names are equal as LDAP names.
 */
public class SpiritLdapPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final LdapName ldapName;

	/**
	 * @param dn the distinguished name
	 * @throws InvalidNameException if dn is not a valid LDAP name
	 */
	public SpiritLdapPrincipal(String dn) throws InvalidNameException {
		// Null is rejected up front so the exception carries its own message instead of coming
		// from the LdapName parse.
		if (dn == null) {
			throw new NullPointerException("null dn is illegal");
		}
		this.name = dn;
		// Parsing here makes an invalid dn fail construction; equals and hashCode use this parsed
		// form, while getName and toString return the string exactly as given.
		this.ldapName = new LdapName(dn);
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SpiritLdapPrincipal))
			return false;
		// Uses instanceof, so a subclass instance can equal this one.
		return ldapName.equals(((SpiritLdapPrincipal) obj).ldapName);
	}

	public int hashCode() {
		return ldapName.hashCode();
	}

	public String toString() {
		return "SpiritLdapPrincipal: " + name;
	}
}
