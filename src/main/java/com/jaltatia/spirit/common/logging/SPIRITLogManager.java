/*
 * Registers six named loggers with CommonLogManager, each stamped with the same host name, process
 * id, process name, process type and time zone. The process values come from system properties
 * with built-in defaults. The host name comes from the local host lookup, and the property is only
 * the fallback. The single static instance is built when the class is initialized, so the
 * registration has run before getLogManager can hand it out. The six logger getters then fetch
 * loggers by the same names used at registration.
 */
package com.jaltatia.spirit.common.logging;

import com.jaltatia.common.logging.client.CommonLogManager;
import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.util.Contract;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.TimeZone;

public class SPIRITLogManager implements SPIRITLogManagerIface {

    public static final String OPERATIONAL_LOG = "com.jaltatia.mgmt.fm.OperationalLogger";
    public static final String AUDIT_LOGGER = "com.jaltatia.mgmt.fm.AuditLogger";
    public static final String DEBUG_LOGGER = "com.jaltatia.mgmt.fm.DebugLogger";
    public static final String FATAL_LOGGER = "com.jaltatia.mgmt.fm.FatalLogger";
    public static final String SECURITY_LOGGER = "com.jaltatia.mgmt.fm.SecurityLogger";
    public static final String ALARM_LOGGER = "com.jaltatia.mgmt.fm.AlarmLogger";

    public static final String HOST_NAME_PROPERTY = "spirit.hostname";
    private static final String HOST_NAME_DEFAULT = "localhost";

    public static final String PROCESS_ID_PROPERTY = "spirit.pid";
    private static final String PROCESS_ID_DEFAULT = "0";

    public static final String PROCESS_NAME_PROPERTY = "spirit.pname";
    private static final String PROCESS_NAME_DEFAULT = "sal";

    public static final String PROCESS_TYPE_PROPERTY = "spirit.ptype";
    private static final String PROCESS_TYPE_DEFAULT = "com.jaltatia.mgmt";

    private String hostName;
    private String processId;
    private String processName;
    private String processType;
    private TimeZone timeZone;

    /**
     * Built during class initialization, so the first use of the class runs the constructor and
     * all six initializeJDO calls.
     */
    private static final SPIRITLogManager LOG_MGR = new SPIRITLogManager();

    public static final SPIRITLogManager getLogManager() {
        return LOG_MGR;
    }

    /**
     * Package-private, and each call builds another manager that repeats the registration in init
     * with the same logger names.
     */
    SPIRITLogManager() {
        this(
                getProperty(HOST_NAME_PROPERTY, HOST_NAME_DEFAULT),
                getProperty(PROCESS_ID_PROPERTY, PROCESS_ID_DEFAULT),
                getProperty(PROCESS_NAME_PROPERTY, PROCESS_NAME_DEFAULT),
                getProperty(PROCESS_TYPE_PROPERTY, PROCESS_TYPE_DEFAULT), TimeZone.getDefault());
    }

    private SPIRITLogManager(String hostName, String processId, String processName,
            String processType, TimeZone timeZone) {
        // The host name is checked even though the lookup below usually replaces it, because it is
        // still used when that lookup fails.
        Contract.requireNotBlank(hostName);
        Contract.requireNotBlank(processId);
        Contract.requireNotBlank(processName);
        Contract.requireNotBlank(processType);
        Contract.requireNotNull(timeZone);
        InetAddress iadd = null;
        String hName = hostName;
        // The resolved name wins over the property. For example, with spirit.hostname=alpha the
        // stored name is still the machine's own name, and alpha is kept only when getLocalHost
        // throws UnknownHostException.
        try {
            iadd = InetAddress.getLocalHost();
            hName = iadd.getHostName();
        } catch (UnknownHostException e) {
            // Do nothing - use hostName
        }
        this.hostName = hName;
        this.processId = processId;
        this.processName = processName;
        this.processType = processType;
        this.timeZone = timeZone;
        // init reads the values back through the getters, so it must run after all five fields are
        // assigned.
        init(this);
    }

    /**
     * Each call passes identical identity values, so the six loggers differ only in name. A new
     * logger name returned by a getter also needs a matching call here.
     */
    private static void init(SPIRITLogManager mgr) {
        CommonLogManager.initializeJDO(OPERATIONAL_LOG, mgr.getHostName(), mgr.getProcessId(),
                mgr.getProcessName(), mgr.getTimeZone(), mgr.getProcessType());
        CommonLogManager.initializeJDO(AUDIT_LOGGER, mgr.getHostName(), mgr.getProcessId(),
                mgr.getProcessName(), mgr.getTimeZone(), mgr.getProcessType());
        CommonLogManager.initializeJDO(DEBUG_LOGGER, mgr.getHostName(), mgr.getProcessId(),
                mgr.getProcessName(), mgr.getTimeZone(), mgr.getProcessType());
        CommonLogManager.initializeJDO(SECURITY_LOGGER, mgr.getHostName(), mgr.getProcessId(),
                mgr.getProcessName(), mgr.getTimeZone(), mgr.getProcessType());
        CommonLogManager.initializeJDO(FATAL_LOGGER, mgr.getHostName(), mgr.getProcessId(),
                mgr.getProcessName(), mgr.getTimeZone(), mgr.getProcessType());
        CommonLogManager.initializeJDO(ALARM_LOGGER, mgr.getHostName(), mgr.getProcessId(),
                mgr.getProcessName(), mgr.getTimeZone(), mgr.getProcessType());
    }

    /**
     * Only an absent property (null) falls back to the default. An empty value such as
     * -Dspirit.pid= is returned as it is and then reaches the not-blank checks in the constructor.
     */
    private static String getProperty(String property, String defValue) {
        String propValue = System.getProperty(property);
        if (propValue == null) {
            return defValue;
        }
        return propValue;
    }

    /**
     * Each getter looks its logger up by name on every call and keeps no reference. It relies on
     * the same constant having been registered in init.
     */
    @Override
    public Logger getAuditLogger() {
        return Logger.getLogger(AUDIT_LOGGER);
    }

    @Override
    public Logger getDebugLogger() {
        return Logger.getLogger(DEBUG_LOGGER);
    }

    @Override
    public Logger getFatalLogger() {
        return Logger.getLogger(FATAL_LOGGER);
    }

    @Override
    public Logger getOperationalLogger() {
        return Logger.getLogger(OPERATIONAL_LOG);
    }

    @Override
    public Logger getSecurityLogger() {
        return Logger.getLogger(SECURITY_LOGGER);
    }

    @Override
    public Logger getAlarmLogger() {
        return Logger.getLogger(ALARM_LOGGER);
    }

    /**
     * @return the hostName
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * @return the processId
     */
    public String getProcessId() {
        return processId;
    }

    /**
     * @return the processName
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * @return the processType
     */
    public String getProcessType() {
        return processType;
    }

    /**
     * @return the timeZone
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

}
