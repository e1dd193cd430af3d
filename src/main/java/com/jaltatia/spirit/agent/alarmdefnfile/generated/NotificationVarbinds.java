package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds notificationVarbinds, whose varbind children are optional, so an empty element is valid.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "varbind"
})
@XmlRootElement(name = "notificationVarbinds")
public class NotificationVarbinds {

    protected List<Varbind> varbind;

    /**
     * Gets the value of the varbind property.
     * 
     * <p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVarbind().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Varbind }
     * 
     * 
     */
    public List<Varbind> getVarbind() {
        if (varbind == null) {
            varbind = new ArrayList<Varbind>();
        }
        return this.varbind;
    }

}
