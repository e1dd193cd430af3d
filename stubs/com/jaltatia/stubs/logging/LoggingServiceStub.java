// Stand-in for the enterprise logging service (the agent's SPIRIT.LoggingServiceURL): the server that
// 002's LogForward (buffered log entries forwarded by the agent's LogMessageFileTimer) and LogReaderThread
// (log harvest zips of the agent's HarvestFile) POST to, over HTTP or HTTPS on loopback.
// Forwarded entries (text/plain, one a line) are appended to <dir>/forwarded.log; a harvest upload (Java
// serialization: request id, zip name, AgentFileInfo, zip bytes) is kept as <dir>/harvest/<id>-<zip name>
// with a report <dir>/harvest/<id>.txt (the zip's entries, the file errors the agent found). Both are
// answered "ACK"; anything else gets HTTP 400. GET /admin/status lists what it holds.
// Settings (java -cp <classpath> com.jaltatia.stubs.logging.LoggingServiceStub):
//   -Dlogging.stub.dir=<folder>  -Dlogging.stub.port=<http port, 0 = free>
//   -Dlogging.stub.httpsPort=<https port, -1 = off>  -Dlogging.stub.keystore=<PKCS12 file, made with a
//   self-signed loopback certificate (and <file>.crt) when missing>  -Dlogging.stub.storepass=<password>
// The service URL is http://127.0.0.1:<port>/spirit/logging (any path is served the same way).
package com.jaltatia.stubs.logging;

import com.jaltatia.common.logging.spirit.LogReaderThread;
import com.jaltatia.spirit.util.AgentFileInfo;
import com.jaltatia.spirit.util.LogFile;
import com.jaltatia.stubs.enterprise.EnterpriseReceivingServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;


public class LoggingServiceStub {

    public static final String SERVICE_PATH = "/spirit/logging";

    /** One harvest upload. */
    public static class Harvest {
        public final long requestId;
        /** the kept zip, null when the agent sent none */
        public final File zip;
        public final List<String> zipEntries;
        public final AgentFileInfo fileInfo;
        public final File report;

        Harvest(long requestId, File zip, List<String> zipEntries, AgentFileInfo fileInfo, File report) {
            this.requestId = requestId;
            this.zip = zip;
            this.zipEntries = zipEntries;
            this.fileInfo = fileInfo;
            this.report = report;
        }
    }

    private final File dir;
    private final File forwardedLog;
    private final File harvestDir;
    private final List<String> forwarded = new ArrayList<String>();
    private final List<Harvest> harvests = new ArrayList<Harvest>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private ExecutorService executor;

    public LoggingServiceStub(File dir) {
        this.dir = dir;
        this.forwardedLog = new File(dir, "forwarded.log");
        this.harvestDir = new File(dir, "harvest");
        harvestDir.mkdirs();
    }

