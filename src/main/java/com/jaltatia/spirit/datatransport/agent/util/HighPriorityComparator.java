/*
 * Orders message identifiers highest priority first and breaks priority ties by ascending id.
 */
package com.jaltatia.spirit.datatransport.agent.util;

import java.io.Serializable;
import java.util.Comparator;

public final class HighPriorityComparator implements Comparator<MessageIdentifierIface>, Serializable
{
	private static final long serialVersionUID = -8434581650612582087L;
	
	public HighPriorityComparator()
	{
		super();
	}
	

	@Override
	public int compare(MessageIdentifierIface w1, MessageIdentifierIface w2)
	{
		if(w1 == w2)
			return 0;
		
		// compare by priority (higher first)
		Number p1 = w1.getPriority();
		Number p2 = w2.getPriority();
		long pp1 = p1.longValue();
		long pp2 = p2.longValue();
		// The reversed test puts higher priority first: priority 5 against priority 2 returns -1.
		if(pp2 < pp1) return -1;
		if(pp2 > pp1) return 1;
		
		// compare by id
		Long id1 = w1.getId();
		Long id2 = w2.getId();		
		// Equal priorities fall back to the ids, so ids 3 and 7 order 3 first.
		return id1.compareTo(id2);
	}
}
