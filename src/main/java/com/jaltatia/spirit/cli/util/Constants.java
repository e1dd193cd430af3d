/*
 * Collects shared constants: the version string, default ports and protocol names, the tag keys
 * and delimiters for device records, process exit codes, log record types and subtypes, line
 * terminators, the JGroups stack and state IDs, and a cluster name prefix. Every member is public
 * static final, so there is no state or behavior here. Values are compiled into the classes that
 * use them.
 */
package com.jaltatia.spirit.cli.util;

public class Constants {

    /**
     * VERSION is a String, so it is compared as text rather than as a number.
     */
    public static final String VERSION = "1.0"; //might better come from a property file
    //maybe cli client defaults go here and static builders somewhere else
    public static final int DEFAULT_SSH_PORT = 22;
    public static final int DEFAULT_TELNET_PORT = 23;
    /**
     * DEFAULT_PORT is tied to the SSH port (22) and pairs with DEFAULT_PROTOCOL "ssh" below, so
     * changing DEFAULT_SSH_PORT changes the default too.
     */
    public static final int DEFAULT_PORT = DEFAULT_SSH_PORT;
    public static final String SSH_PROTOCOL = "ssh";
    public static final String TELNET_PROTOCOL = "telnet";
    public static final String PPP_PROTOCOL = "ppp";
    public static final String ASYNC_PROTOCOL = "async";
    public static final String IP_PROTOCOL = "ip";
    public static final String DEFAULT_PROTOCOL = SSH_PROTOCOL;
    /**
     * Unlike the int port constants above, this is a String, so it needs conversion before any
     * numeric use or comparison with them.
     */
    public static final String DEFAULT_SAT_PORT = "5023";

    //FIXME move all of the jcraft constant info somewhere else
    public static final String JCRAFT_SSH_PASSWD_REJECT_MSG = "Auth cancel";
    public static final String TOO_MANY_TRIES = "Giving up after too many tries!";

    public static final String AUTHENTICATION_FAILURE = "Authentication Failure";

    public static final String EMPTY_PASSWORD = "";

    public static final String DEV_PROTOCOL_DELIM_TAG = ":";
    /**
     * The device tags share a "dev_" prefix, but SAT_PORT_TAG and ALLOW_CONN_USERS_TAG below do
     * not, so any lookup must use these exact strings.
     */
    public static final String DEV_ID_TAG = "dev_id";
    public static final String DEV_TYPE_TAG = "dev_type";
    public static final String DEV_ADDRESS_TAG = "dev_address";
    public static final String DEV_USERNAME_TAG = "dev_user_name";
    public static final String DEV_PASSWD_TAG = "dev_passwd";
    public static final String DEV_PROTOCOL_TAG = "dev_protocol";
    public static final String SAT_PORT_TAG = "sat_port";
    public static final String ALLOW_CONN_USERS_TAG = "authorized";
    /**
     * The authorized-users delimiter is ",", while the protocol delimiter above is ":", so the two
     * splits do not collide.
     */
    public static final String ALLOW_CONN_DELIM_TAG = ",";

    /**
     * Exit codes 0 to 6 are distinct small values, and the two unknown-failure codes (50 and 100)
     * are set apart, so a caller can tell where a run failed.
     */
    public static final int NORMAL_EXIT_CODE = 0;
    public static final int AUTHORIZATION_FAILURE_CODE = 1;
    public static final int COMMAND_LINE_ARGUMENT_ERROR_CODE = 2;
    public static final int CONTEXT_CREATION_ERROR_CODE = 3;
    public static final int DATA_STORE_CONNECTION_ERROR_CODE = 4;
    public static final int DEVICE_LOGIN_FAILURE_CODE = 5;
    public static final int GOTO_OSSI_MODE_FAILURE_CODE = 6;
    public static final int UNKNOWN_FAILURE_BEFORE_CONNECTION_CODE = 50;
    public static final int UNKNOWN_FAILURE_AFTER_CONNECTION_CODE = 100;
    /**
     * The log record types and subtypes are plain uppercase strings, and LOG_FILE_OFF is the
     * separate value "OFF".
     */
    public static final String LOG_AUDIT = "JCONNECT_AUDIT";
    public static final String LOG_FILE_OFF = "OFF";
    public static final String LOG_RECORD_TYPE_START = "CONNECTIONSTART";
    public static final String LOG_RECORD_TYPE_STOP = "CONNECTIONSTOP";
    public static final String LOG_RECORD_TYPE_INIT = "INITIALIZATION";
    public static final String LOG_RECORD_SUB_TYPE_INFO = "INFO";
    public static final String LOG_RECORD_SUB_TYPE_WARN = "WARN";
    public static final String LOG_RECORD_SUB_TYPE_ERROR = "ERROR";
    public static final String LOG_RECORD_SUB_TYPE_FATAL = "FATAL";
    /**
     * Carriage return and newline are kept apart, so "\r\n" must be built by joining both.
     */
    public static final String CARTRIDGE_RETURN = "\r";
    public static final String NEW_LINE = "\n";
    /**
     * CLIENT_EXIT_CODE is negative, which sets it apart from the non-negative exit codes above.
     */
    public static final int CLIENT_EXIT_CODE = -4;
    /**
     * The two SOCKS selectors are the distinct ints 1 and 2.
     */
    public static final int GMS_SOCKS = 1;
    public static final int SC_SOCKS = 2;

    // JGroups related (UDP interface)
    public static final String JGROUPS_PROPS =
                    "UDP(mcast_addr=228.8.8.8;mcast_port=45566;ip_ttl=32;" +
                    "mcast_send_buf_size=150000;mcast_recv_buf_size=80000):" +
                    "PING(timeout=2000;num_initial_members=3):" +
                    "MERGE2(min_interval=5000;max_interval=10000):" +
                    "FD_SOCK:" +
                    "VERIFY_SUSPECT(timeout=1500):" +
                    "pbcast.NAKACK(gc_lag=50;retransmit_timeout=300,600,1200,2400,4800):" +
                    "UNICAST(timeout=5000):" +
                    "pbcast.STABLE(desired_avg_gossip=20000):" +
                    "FRAG(frag_size=4096;down_thread=false;up_thread=false):" +
                    "pbcast.GMS(join_timeout=5000;join_retry_timeout=2000;shun=false;print_local_addr=true):" +
                    "pbcast.STATE_TRANSFER";

    // JGroups state IDs
    public static final String CONNECT_ADDR_STATE_ID = "connectAddress";
    public static final String SOCKS_ADDR_STATE_ID = "socksAddress";

    /**
     * The prefix ends with a dot, so appending a name yields, for example, "connect3." + "abc" =
     * "connect3.abc".
     */
    public static final String CLUSTER_PREFIX = "connect3.";

}
