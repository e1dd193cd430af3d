package com.jaltatia.spirit.agent.alarmdefnfile.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.jaltatia.spirit.agent.alarmdefnfile.generated
 * package.
 * 
 * <p>An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content can
 * consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups. Factory methods for each
 * of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All element names share one namespace; it must match the namespace in package-info, or the
     * declared elements will not be found when reading or writing documents.
     */
    private final static QName _Description_QNAME = new QName("http://xml.jaltatia.com", "description");
    private final static QName _FaultClearenceProcedure_QNAME = new QName("http://xml.jaltatia.com", "faultClearenceProcedure");
    private final static QName _Category_QNAME = new QName("http://xml.jaltatia.com", "category");
    private final static QName _Revision_QNAME = new QName("http://xml.jaltatia.com", "revision");
    private final static QName _NotificationOid_QNAME = new QName("http://xml.jaltatia.com", "notificationOid");
    private final static QName _AuxKeyword_QNAME = new QName("http://xml.jaltatia.com", "auxKeyword");
    private final static QName _Severity_QNAME = new QName("http://xml.jaltatia.com", "severity");
    private final static QName _VarbindNameRef_QNAME = new QName("http://xml.jaltatia.com", "varbindNameRef");
    private final static QName _Format_QNAME = new QName("http://xml.jaltatia.com", "format");
    /**
     * These QNames are created once and shared across every JAXBElement this factory builds, so
     * each call does not allocate a new name.
     */
    private final static QName _AlarmName_QNAME = new QName("http://xml.jaltatia.com", "alarmName");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived
     * classes for package: com.jaltatia.spirit.agent.alarmdefnfile.generated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link NotificationVarbinds }
     * 
     */
    public NotificationVarbinds createNotificationVarbinds() {
        // Each create method returns a fresh, empty instance. List properties on it stay null
        // until their getter is first called.
        return new NotificationVarbinds();
    }

    /**
     * Create an instance of {@link Alarms }
     * 
     */
    public Alarms createAlarms() {
        return new Alarms();
    }

    /**
     * Create an instance of {@link AlarmRule }
     * 
     */
    public AlarmRule createAlarmRule() {
        return new AlarmRule();
    }

    /**
     * Create an instance of {@link OidAliases }
     * 
     */
    public OidAliases createOidAliases() {
        return new OidAliases();
    }

    /**
     * Create an instance of {@link ChangeHistory.File }
     * 
     */
    public ChangeHistory.File createChangeHistoryFile() {
        // Nested classes get their own factory methods, named from the outer class plus the inner
        // class.
        return new ChangeHistory.File();
    }

    /**
     * Create an instance of {@link AlarmRules }
     * 
     */
    public AlarmRules createAlarmRules() {
        return new AlarmRules();
    }

    /**
     * Create an instance of {@link ProductSupportMatrix }
     * 
     */
    public ProductSupportMatrix createProductSupportMatrix() {
        return new ProductSupportMatrix();
    }

    /**
     * Create an instance of {@link AuxEventId }
     * 
     */
    public AuxEventId createAuxEventId() {
        return new AuxEventId();
    }

    /**
     * Create an instance of {@link VarbindDefs.VarbindDef }
     * 
     */
    public VarbindDefs.VarbindDef createVarbindDefsVarbindDef() {
        // VarbindDef is a static nested class, so it can be built without a VarbindDefs instance.
        // It belongs to no list until it is added through getVarbindDef().
        return new VarbindDefs.VarbindDef();
    }

    /**
     * Create an instance of {@link ProductSupportMatrix.Product }
     * 
     */
    public ProductSupportMatrix.Product createProductSupportMatrixProduct() {
        return new ProductSupportMatrix.Product();
    }

    /**
     * Create an instance of {@link InstanceId }
     * 
     */
    public InstanceId createInstanceId() {
        return new InstanceId();
    }

    /**
     * Create an instance of {@link OidAlias }
     * 
     */
    public OidAlias createOidAlias() {
        return new OidAlias();
    }

    /**
     * Create an instance of {@link Varbind }
     * 
     */
    public Varbind createVarbind() {
        return new Varbind();
    }

    /**
     * Create an instance of {@link ChangeHistory }
     * 
     */
    public ChangeHistory createChangeHistory() {
        return new ChangeHistory();
    }

    /**
     * Create an instance of {@link VarbindDefs }
     * 
     */
    public VarbindDefs createVarbindDefs() {
        return new VarbindDefs();
    }

    /**
     * Create an instance of {@link Alarms.Owner }
     * 
     */
    public Alarms.Owner createAlarmsOwner() {
        return new Alarms.Owner();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "description")
    public JAXBElement<String> createDescription(String value) {
        // The third argument is null, so the element is treated as global, not scoped to a
        // containing type. A null value still produces an element wrapper, and its content is
        // empty.
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "faultClearenceProcedure")
    public JAXBElement<String> createFaultClearenceProcedure(String value) {
        // The local name is spelled "faultClearence" here and in the annotation. It must stay
        // exactly as the schema declares it, or documents using that element will no longer bind.
        return new JAXBElement<String>(_FaultClearenceProcedure_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "category")
    public JAXBElement<String> createCategory(String value) {
        return new JAXBElement<String>(_Category_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "revision")
    public JAXBElement<XMLGregorianCalendar> createRevision(XMLGregorianCalendar value) {
        // Revision is the only wrapper here typed as XMLGregorianCalendar and not String. Callers
        // must build the value through a DatatypeFactory and not from a plain date.
        return new JAXBElement<XMLGregorianCalendar>(_Revision_QNAME, XMLGregorianCalendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "notificationOid")
    public JAXBElement<String> createNotificationOid(String value) {
        // The string is wrapped without any check. Whether the OID text is well formed is not
        // decided here.
        return new JAXBElement<String>(_NotificationOid_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "auxKeyword")
    public JAXBElement<String> createAuxKeyword(String value) {
        return new JAXBElement<String>(_AuxKeyword_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "severity")
    public JAXBElement<String> createSeverity(String value) {
        return new JAXBElement<String>(_Severity_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "varbindNameRef")
    public JAXBElement<String> createVarbindNameRef(String value) {
        return new JAXBElement<String>(_VarbindNameRef_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "format")
    public JAXBElement<String> createFormat(String value) {
        return new JAXBElement<String>(_Format_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://xml.jaltatia.com", name = "alarmName")
    public JAXBElement<String> createAlarmName(String value) {
        return new JAXBElement<String>(_AlarmName_QNAME, String.class, null, value);
    }

}
