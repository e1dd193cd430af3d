package com.jaltatia.spirit.security.rolemapper;

import java.util.HashSet;

/**
 * Role Set for a corresponding role from the role mapper file
 * RoleSet associated with the role Name, where role Name is the sub Element inside the X509RoleMapper element
 * 
 */
public class SpiritX509RoleSet {

	/**
	 * Role Name for a given role from the role mapper file
	 */
	private String roleName;
	
	/**
	 * Set of certificates for each role defined in the mapper file
	 */
	private HashSet roleCriteriaSet ;
	
	
	/**
	 * Constructor for role set criteria
	 */
	public SpiritX509RoleSet(){
		// The criteria set starts empty, never null, so callers may add to it right away.
		roleCriteriaSet = new HashSet();
	}
	/**
	 * @return Returns the roleName.
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param roleName
	 *            The roleName to set.
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return Returns the roleCriteriaSet.
	 */
	public HashSet getRoleCriteriaSet() {
		return roleCriteriaSet;
	}

	/**
	 * @param roleCriteriaSet The roleCriteriaSet to set.
	 */
	public void setRoleCriteriaSet(HashSet roleCriteriaSet) {
		// The set passed in is stored as it is, and it may be null; toString and clear allow for
		// that.
		this.roleCriteriaSet = roleCriteriaSet;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (roleName != null)
			sb.append("RoleName " + roleName);
		if (roleCriteriaSet != null)
			sb.append(" " + roleCriteriaSet.toString());
	

		return sb.toString();
	}
	
	/**
	 * Clears the criteria set and the role name
	 */
	public void clear(){
		// The null checks cover a criteria set that was replaced with null.
		if(this.roleCriteriaSet!= null)
			roleCriteriaSet.clear();
		if(roleName != null)
			roleName = null;
	}

}
