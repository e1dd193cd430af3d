package com.jaltatia.spirit.security;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.security.AccessController;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The Permission class for SPIRIT Agent. This class extends Permission and uses an action string to indicate the permission.
 * Typically it would be something like checkPermission(new AgentPermission("alarm", "collect")). To implement actions more detailed,
 * you can break down the action string to array using a comma delimiter.
 * This class also override method implies(). This method uses existing action string to check "implies" relationship. So, if you call
 * p1.implies(p2), the return will be true if p1.action is a superset of p2.action.
 * 
 */
public class AgentPermission extends Permission {
	
	private static final long serialVersionUID = 4287249102129938563L;
	@SuppressWarnings("compatibility:3674578908940310881")
	private String name = null;
	/**
	 * Actions split from the constructor string keep their insertion order, so getActions()
	 * rebuilds them in the order given, joined by commas.
	 */
	private final LinkedHashSet action = new LinkedHashSet();

	private static SPIRITLogger lgr = SPIRITLogger.getSecurityLogger();

	public AgentPermission() {
		super("<< Custom Permission >> ");
		lgr.debug("Custom Permission");
	}

	public AgentPermission(String name, String myAction) {
		super(name);
		this.name = name;
		lgr.debug("Custom Permission " + name);
		// The name is checked only after super(name) and the debug log have already run with it.
		if (name == null)
			throw new IllegalArgumentException("Name is null");
		if (myAction != null) {
			// Each comma piece is stored as given, without trimming, so "collect, update" holds "
			// update" with a leading space.
			String[] temp = myAction.split(",");
			for (int i = 0; i < temp.length; i++) {
				action.add(temp[i]);
			}
		}
	}

	public boolean equals(Object obj) {
			if (!(obj instanceof AgentPermission))
				return false;
		
			AgentPermission ap = (AgentPermission)obj;
		
			// Two permissions are equal only when both the name and the whole action set match;
			// the order of actions does not count.
			return (action.equals(ap.action) && this.name.equals(ap.name));
	
	}

	public String getActions() {
		StringBuffer sb = new StringBuffer();
		if (action == null || action.size() == 0) {
			return sb.toString();
		}

		Iterator it = action.iterator();
		for (int i = 0; it.hasNext(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append(it.next());
		}

		return sb.toString();

	}
	
	private HashSet getAction() {

		return action;

	}

	public int hashCode() {
		// This is built from the same two fields equals() compares, so equal permissions give
		// equal hash codes.
		return name.hashCode() ^ action.hashCode();
	}

	/**
	 * @param myAction actions to look for
	 * @return true if every given action is held by this permission
	 */
	public boolean contains(HashSet myAction) {

		if (action != null && myAction != null)
			return action.containsAll(myAction);

		return false;
	}

	/**
	 * This is true only for another AgentPermission with the same name whose actions are all held
	 * here; an empty action set on the other side is always implied.
	 */
	public boolean implies(Permission permission) {
			AgentPermission ap = null;

			// check to see the type
			if (permission instanceof AgentPermission)
				ap = (AgentPermission) permission;
			if (ap == null)
				return false;
			// check name is the same
			if (!name.equals(ap.name))
				return false;
	
			return action.containsAll(ap.getAction());
	}
	
	public PermissionCollection newPermissionCollection() {
			PermissionCollection col = new SpiritPermissionCollection();
			return col;
	}


	public static void main(String[] args) {
		// ("alarm","collect") does not imply ("alarm","collect,update"), so this prints false; the
		// next check prints true.
		Permission p = new AgentPermission("alarm", "collect");
		Permission p1 = new AgentPermission("alarm", "collect,update");
		System.out.println(p.implies(p1));

		p1 = new AgentPermission("alarm", "collect");
		System.out.println(p.implies(p1));

		try {
			AccessController.checkPermission(new AgentPermission("alarm","collect"));
			System.out.println(true);
		} catch (SecurityException e) {
			System.out.println(false);
			e.printStackTrace();
		}
	}
}
