/*
 * Builds a TransportConfig from three dynamic properties and an id. It then expects constructing a
 * RemoteConnection to a platform that configuration does not know to fail at once with an
 * IllegalArgumentException.
 */
package com.jaltatia.spirit.datatransport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.util.logging.SPIRITCommonLogger;

public class RemoteConnectionTest {

    @Test
    public void unknownRemotePlatformIsRefusedWithItsName() {
        Properties dynamic = new Properties();
        dynamic.setProperty(TransportConfig.PROP_ORGANIZATION_FQDN, "org.example.com");
        dynamic.setProperty(TransportConfig.PROP_SPIRIT_PLATFORM_QUALIFIER, "agent");
        dynamic.setProperty(TransportConfig.PROP_MAX_MESSAGE_EXCHANGE_SIZE, "64k");
        TransportConfig config = new TransportConfig(dynamic, "uuid-1");

        try {
            new RemoteConnection(config, "enterprise",
                    new SPIRITCommonLogger(SPIRITLogManager.getLogManager()));
            fail("connection to an unknown platform was created");
        } catch (IllegalArgumentException expected) {
            // The message is compared whole, so both its wording and the platform name at its end
            // are fixed by this test.
            assertEquals("PreCondition not met: No such platform: enterprise", expected.getMessage());
        }
    }
}
