package com.jaltatia.common.logging.spirit;

import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.util.AgentFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

/**
 * Client side of the enterprise logging service for a log harvest: the thread that uploads
 * the harvest zip together with what the harvest found (the AgentFileInfo with the files'
 * properties and errors) under the id of the request.
 * <p>
 * The upload is one POST to the service URL (HTTP or HTTPS as the URL says) of a Java
 * serialization stream holding, in order: the request id (long), the zip's file name
 * (String, null when there is no zip), the AgentFileInfo, and the zip's bytes (byte[],
 * null when there is no zip). An empty zip path reports a harvest that made no zip.
 * When the service answers "ACK" the local zip is deleted; otherwise it is kept.
 */
public class LogReaderThread extends Thread {

    /** Content type of a harvest upload. */
    public static final String CONTENT_TYPE = "application/x-java-serialized-object";

    private final String zipPath;
    private final String url;
    private final AgentFileInfo agentFileInfo;
    private final long requestId;

    public LogReaderThread(String zipPath, String url, AgentFileInfo agentFileInfo, long requestId) {
        super("LogReaderThread-" + requestId);
        this.zipPath = zipPath;
        this.url = url;
        this.agentFileInfo = agentFileInfo;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // A null or empty path means the harvest made no zip; its name and bytes are then written
        // as null.
        File zip = (zipPath == null || zipPath.length() == 0) ? null : new File(zipPath);
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(body);
            // The receiver must read in this order: readLong first, as it is primitive data, then
            // the name, the AgentFileInfo and the bytes.
            out.writeLong(requestId);
            out.writeObject(zip == null ? null : zip.getName());
            out.writeObject(agentFileInfo);
            // The whole zip is held in memory, then copied again into the body and by toByteArray.
            // A missing file throws NoSuchFileException, an IOException, which is logged below.
            out.writeObject(zip == null ? null : Files.readAllBytes(zip.toPath()));
            // Close flushes the object stream, so the body is complete before toByteArray.
            out.close();

            String result = LogForward.post(url, CONTENT_TYPE, body.toByteArray());
            if ("ACK".equals(result)) {
                SPIRITLogger.getOperationalLogger().info("Log harvest " + requestId + " uploaded to the logging service"
                        + (zip == null ? " without a zip" : ": " + zip.getName()));
                if (zip != null) {
                    // Deleted only after "ACK"; a refused or failed upload leaves the zip in
                    // place.
                    zip.delete();
                }
            } else {
                SPIRITLogger.getOperationalLogger().error("Log harvest " + requestId
                        + " not accepted by the logging service: " + result
                        + (zip == null ? "" : "; zip kept at " + zip));
            }
        } catch (IOException ex) {
            SPIRITLogger.getOperationalLogger().error("Log harvest " + requestId + " could not be uploaded to the logging service "
                    + url + ": " + ex.getMessage() + (zip == null ? "" : "; zip kept at " + zip));
        }
    }
}
