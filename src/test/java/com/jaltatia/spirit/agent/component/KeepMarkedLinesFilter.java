package com.jaltatia.spirit.agent.component;

import com.jaltatia.spirit.datatransport.common.LogMessageFilter;
import com.jaltatia.spirit.datatransport.common.message.LogMessage;

/**
 * A tailed file's filter class (SPIRIT.tailFileFilterName.N) for ManagementJobsAgentTest: as
 * LogMessageHandler reads the answer, true filters the line out; lines with "keep" stay.
 */
public class KeepMarkedLinesFilter implements LogMessageFilter {

    /**
     * Lines without "keep" return true and are dropped; a line with "keep" anywhere in it is
     * forwarded.
     */
    public boolean doFilter(LogMessage msg) {
        return !msg.getLogEntry().contains("keep");
    }
}
