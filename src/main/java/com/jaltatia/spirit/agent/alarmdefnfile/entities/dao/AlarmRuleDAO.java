/*
 * Declares a lookup of a single alarm rule by alarm object type.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.entities.dao;

import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule;

public interface AlarmRuleDAO {
	public AlarmRule findByAlarmObjectType(String alarmObjectType);
}
