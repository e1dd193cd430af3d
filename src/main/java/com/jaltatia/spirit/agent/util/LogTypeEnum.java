package com.jaltatia.spirit.agent.util;

/**
 * Kinds of syslog entries the agent forwards, each as the range of syslog priority
 * values (facility * 8 + severity, the number between '<' and '>' that opens a line)
 * of its facility.
 */
public class LogTypeEnum {

    public enum LogTypes {
        /** facility 13, log audit */
        AUDIT(13),
        /** facility 4, security/authorization */
        SECAUTH4(4),
        /** facility 10, security/authorization (private) */
        SECAUTH10(10),
        /** facility 19, local3 */
        CS1KLOCAL3(19);

        private final int low;
        private final int high;

        /**
         * Inclusive range over the facility's eight severities, e.g. AUDIT (13) gives low 104 and
         * high 111.
         */
        LogTypes(int facility) {
            this.low = facility * 8;
            this.high = facility * 8 + 7;
        }

        /** @return the lowest priority value of the facility (severity 0, emergency) */
        public int getLow() {
            return low;
        }

        /** @return the highest priority value of the facility (severity 7, debug) */
        public int getHigh() {
            return high;
        }
    }
}
