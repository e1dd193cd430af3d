/*
 * Holds fixed strings for a generated test alarm (source device, local host, destination
 * community) beside a createTestAlarm entry point that declares SPIRITException.
 */
package com.jaltatia.spirit.agent.tools.cli;

import com.jaltatia.spirit.common.SPIRITException;

public class GenerateTestAlarms
{
    private static String CLASS_NAME            = "GenerateTestAlarms";

    private static final String SRC_TEST_DEVICE = "localhost";
    /**
     * This is the only public constant, so other classes can read it.
     */
    public static final String TEST_IP_INADS_TXT    = "EOF,TST|ALARMING_MODULE_GENERATED_TEST_ALARM";
    private static final String LOCAL_HOST_TXT      = "localhost";
    private static final String DEST_COMMUNITY_TXT  = "public";

    public void createTestAlarm() throws SPIRITException
    {
    }
}
