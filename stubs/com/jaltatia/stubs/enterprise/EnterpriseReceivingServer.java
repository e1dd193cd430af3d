// Stand-in for the enterprise receiving server of the data transport: the upstream platform that
// 010's Remoter and 009's RemoteConnection POST the XML message container to over HTTP(S).
// It parses the container as XMLMessageContainer.encode writes it, keeps every received message
// (one file per message under <dir>/received/ plus a line in <dir>/received.log), acknowledges
// the received ids in its reply (SpiritMsgAcks), and hands back messages queued for an agent's
// components until the agent acknowledges them. A container addressed to another platform name is
// rejected as a platform name mismatch, a container newer than protocol version 1000 on version.
// Settings (java -cp <classpath> com.jaltatia.stubs.enterprise.EnterpriseReceivingServer):
//   -Denterprise.stub.dir=<folder for what it received>  -Denterprise.stub.port=<http port, 0 = free>
//   -Denterprise.stub.httpsPort=<https port, -1 = off>  -Denterprise.stub.keystore=<PKCS12 file,
//   made with a self-signed loopback certificate (and <file>.crt) when missing>
//   -Denterprise.stub.storepass=<password>  -Denterprise.stub.fqdn=<FQDN>
//   -Denterprise.stub.qualifier=<platform qualifier>   (the agent's Connection.<n>.FQDN and
//   Connection.<n>.PlatformQualifier)
// Admin on the same ports: POST /admin/queue?component=<c>|topic=<t>[&platform=<agent platform>]
// [&priority=<n>][&convType=<t>][&token.<name>=<value>...][&x509Certs=<PEM file>] queues a message
// for an agent: the request body as text, or, when it is a java.beans XML document (root element
// java), the object it holds (a MessageIface puts its own body and tokens, as its sender does);
// token.<name> adds a text token, x509Certs the certificate chain of the sender's X509 token.
// GET /admin/status lists what it holds.
package com.jaltatia.stubs.enterprise;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;
import com.jaltatia.spirit.security.testdriver.LoginModuleClientTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.SAXParserFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class EnterpriseReceivingServer {

    /** Path the agent's Connection.<n>.URL.<i> points at. */
    public static final String RECEIVER_PATH = "/spirit/receiver";
    public static final int PROTOCOL_VERSION = 1000;
    static final String NAMESPACE = "http://xml.jaltatia.com/secure-access-link-messages";
    /** A java.beans XML document: root element java (after the XML declaration and comments). */
    private static final Pattern BEANS_DOCUMENT = Pattern.compile("\\s*(<\\?xml[^>]*\\?>\\s*)?(<!--.*?-->\\s*)*<java[\\s>]",
            Pattern.DOTALL);

    /** One message received from an agent. */
    public static class Received {
        public final String sourcePlatform, sourceUuid, destination;
        public final long id;
        public final int priority, version;
        public final String body;
        public final File file;

        Received(String sourcePlatform, String sourceUuid, long id, String destination, int priority,
                int version, String body, File file) {
            this.sourcePlatform = sourcePlatform;
            this.sourceUuid = sourceUuid;
            this.id = id;
            this.destination = destination;
            this.priority = priority;
            this.version = version;
            this.body = body;
            this.file = file;
        }

        /** The TransportableMessage the agent sent, as XMLMessage.decodeMessage reads it. */
        public TransportableMessage decode() {
            XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            try {
                return (TransportableMessage) decoder.readObject();
            } finally {
                decoder.close();
            }
        }
    }

    /** A message queued for an agent, handed back in replies until that agent acknowledges it. */
    private static class Outgoing {
        final long id;
        final String agentPlatform; // null: the next agent that exchanges
        final String component, topic;
        final int priority;
        final String body;
        String handedTo;

        Outgoing(long id, String agentPlatform, String component, String topic, int priority, String body) {
            this.id = id;
            this.agentPlatform = agentPlatform;
            this.component = component;
            this.topic = topic;
            this.priority = priority;
            this.body = body;
        }
    }

    /** The container read from a request. */
    private static class Container {
        String version, sourcePlatform, sourceUuid, destPlatform;
        final List<Long> acks = new ArrayList<Long>();
        final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    }

    private final File dir;
    private final File receivedDir;
    private final String platformName;
    private final String uuid = UUID.randomUUID().toString();
    private final List<Received> received = new ArrayList<Received>();
    private final Map<String, Set<Long>> seen = new HashMap<String, Set<Long>>();
    private final Map<Long, Outgoing> outbox = new LinkedHashMap<Long, Outgoing>();
    private final Set<String> agents = new LinkedHashSet<String>();
    private long nextId = System.currentTimeMillis();
    private int brokenReplies;
    private int exchanges;
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private ExecutorService executor;

    public EnterpriseReceivingServer(File dir, String fqdn, String qualifier) {
        this.dir = dir;
        this.receivedDir = new File(dir, "received");
        receivedDir.mkdirs();
        // the platform name as TransportConfig.getPlatformName builds it
        this.platformName = fqdn + ", " + qualifier;
    }

    public String getPlatformName() {
        return platformName;
    }

    /** Starts plain HTTP on loopback; returns the port. */
    public synchronized int startHttp(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        return start(server);
    }

    /** Starts HTTPS on loopback with the key in the keystore; returns the port. */
    public synchronized int startHttps(int port, File keyStore, char[] password) throws Exception {
        return start(createHttpsServer(port, keyStore, password));
    }

    /** An HTTPS server on loopback with the key in the PKCS12 keystore (also the logging stand-in's). */
    public static HttpsServer createHttpsServer(int port, File keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        final SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                params.setSSLParameters(ctx.getDefaultSSLParameters());
            }
        });
        return server;
    }

    private int start(HttpServer server) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
        server.setExecutor(executor);
        server.createContext(RECEIVER_PATH, this::exchange);
        server.createContext("/admin/queue", this::adminQueue);
        server.createContext("/admin/status", this::adminStatus);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Queues a message for a component or topic of an agent.
     * @param agentPlatform the agent's platform name, or null for the next agent that exchanges
     * @return the id the agent acknowledges it under
     */
    public synchronized long queueMessage(String agentPlatform, TransportableMessage message) {
        TransportAddress dest = message.getDestination();
        if (message.getSource() == null) {
            message.setSource(TransportAddress.createComponentAddress(platformName, "EnterpriseStandIn"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLEncoder enc = new XMLEncoder(out);
        enc.writeObject(message);
        enc.close();
        long id = nextId++;
        String name = dest.getComponentOrTopicName();
        outbox.put(id, new Outgoing(id, agentPlatform, dest.isTopicAddress() ? null : name,
                dest.isTopicAddress() ? name : null, message.getPriority(), out.toString(StandardCharsets.UTF_8)));
        return id;
    }

    /** @return the messages received so far, oldest first */
    public synchronized List<Received> getReceived() {
        return new ArrayList<Received>(received);
    }

    /** @return the number of queued messages no agent has acknowledged yet */
    public synchronized int getPendingCount() {
        return outbox.size();
    }

    /** @return the number of container exchanges served */
    public synchronized int getExchangeCount() {
        return exchanges;
    }

    /** The next count replies are cut off halfway, as from a failing server. */
    public synchronized void breakReplies(int count) {
        brokenReplies = count;
    }

    private void exchange(HttpExchange http) throws IOException {
        try {
            if (!"POST".equals(http.getRequestMethod())) {
                reply(http, 405, "POST only");
                return;
            }
            byte[] request = http.getRequestBody().readAllBytes();
            Container in;
            try {
                in = parse(request);
            } catch (Exception e) {
                reply(http, 400, "Cannot parse the message container: " + e);
                return;
            }
            String answer = handle(in);
            reply(http, 200, answer);
        } finally {
            http.close();
        }
    }

    private synchronized String handle(Container in) throws IOException {
        exchanges++;
        int version = in.version == null ? PROTOCOL_VERSION : Integer.parseInt(in.version);
        if (version > PROTOCOL_VERSION) {
            return encode(in.sourcePlatform, false, "Unknown version", new ArrayList<Long>(), new ArrayList<Outgoing>());
        }
        if (!platformName.equals(in.destPlatform)) {
            return encode(in.sourcePlatform, false, "Platform name mismatch: this platform is " + platformName,
                    new ArrayList<Long>(), new ArrayList<Outgoing>());
        }
        agents.add(in.sourcePlatform);
        // acknowledged messages are handed out no more
        for (Long ack : in.acks) {
            Outgoing o = outbox.get(ack);
            if (o != null && in.sourcePlatform.equals(o.handedTo)) {
                outbox.remove(ack);
            }
        }
        Set<Long> seenIds = seen.get(in.sourcePlatform);
        if (seenIds == null) {
            seenIds = new HashSet<Long>();
            seen.put(in.sourcePlatform, seenIds);
        }
        List<Long> acks = new ArrayList<Long>();
        for (Map<String, String> m : in.messages) {
            long id = Long.parseLong(m.get("Id"));
            acks.add(id);
            if (!seenIds.add(id)) {
                continue; // resent because our ack was lost: acknowledged again, kept once
            }
            String dest = m.containsKey("SpiritDestComponent") ? m.get("SpiritDestComponent")
                    : "topic:" + m.get("SpiritDestTopic");
            File file = new File(receivedDir, received.size() + 1 + "-" + id + ".xml");
            Files.write(file.toPath(), m.get("body").getBytes(StandardCharsets.UTF_8));
            int priority = Integer.parseInt(m.get("Priority"));
            int ver = Integer.parseInt(m.get("Ver"));
            received.add(new Received(in.sourcePlatform, in.sourceUuid, id, dest, priority, ver, m.get("body"), file));
            Writer log = new java.io.OutputStreamWriter(new FileOutputStream(new File(dir, "received.log"), true),
                    StandardCharsets.UTF_8);
            try {
                log.write(new Date() + "\t" + in.sourcePlatform + "\t" + in.sourceUuid + "\t" + id + "\t" + dest
                        + "\t" + priority + "\t" + ver + "\t" + file.getName() + "\n");
            } finally {
                log.close();
            }
        }
        List<Outgoing> out = new ArrayList<Outgoing>();
        for (Outgoing o : outbox.values()) {
            if (o.agentPlatform == null || o.agentPlatform.equals(in.sourcePlatform)) {
                if (o.handedTo == null || o.handedTo.equals(in.sourcePlatform)) {
                    o.handedTo = in.sourcePlatform;
                    out.add(o);
                }
            }
        }
        String answer = encode(in.sourcePlatform, false, null, acks, out);
        if (brokenReplies > 0) {
            brokenReplies--;
            answer = answer.substring(0, answer.length() / 2);
        }
        return answer;
    }

    private Container parse(byte[] request) throws Exception {
        final Container c = new Container();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        spf.newSAXParser().parse(new InputSource(new ByteArrayInputStream(request)), new DefaultHandler() {
            private Map<String, String> current;
            private StringBuilder text;

            private boolean is(String uri, String local, String name) {
                return (NAMESPACE.equals(uri) || "".equals(uri)) && name.equals(local);
            }

            private String attr(Attributes a, String name) {
                String v = a.getValue("", name);
                return v == null || "null".equals(v) ? null : v;
            }

            @Override
            public void startElement(String uri, String local, String qName, Attributes a) {
                if (is(uri, local, "Spirit")) {
                    c.version = attr(a, "SpiritVersion");
                    c.sourcePlatform = attr(a, "SpiritSourcePlatformName");
                    c.sourceUuid = attr(a, "SpiritSourceUUID");
                    c.destPlatform = attr(a, "SpiritDestPlatformName");
                    String acks = attr(a, "SpiritMsgAcks");
                    if (acks != null) {
                        for (String ack : acks.split(",")) {
                            if (ack.length() > 0) {
                                c.acks.add(Long.valueOf(ack.trim()));
                            }
                        }
                    }
                } else if (is(uri, local, "Message")) {
                    current = new HashMap<String, String>();
                    for (int i = 0; i < a.getLength(); i++) {
                        current.put(a.getLocalName(i), a.getValue(i));
                    }
                    text = new StringBuilder();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (text != null) {
                    text.append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String local, String qName) {
                if (is(uri, local, "Message")) {
                    current.put("body", text.toString());
                    c.messages.add(current);
                    current = null;
                    text = null;
                }
            }
        });
        if (c.sourcePlatform == null) {
            throw new IllegalArgumentException("no SpiritSourcePlatformName");
        }
        return c;
    }

    /** Writes a reply container the way XMLMessageContainer.encode does. */
    private String encode(String destPlatform, boolean moreToSend, String reject, List<Long> acks,
            List<Outgoing> messages) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<Spirit xmlns=\"").append(NAMESPACE).append('"');
        attr(sb, "SpiritVersion", String.valueOf(PROTOCOL_VERSION));
        attr(sb, "SpiritSourcePlatformName", platformName);
        attr(sb, "SpiritSourceUUID", uuid);
        attr(sb, "SpiritDestPlatformName", destPlatform);
        attr(sb, "SpiritMoreToSend", String.valueOf(moreToSend));
        attr(sb, "SpiritRejectDescription", reject);
        StringBuilder ackList = new StringBuilder();
        for (Long ack : acks) {
            if (ackList.length() > 0) {
                ackList.append(',');
            }
            ackList.append(ack);
        }
        attr(sb, "SpiritMsgAcks", ackList.toString());
        sb.append('>');
        for (Outgoing o : messages) {
            sb.append("<Message");
            attr(sb, "Id", String.valueOf(o.id));
            attr(sb, "SpiritDestPlatformName", destPlatform);
            if (o.component != null) {
                attr(sb, "SpiritDestComponent", o.component);
            } else {
                attr(sb, "SpiritDestTopic", o.topic);
            }
            attr(sb, "Priority", String.valueOf(o.priority));
            attr(sb, "Ver", String.valueOf(PROTOCOL_VERSION));
            sb.append("><![CDATA[").append(o.body.replace("]]>", "]]]]><![CDATA[>")).append("]]></Message>");
        }
        return sb.append("</Spirit>").toString();
    }

    private static void attr(StringBuilder sb, String name, String value) {
        String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
        sb.append(' ').append(name).append("=\"").append(v).append('"');
    }

    private void adminQueue(HttpExchange http) throws IOException {
        try {
            Map<String, String> q = query(http);
            String text = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object body = BEANS_DOCUMENT.matcher(text).lookingAt() ? decodeBean(text) : text;
            TransportAddress dest = q.containsKey("topic") ? TransportAddress.createTopicAddress(null, q.get("topic"))
                    : TransportAddress.createComponentAddress(null, q.get("component"));
            TransportableMessage msg = TransportableMessage.createOneWayMessage(dest, body);
            if (body instanceof MessageIface) {
                msg.putMessageTokens(((MessageIface) body).createTransportableMessage().getMessageTokens());
            }
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (e.getKey().startsWith("token.")) {
                    msg.putToken(e.getKey().substring("token.".length()), e.getValue());
                }
            }
            if (q.containsKey("x509Certs")) {
                msg.setX509Certificates(Arrays.asList(LoginModuleClientTest.readCerts(q.get("x509Certs"))));
            }
            if (q.containsKey("priority")) {
                msg.setPriority(Integer.parseInt(q.get("priority")));
            }
            if (q.containsKey("convType")) {
                msg.setConversationType(q.get("convType"));
            }
            long id = queueMessage(q.get("platform"), msg);
            reply(http, 200, id + "\n");
        } catch (Exception e) {
            reply(http, 400, e + "\n");
        } finally {
            http.close();
        }
    }

    /** The object a java.beans XML document holds; a document XMLDecoder cannot read throws. */
    private static Object decodeBean(String xml) {
        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null,
                e -> { throw new IllegalArgumentException("Cannot decode the java.beans XML body: " + e, e); });
        try {
            return decoder.readObject();
        } finally {
            decoder.close();
        }
    }

    private void adminStatus(HttpExchange http) throws IOException {
        StringBuilder sb = new StringBuilder();
        synchronized (this) {
            sb.append("platform: ").append(platformName).append('\n');
            sb.append("agents: ").append(agents).append('\n');
            sb.append("exchanges: ").append(exchanges).append('\n');
            sb.append("received: ").append(received.size()).append(" (").append(receivedDir).append(")\n");
            sb.append("queued, not acknowledged: ").append(outbox.keySet()).append('\n');
        }
        try {
            reply(http, 200, sb.toString());
        } finally {
            http.close();
        }
    }

    private static Map<String, String> query(HttpExchange http) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = http.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void reply(HttpExchange http, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        http.sendResponseHeaders(status, bytes.length);
        OutputStream out = http.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Makes a PKCS12 key store holding a self-signed certificate for localhost and 127.0.0.1 and
     * writes the certificate next to it as <keyStore>.crt (PEM), for the agent's trust store.
     */
    public static X509Certificate createKeyStore(File keyStore, char[] password) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=localhost, OU=Enterprise stand-in");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - 60000L), new Date(now + 365L * 24 * 3600 * 1000), name, pair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
            new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1") }));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("enterprise", pair.getPrivate(), password, new Certificate[] { cert });
        keyStore.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(keyStore);
        try {
            ks.store(out, password);
        } finally {
            out.close();
        }
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        Files.write(new File(keyStore.getPath() + ".crt").toPath(), pem.getBytes(StandardCharsets.US_ASCII));
        return cert;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("enterprise.stub.dir", "target/enterprise"));
        EnterpriseReceivingServer server = new EnterpriseReceivingServer(dir,
                System.getProperty("enterprise.stub.fqdn", "enterprise.spirit.test"),
                System.getProperty("enterprise.stub.qualifier", "ENTERPRISE"));
        int port = server.startHttp(Integer.parseInt(System.getProperty("enterprise.stub.port", "0")));
        System.out.println("Enterprise stand-in " + server.getPlatformName() + ": http://127.0.0.1:" + port
                + RECEIVER_PATH + ", received messages in " + new File(dir, "received"));
        int httpsPort = Integer.parseInt(System.getProperty("enterprise.stub.httpsPort", "-1"));
        if (httpsPort >= 0) {
            File ks = new File(System.getProperty("enterprise.stub.keystore", new File(dir, "enterprise.p12").getPath()));
            char[] pass = System.getProperty("enterprise.stub.storepass", "changeit").toCharArray();
            if (!ks.exists()) {
                createKeyStore(ks, pass);
                System.out.println("Made key store " + ks + " and its certificate " + ks + ".crt");
            }
            httpsPort = server.startHttps(httpsPort, ks, pass);
            System.out.println("Enterprise stand-in: https://localhost:" + httpsPort + RECEIVER_PATH);
        }
    }
}
