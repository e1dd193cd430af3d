/*
 * Declares persistence operations for alarm definitions keyed by alarm object type: saving,
 * looking up and removing a definition, and queries that return the notification OIDs to clear,
 * chosen by object type, event id or auxiliary keywords.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities.dao;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmDef;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.NotificationAuxKeyword;

import java.util.Collection;
import java.util.List;

public interface AlarmDefDAO {
	public AlarmDef save(AlarmDef alarmDef);		
	
	public AlarmDef findByAlarmObjectType(String alarmObjectType);
	
	public void remove(AlarmDef alarmDef);
	
	public List<String> findOIDsToClear(String alarmObjectType);
	
	public String findOIDToClear(String alarmObjectType, int eventId);
	

	public List<String> findOIDsToClear(Collection<NotificationAuxKeyword> auxKeywords);
	
	public List<String> findOIDListToClear(String alarmObjectType, int eventId);
	
}
