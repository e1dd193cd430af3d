package com.jaltatia.common.logging.spirit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.util.AgentFileInfo;
import com.jaltatia.spirit.util.LogFile;
import com.jaltatia.stubs.logging.LoggingServiceStub;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The client side of the enterprise logging service against its stand-in: forwarded entries are
 * answered ACK and kept; a harvest zip arrives with its files and the local zip goes; a harvest
 * without a zip carries the errors the harvest found.
 */
public class LoggingServiceClientTest {

    private File dir;
    private LoggingServiceStub service;
    private String url;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory(new File("target").toPath(), "logging").toFile();
        service = new LoggingServiceStub(new File(dir, "service"));
        url = "http://127.0.0.1:" + service.startHttp(0) + LoggingServiceStub.SERVICE_PATH;
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void forwardedEntriesAreAcknowledgedAndKept() throws Exception {
        String answer = new LogForward(Arrays.asList("<108>Dec 12 10:00:00 host auditd: one",
                "<36>Dec 12 10:00:01 host sshd: two"), url).fowardLog();

        assertEquals("ACK", answer);
        assertEquals(Arrays.asList("<108>Dec 12 10:00:00 host auditd: one", "<36>Dec 12 10:00:01 host sshd: two"),
                service.getForwarded());
        assertEquals(2, Files.readAllLines(new File(dir, "service/forwarded.log").toPath()).size());
    }

    @Test
    public void harvestZipIsUploadedWithItsFiles() throws Exception {
        File zip = new File(dir, "LogHar_1.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : new String[] { "a.log", "b.log" }) {
            out.putNextEntry(new ZipEntry(name));
            out.write(("text of " + name).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();

        LogReaderThread thread = new LogReaderThread(zip.getPath(), url, new AgentFileInfo(), 42L);
        thread.start();
        thread.join(10000);

        assertEquals(1, service.getHarvests().size());
        LoggingServiceStub.Harvest h = service.getHarvests().get(0);
        assertEquals(42L, h.requestId);
        assertEquals(Arrays.asList("a.log", "b.log"), h.zipEntries);
        assertTrue(h.zip.isFile());
        assertFalse("the acknowledged zip is removed locally", zip.exists());
    }

    @Test
    public void harvestWithoutZipReportsTheErrors() throws Exception {
        AgentFileInfo info = new AgentFileInfo();
        info.getFileErrorInstance().setFileError(new LogFile("/var/log/none.log", false, ""),
                AgentFileInfo.ErrorCode.UNMATCHED_FILE_PATTERN);
        info.getFileErrorInstance().setNoFileToHarvest(true);

        LogReaderThread thread = new LogReaderThread("", url, info, 7L);
        thread.start();
        thread.join(10000);

        LoggingServiceStub.Harvest h = service.getHarvests().get(0);
        assertNull(h.zip);
        assertTrue(h.fileInfo.getFileError().isNoFileToHarvest());
        String report = new String(Files.readAllBytes(h.report.toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("File : \"/var/log/none.log\" Error : "
                + AgentFileInfo.ErrorCode.UNMATCHED_FILE_PATTERN.getErrorDesc()));
    }
}
