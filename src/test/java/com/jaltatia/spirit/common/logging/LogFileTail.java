package com.jaltatia.spirit.common.logging;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;

/**
 * Reads what the shipped log4j2 configuration appends to one of its file appenders.
 */
public class LogFileTail {

    private final String fileName;
    private final long start;

    public LogFileTail(String appenderName) {
        // The named appender must exist and be a FileAppender of the current logger context.
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        FileAppender appender = ctx.getConfiguration().getAppender(appenderName);
        fileName = appender.getFileName();
        // The file length at construction marks where this tail starts, so only lines written
        // afterwards are returned.
        start = new java.io.File(fileName).length();
    }

    /** @return the text appended since this tail was made */
    public String appended() throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
            // If nothing was appended the array is empty and "" is returned.
            byte[] bytes = new byte[(int) (file.length() - start)];
            file.seek(start);
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
