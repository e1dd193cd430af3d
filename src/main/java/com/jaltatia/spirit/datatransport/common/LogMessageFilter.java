package com.jaltatia.spirit.datatransport.common;

import com.jaltatia.spirit.datatransport.common.message.LogMessage;

/**
 * An interface for objects that will filter <code>LogMessage</code>s.
 */
public interface LogMessageFilter {

    /**
     * Returns true if the log message should be permitted, and false if it should be filtered.
     * @param msg message to filter
     * @return true if the message should be permitted, false if not.
     */
    boolean doFilter(LogMessage msg);

}
