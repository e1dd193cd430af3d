/*
 * Orders message identifiers lowest priority first and breaks priority ties by ascending id.
 */
package com.jaltatia.spirit.datatransport.agent.util;

import java.io.Serializable;
import java.util.Comparator;

public final class LowPriorityComparator implements Comparator<MessageIdentifierIface>, Serializable
{
	private static final long serialVersionUID = 8701023357351685922L;
	
	public LowPriorityComparator()
	{
		super();
	}

	

	@Override
	public int compare(MessageIdentifierIface w1, MessageIdentifierIface w2)
	{
		if(w1 == w2)
			return 0;
		
		// compare by priority (lower first)
		Number p1 = w1.getPriority();
		Number p2 = w2.getPriority();
		long pp1 = p1.longValue();
		long pp2 = p2.longValue();
		// Priority 2 against priority 5 returns -1, so the lower priority comes first.
		if(pp1 < pp2) return -1;
		if(pp1 > pp2) return 1;
		
		// compare by id
		Long id1 = w1.getId();
		Long id2 = w2.getId();
		
		// Equal priorities fall back to ascending ids, the same tie-break the high-priority
		// ordering uses.
		return id1.compareTo(id2);
	}
}