    /** Starts plain HTTP on loopback; returns the port. */
    public synchronized int startHttp(int port) throws IOException {
        return start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16));
    }

    /** Starts HTTPS on loopback with the key in the keystore; returns the port. */
    public synchronized int startHttps(int port, File keyStore, char[] password) throws Exception {
        return start(EnterpriseReceivingServer.createHttpsServer(port, keyStore, password));
    }

    private int start(HttpServer server) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
        server.setExecutor(executor);
        server.createContext("/", this::service);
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

    /** @return the forwarded log entries received so far, in order */
    public synchronized List<String> getForwarded() {
        return new ArrayList<String>(forwarded);
    }

    /** @return the harvest uploads received so far, in order */
    public synchronized List<Harvest> getHarvests() {
        return new ArrayList<Harvest>(harvests);
    }

    private void service(HttpExchange http) throws IOException {
        try {
            if (!"POST".equals(http.getRequestMethod())) {
                reply(http, 405, "POST only");
                return;
            }
            String type = http.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(http.getRequestBody());
            if (type != null && type.startsWith("text/plain")) {
                forwardedEntries(new String(body, StandardCharsets.UTF_8));
            } else if (LogReaderThread.CONTENT_TYPE.equals(type)) {
                harvestUpload(body);
            } else {
                reply(http, 400, "unknown content type " + type);
                return;
            }
            reply(http, 200, "ACK");
        } catch (Exception ex) {
            reply(http, 400, "NACK " + ex);
        } finally {
            http.close();
        }
    }

    private synchronized void forwardedEntries(String text) throws IOException {
        List<String> lines = new ArrayList<String>();
        for (String line : text.split("\n")) {
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        Files.write(forwardedLog.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        forwarded.addAll(lines);
    }

    private void harvestUpload(byte[] body) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(body));
        long requestId = in.readLong();
        String zipName = (String) in.readObject();
        AgentFileInfo info = (AgentFileInfo) in.readObject();
        byte[] zipBytes = (byte[]) in.readObject();
        in.close();

        File zip = null;
        List<String> entries = new ArrayList<String>();
        if (zipBytes != null) {
            zip = new File(harvestDir, requestId + "-" + new File(zipName).getName());
            Files.write(zip.toPath(), zipBytes);
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zipBytes));
            for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
                entries.add(e.getName());
            }
            zin.close();
        }
        StringBuilder report = new StringBuilder();
        report.append("request: ").append(requestId).append('\n');
        report.append("zip: ").append(zip == null ? "none" : zip.getName()).append('\n');
        for (String e : entries) {
            report.append("  ").append(e).append('\n');
        }
        if (info != null && info.getFileInfo() != null) {
            for (Map.Entry<LogFile, ?> e : info.getFileInfo().getFileInfoMap().entrySet()) {
                report.append("file: ").append(e.getKey().getFilePath()).append(' ').append(e.getValue()).append('\n');
            }
        }
        if (info != null && info.getFileError() != null) {
            report.append("no file to harvest: ").append(info.getFileError().isNoFileToHarvest()).append('\n');
            report.append(info.getFileError().toString());
        }
        File reportFile = new File(harvestDir, requestId + ".txt");
        Files.write(reportFile.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        synchronized (this) {
            harvests.add(new Harvest(requestId, zip, entries, info, reportFile));
        }
    }

    private void adminStatus(HttpExchange http) throws IOException {
        StringBuilder sb = new StringBuilder();
        synchronized (this) {
            sb.append("forwarded entries: ").append(forwarded.size()).append(" (").append(forwardedLog).append(")\n");
            sb.append("harvests: ").append(harvests.size()).append(" (").append(harvestDir).append(")\n");
            for (Harvest h : harvests) {
                sb.append("  ").append(h.requestId).append(' ').append(h.zip == null ? "no zip" : h.zip.getName())
                        .append(' ').append(h.zipEntries).append('\n');
            }
        }
        try {
            reply(http, 200, sb.toString());
        } finally {
            http.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private static void reply(HttpExchange http, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        http.sendResponseHeaders(code, bytes.length);
        OutputStream out = http.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("logging.stub.dir", "target/logging"));
        LoggingServiceStub stub = new LoggingServiceStub(dir);
        int port = stub.startHttp(Integer.parseInt(System.getProperty("logging.stub.port", "0")));
        System.out.println("Logging service stand-in: http://127.0.0.1:" + port + SERVICE_PATH
                + ", kept in " + dir + " (forwarded.log, harvest/)");
        int httpsPort = Integer.parseInt(System.getProperty("logging.stub.httpsPort", "-1"));
        if (httpsPort >= 0) {
            File ks = new File(System.getProperty("logging.stub.keystore", new File(dir, "logging.p12").getPath()));
            char[] pass = System.getProperty("logging.stub.storepass", "changeit").toCharArray();
            if (!ks.exists()) {
                EnterpriseReceivingServer.createKeyStore(ks, pass);
                System.out.println("Made key store " + ks + " and its certificate " + ks + ".crt");
            }
            httpsPort = stub.startHttps(httpsPort, ks, pass);
            System.out.println("Logging service stand-in: https://localhost:" + httpsPort + SERVICE_PATH);
        }
    }
}
