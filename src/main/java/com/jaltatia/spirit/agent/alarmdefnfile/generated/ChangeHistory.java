package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB binding for changeHistory, a required list of file entries kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "file"
})
@XmlRootElement(name = "changeHistory")
public class ChangeHistory {

    @XmlElement(required = true)
    protected List<File> file;

    /**
     * Gets the value of the file property.
     * 
     * <p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFile().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link File }
     * 
     * 
     */
    public List<File> getFile() {
        if (file == null) {
            file = new ArrayList<File>();
        }
        return this.file;
    }

    // One history entry holding a required xs:dateTime revision and a change text.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "revision",
        "change"
    })
    public static class File {

        @XmlElement(required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar revision;
        @XmlElement(required = true)
        protected String change;

        /**
         * Gets the value of the revision property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getRevision() {
            return revision;
        }

        /**
         * Sets the value of the revision property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setRevision(XMLGregorianCalendar value) {
            this.revision = value;
        }

        /**
         * Gets the value of the change property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getChange() {
            return change;
        }

        /**
         * Sets the value of the change property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setChange(String value) {
            this.change = value;
        }

    }

}
