package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the alarmRules container, which holds one or more alarmRule elements in
 * document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "alarmRule"
})
@XmlRootElement(name = "alarmRules")
public class AlarmRules {

    @XmlElement(required = true)
    protected List<AlarmRule> alarmRule;

    /**
     * Gets the value of the alarmRule property.
     * 
     * <p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlarmRule().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlarmRule }
     * 
     * 
     */
    public List<AlarmRule> getAlarmRule() {
        if (alarmRule == null) {
            alarmRule = new ArrayList<AlarmRule>();
        }
        return this.alarmRule;
    }

}
