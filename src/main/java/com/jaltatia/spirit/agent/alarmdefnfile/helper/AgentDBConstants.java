/*
 * Shared string and number constants for alarm definition handling: the folder name that
 * Alarming.start resolves under the configuration directory, logger names, process and product
 * identifiers, a trace tag, a varbind count and short alarm state codes.
 */
package com.jaltatia.spirit.agent.alarmdefnfile.helper;

public interface AgentDBConstants {

    public static final String separator =   "/";

    public static final String GENERATED_SOURCE_PACKAGE = "com.jaltatia.spirit.agent.alarmdefnfile.generated";

    /**
     * A single path segment: Alarming.start appends it to the spirit.config.dir system property
     * with File.separator to find the definition files.
     */
    public static final String ALARM_DEFINITION_FOLDER = "cadf";

    public static final String DEBUG_LOGGER_NAME  = "com.jaltatia.spirit.agent.alarmdefnfile.debug";
    public static final String AUDIT_LOGGER_NAME  = "com.jaltatia.spirit.agent.alarmdefnfile.audit";
    public static final String CLEAR_LOGGER_NAME  = "com.jaltatia.spirit.agent.alarmdefnfile.clear";

    public static final String PROCESS_ID = "alarmdefnfile";
    /**
     * Tag for trace messages
     */
    public static final String TAG = "alarmdefnfile";

    public static final String PRODUCT_TYPE = "com.jaltatia.spirit.agent";

    public static final int NUMBER_OF_STANDARD_VARBINDS = 2;

    public static final String COMMALMDEF_ACTIVE = "ACT";

    public static final String COMMALMDEF_ACTIVE_ONLY = "ACT-ONLY";

    public static final String COMMALMDEF_CLEAR = "CLR";

    public static final String COMMALMDEF_RES = "RES";
 }
