package com.jaltatia.common.logging.spirit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Client side of the enterprise logging service: forwards buffered log entries.
 * The entries are POSTed, one a line, as UTF-8 text to the service URL (HTTP or HTTPS
 * as the URL says; HTTPS trusts what the JVM's default trust store holds). The service
 * answers with a short text, "ACK" when it has kept the entries.
 */
public class LogForward {

    /** Content type of forwarded entries; the service tells them from harvest uploads by it. */
    public static final String CONTENT_TYPE = "text/plain; charset=UTF-8";

    /**
     * In milliseconds: 30 s to connect, 60 s for each read, so a stalled service ends in an
     * IOException.
     */
    static final int CONNECT_TIMEOUT = 30000;
    static final int READ_TIMEOUT = 60000;

    private final List<String> entries;
    private final String url;

    public LogForward(List<String> entries, String url) {
        this.entries = entries;
        this.url = url;
    }

    /**
     * Sends the entries to the logging service.
     * @return the service's answer, "ACK" when the entries were accepted
     * @throws IOException when the service cannot be reached or answers with an HTTP error
     */
    public String fowardLog() throws IOException {
        StringBuilder body = new StringBuilder();
        for (String entry : entries) {
            // Every entry ends in '\n', the last one too; a line break inside an entry makes the
            // service read two entries.
            body.append(entry).append('\n');
        }
        // An empty list posts an empty body.
        return post(url, CONTENT_TYPE, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** POSTs the body and returns the answer's text, trimmed. */
    static String post(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType);
            // Sends a Content-Length and streams without buffering; the length must match the
            // bytes written, so the body is encoded before this call.
            con.setFixedLengthStreamingMode(body.length);
            OutputStream out = con.getOutputStream();
            try {
                out.write(body);
            } finally {
                // The stream is closed before getResponseCode, which completes the request.
                out.close();
            }
            int code = con.getResponseCode();
            // Only 200 counts as success; any other status, 2xx included, throws.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Logging service " + url + " answered HTTP " + code + " "
                        + con.getResponseMessage());
            }
            InputStream in = con.getInputStream();
            try {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    answer.write(buf, 0, n);
                }
                // Trimmed so that an answer of "ACK" with a trailing line break still equals
                // "ACK".
                return new String(answer.toByteArray(), StandardCharsets.UTF_8).trim();
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, including the HTTP error thrown above.
            con.disconnect();
        }
    }
}
