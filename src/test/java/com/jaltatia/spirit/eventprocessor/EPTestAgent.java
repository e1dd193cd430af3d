/*
 * Stands in for the whole agent environment handed to the Event Processor: one object is the
 * EnvironmentIface, the transport, every component's message sender and the configuration source.
 * The constructor loads each XML properties file under the template's config/cel folder into an
 * Element keyed by config type, holding the text of the file that entry's "location" names. Tests
 * may swap that text with setContent before initialising the EP. Registrations go into listeners
 * and sends into sent. deliver calls a registered listener directly, and sentTo filters sent by
 * destination name. Assigning a real transport to the transport field makes getTransportIface
 * return it instead of this object.
 */
package com.jaltatia.spirit.eventprocessor;

import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigDataIface;
import com.jaltatia.spirit.common.agentmgmt.SPIRITConfigIface;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.common.logging.SPIRITLogManagerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.datatransport.common.TransportConfigIface;
import com.jaltatia.spirit.datatransport.common.TransportIface;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.TransporterIface;
import com.jaltatia.spirit.datatransport.common.message.RawAlarmMessage;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.snmp4j.PDU;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BEROutputStream;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * The agent as the Event Processor sees it, for tests: its configuration is the agent template's
 * config elements (src/main/template/config/cel, with the files they name), any of which
 * a test may replace; its transport records what the EP registers and sends.
 */
final class EPTestAgent implements EnvironmentIface, TransportIface, AsyncTransporterIface, SPIRITConfigIface {

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * folder that holds src/main/template.
     */
    static final File TEMPLATE = new File("src/main/template");
    /**
     * The only value the proxy from getTransportConfig answers with, in a one-element array. The
     * messages test also uses it as the platform of the expected reply address.
     */
    static final String ENTERPRISE = "enterprise.spirit.test, ENTERPRISE";

    /** Current config elements by type. */
    private final Map<String, Element> elements = new LinkedHashMap<String, Element>();
    /**
     * The last registration under a name wins; after deregisterComponent, deliver to that name
     * throws NullPointerException.
     */
    final Map<String, AsyncTransportListenerIface> listeners = new HashMap<String, AsyncTransportListenerIface>();
    /**
     * Kept in send order; tests clear it between deliveries when only later output matters.
     */
    final List<TransportableMessage> sent = new ArrayList<TransportableMessage>();
    /**
     * Counter behind generateUniqueConversationID; it starts at zero, so the first id is "ep-1".
     */
    private int conversations;
    /** The agent's data transport, when a test starts one; else this records what is sent. */
    TransportIface transport = this;

