/*
 * Copies the template home into a temporary folder with an added logs directory, runs its
 * getSpiritNetSnmpVersions.sh under bash and checks that the output starts with an snmpd line
 * carrying the version that /usr/sbin/snmpd -v reports, so the host needs snmpd installed.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.security.SecurityTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The heartbeat's version script of the template's $SPIRIT_HOME reports snmpd (the test alarm,
 * repair and ack repair requests run end to end in ManagementJobsAgentTest).
 */
public class ManagementRequestsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;

    @Before
    public void copyTemplateHome() throws IOException {
        home = tmp.newFolder("home");
        Path from = new File("src/main/template/home").toPath();
        SecurityTestSupport.copyTree(from, home.toPath());
        new File(home, "logs").mkdirs();
    }

    @Test
    public void versionScriptReportsTheInstalledSnmpd() throws Exception {
        // as HeartbeatStrategy runs it
        Process p = new ProcessBuilder("/bin/bash", home + "/scripts/getSpiritNetSnmpVersions.sh").start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        // With (?s) the pattern spans lines and keeps only the token after NET-SNMP version:, so
        // "NET-SNMP version:  5.9.1" gives 5.9.1; without a match the full text stays and the
        // check below fails.
        String snmpd = new String(readAll(new ProcessBuilder("/usr/sbin/snmpd", "-v").redirectErrorStream(true)
                .start().getInputStream()), StandardCharsets.UTF_8).replaceAll("(?s).*NET-SNMP [Vv]ersion: *(\\S+).*", "$1");
        // The trailing newline makes the version match exactly: 5.9 would not pass for 5.9.1.
        assertTrue(out, out.startsWith("snmpd " + snmpd + "\n"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
