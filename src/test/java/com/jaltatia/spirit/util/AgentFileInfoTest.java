/*
 * Checks that AgentFileInfo keys file errors on LogFile equality: a later error for an equal
 * LogFile replaces the earlier one, while a directory LogFile with a file filter is a separate
 * key.
 */
package com.jaltatia.spirit.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AgentFileInfoTest {

    @Test
    public void errorForTheSameFileReplacesTheEarlierOne() {
        AgentFileInfo info = new AgentFileInfo();
        info.getFileErrorInstance().setFileError(new LogFile("/var/log/a.log", false, ""),
                AgentFileInfo.ErrorCode.FILE_NOT_FOUND);
        info.getFileErrorInstance().setFileError(new LogFile("/var/log/a.log", false, ""),
                AgentFileInfo.ErrorCode.EXCEPTION);
        info.getFileErrorInstance().setFileError(new LogFile("/var/log", true, "a.log"),
                AgentFileInfo.ErrorCode.UNMATCHED_DIRECTORY_FILTER);

        // Two keys remain, the plain file and the directory entry, and the plain file keeps its
        // latest code.
        assertEquals(2, info.getFileError().getFileErrorMap().size());
        assertEquals(AgentFileInfo.ErrorCode.EXCEPTION, info.getFileError().getFileErrorMap()
                .get(new LogFile("/var/log/a.log", false, "")));
    }
}
