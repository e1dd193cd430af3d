package com.jaltatia.spirit.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.PermissionCollection;

import org.junit.Test;

public class AgentPermissionTest {

	/** A permission implies another of the same name whose actions it all holds. */
	@Test
	public void impliesSubsetOfActionsOfTheSameName() {
		AgentPermission p = new AgentPermission("SpiritAgentManagement", "ConfigUpdate,Restart");
		assertTrue(p.implies(new AgentPermission("SpiritAgentManagement", "Restart")));
		assertFalse(p.implies(new AgentPermission("SpiritAgentManagement", "ConfigUpdate,Stop")));
		assertFalse(p.implies(new AgentPermission("alarm", "ConfigUpdate")));
		assertFalse(p.implies(new SchedulePermission("SpiritAgentManagement")));
	}

	/** The collection implies what any one of its permissions implies. */
	@Test
	public void collectionImpliesWhatAnyMemberImplies() {
		PermissionCollection c = new AgentPermission("a", "x").newPermissionCollection();
		assertFalse(c.implies(new AgentPermission("a", "x")));
		c.add(new AgentPermission("a", "x"));
		c.add(new AgentPermission("b", "y,z"));
		assertTrue(c.implies(new AgentPermission("a", "x")));
		assertTrue(c.implies(new AgentPermission("b", "z")));
		assertFalse(c.implies(new AgentPermission("a", "x,y")));

		// read-only, as a protection domain marks it: no more permissions
		c.setReadOnly();
		try {
			c.add(new AgentPermission("c", "x"));
			fail("added to a read-only collection");
		} catch (SecurityException expected) {
		}
		assertFalse(c.implies(new AgentPermission("c", "x")));
	}
}