    EPTestAgent() throws IOException {
        // listFiles returns null when the folder does not exist, and the loop would then throw
        // NullPointerException.
        File[] cels = new File(TEMPLATE, "config/cel").listFiles();
        for (File cel : cels) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(cel)) {
                p.loadFromXML(in);
            }
            // Each cel file must hold product, version, patch, type and location keys. The stored
            // content is the text of the file at location, not the cel file itself.
            Element e = new Element(p.getProperty("product"), p.getProperty("version"), p.getProperty("patch"),
                    p.getProperty("type"), templateFile(p.getProperty("location")));
            elements.put(e.type, e);
        }
    }

    /** @return the text of a file of the template, named relative to the agent's working folder */
    static String templateFile(String location) throws IOException {
        // The location is resolved under TEMPLATE and the bytes are decoded as UTF-8.
        return new String(Files.readAllBytes(new File(TEMPLATE, location).toPath()), StandardCharsets.UTF_8);
    }

    /** @return the text of the template's settings file of the given config type */
    String content(String type) {
        // An unknown type throws NullPointerException.
        return elements.get(type).content;
    }

    /** Replaces the content of a config element. */
    void setContent(String type, String content) {
        // The type must already exist, since e would otherwise be null. Elements are immutable, so
        // a copy with the new content replaces the old one under the same key.
        Element e = elements.get(type);
        elements.put(type, new Element(e.product, e.version, e.patch, type, content));
    }

    /** Delivers a message to the component registered under the given name, as the transport does. */
    void deliver(String component, TransportableMessage msg) throws Exception {
        // The listener runs on the caller's thread, so whatever it sends before returning is
        // already in sent when deliver returns.
        listeners.get(component).handleMessage(msg);
    }

    /** @return an AvProcessEvent as the agent's collectors send it to the Event Processor */
    static TransportableMessage event(String sourceType, String body) {
        HashMap<String, Object> tokens = new HashMap<String, Object>();
        // The id comes from the body's hashCode, so two events with the same line share one
        // ConvId.
        tokens.put("ConvId", "conv-" + body.hashCode());
        tokens.put("SourceElemID", "element-1");
        tokens.put("ProductType", "SPIRITAgent");
        tokens.put("ProductVer", "1");
        tokens.put("ProductPatch", "0");
        // ReceiptDateTime is the time of this call, not a time taken from the body.
        tokens.put("ReceiptDateTime", new Date());
        tokens.put("AlarmSequenceNumber", "7");
        tokens.put("SourceIpAddr", "127.0.0.1");
        // Tests pass "LOG" with syslog text, and "SNMP" or "SNMPINADS" with the Base64 string from
        // trap().
        tokens.put("SourceType", sourceType);
        return new RawAlarmMessage(tokens, body).createTransportableMessage();
    }

    /**
     * @return an SNMPv2c trap message as it comes off the wire (BER), Base64 encoded: sysUpTime, the
     *         trap OID, then the given variable bindings
     */
    static String trap(String trapOid, VariableBinding... bindings) throws IOException {
        // SNMPv2c trap PDUs start with sysUpTime and then snmpTrapOID; the caller's bindings
        // follow in the order given.
        PDU pdu = new PDU();
        pdu.setType(PDU.TRAP);
        // A fixed uptime, so the same arguments always encode to the same bytes.
        pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(4711)));
        pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
        for (VariableBinding vb : bindings) {
            pdu.add(vb);
        }
        Integer32 version = new Integer32(SnmpConstants.version2c);
        OctetString community = new OctetString("public");
        // This is the content length of the outer SEQUENCE: the version, community and PDU
        // encodings together.
        int length = version.getBERLength() + community.getBERLength() + pdu.getBERLength();
        // The 8 spare bytes hold the outer SEQUENCE tag and length header, which encodeHeader
        // writes before the content.
        ByteBuffer buffer = ByteBuffer.allocate(length + 8);
        BEROutputStream out = new BEROutputStream(buffer);
        BER.encodeHeader(out, BER.SEQUENCE, length);
        version.encodeBER(out);
        community.encodeBER(out);
        pdu.encodeBER(out);
        // position() is the count of bytes actually written, so the copy drops the unused slack at
        // the end of the buffer.
        byte[] ber = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, ber, 0, ber.length);
        // Base64 turns the BER bytes into a string body for event().
        return Base64.encodeBase64String(ber);
    }

    /** @return the messages sent to the given component */
    List<TransportableMessage> sentTo(String component) {
        List<TransportableMessage> result = new ArrayList<TransportableMessage>();
        for (TransportableMessage m : sent) {
            // Messages without a destination are skipped. Matching ignores the platform, so
            // "X@localhost" and "X@enterprise" both count for X.
            if (m.getDestination() != null && component.equals(m.getDestination().getComponentOrTopicName())) {
                result.add(m);
            }
        }
        return result;
    }

    // EnvironmentIface

    public TransportIface getTransportIface() {
        // Returns this object until a test assigns a real transport.
        return transport;
    }

    public SPIRITConfigIface getSpiritConfigIface() {
        return this;
    }

    public SPIRITLogManagerIface getSpiritLogManagerIface() {
        return SPIRITLogManager.getLogManager();
    }

    public String[] getStartupStrings() {
        return new String[0];
    }

    // TransportIface

    /** @return a configuration whose upstream platform is the template's enterprise (all the EP asks of it) */
    public TransportConfigIface getTransportConfig() {
        // A dynamic proxy answers every method of the interface, whatever its name or arguments,
        // with the same array. A method whose return type cannot hold a String[] fails when
        // called.
        return (TransportConfigIface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { TransportConfigIface.class }, (proxy, method, args) -> new String[] { ENTERPRISE });
    }

    public TransporterIface getMessageSender(String componentName) {
        // Every component gets this same object, so sends from all components go into one sent
        // list.
        return this;
    }

    public AsyncTransporterIface registerAsyncComponent(String componentName, AsyncTransportListenerIface listener) {
        // Returning this means the registered component's own sends are also recorded in sent.
        listeners.put(componentName, listener);
        return this;
    }

    public void deregisterComponent(String componentName) {
        listeners.remove(componentName);
    }

    public void reconnect(String platformName) {
    }

    // AsyncTransporterIface

    public void sendMessage(TransportableMessage message) {
        sent.add(message);
    }

    public String generateUniqueConversationID() {
        // Pre-increment yields "ep-1", "ep-2" and so on, in call order, for the life of this
        // agent.
        return "ep-" + (++conversations);
    }

    // SPIRITConfigIface

    public List getRulesByType(String type) {
        List<SPIRITConfigDataIface> list = new ArrayList<SPIRITConfigDataIface>();
        // At most one element, since the map holds one element per type; an unknown type gives an
        // empty list.
        if (elements.containsKey(type)) {
            list.add(elements.get(type));
        }
        return list;
    }

    public SPIRITConfigDataIface getRulesByProductVersionPatchAndType(String product, String version, String patch,
            String type) {
        Element e = elements.get(type);
        // Null when the type is unknown or a non-null product, version or patch differs; null
        // arguments match anything.
        return e != null && e.matches(product, version, patch) ? e : null;
    }

    public List getRulesByProductVersionPatchList(List productVersionPatches) {
        List<SPIRITConfigDataIface> list = new ArrayList<SPIRITConfigDataIface>();
        // Each request is checked against every element. A request with a null type matches any
        // type, so one element can appear several times in the result if several requests select
        // it.
        for (Object o : productVersionPatches) {
            ProductVersionPatchIface pvp = (ProductVersionPatchIface) o;
            for (Element e : elements.values()) {
                if ((pvp.getType() == null || pvp.getType().equals(e.type))
                        && e.matches(pvp.getProduct(), pvp.getVersion(), pvp.getPatch())) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    public Properties getPropertiesByType(String type) throws com.jaltatia.spirit.common.SPIRITException {
        Properties p = new Properties();
        try {
            // The content is parsed as an XML properties document. Malformed content becomes a
            // SPIRITException; an unknown type throws NullPointerException.
            p.loadFromXML(new ByteArrayInputStream(elements.get(type).content.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new com.jaltatia.spirit.common.SPIRITException(e);
        }
        return p;
    }

    public SPIRITConfigDataIface getForTypeForSpiritPVP(String type) {
        // Finds the element only if it is for SPIRITAgent, version 1, patch 0, the same values
        // event() puts in its tokens.
        return getRulesByProductVersionPatchAndType("SPIRITAgent", "1", "0", type);
    }

    public String getUUId() {
        return "test-agent";
    }

    /**
     * Immutable, so setContent replaces an element instead of changing it.
     */
    private static final class Element implements SPIRITConfigDataIface {
        final String product;
        final String version;
        final String patch;
        final String type;
        final String content;

        Element(String product, String version, String patch, String type, String content) {
            this.product = product;
            this.version = version;
            this.patch = patch;
            this.type = type;
            this.content = content;
        }

        boolean matches(String p, String v, String pa) {
            // A null argument is a wildcard: for example, matches(null, "1", null) accepts any
            // element whose version is "1".
            return (p == null || p.equals(product)) && (v == null || v.equals(version))
                    && (pa == null || pa.equals(patch));
        }

        public String getConfigId() {
            return "";
        }

        public String getType() {
            return type;
        }

        public String getProduct() {
            return product;
        }

        public String getVersion() {
            return version;
        }

        public String getPatch() {
            return patch;
        }

        public String getConfigContent() {
            return content;
        }

        public Date getConfigTimestamp() {
            return null;
        }
    }
}
