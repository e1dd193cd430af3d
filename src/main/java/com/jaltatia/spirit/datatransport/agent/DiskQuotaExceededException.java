package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.datatransport.logging.DTMsgCode;

import java.io.IOException;

/**
 * Signals that writing to the store would have caused maximum allocated space to exceed.
 */
public class DiskQuotaExceededException extends IOException {
    /**
     * Serialization Id for this version of the {@link DiskQuotaExceededException}
     */
    private static final long serialVersionUID = -2630759882979100669L;

    /**
     * Creates an DiskQuotaExceededException with the given quota and current values
     * 
     * @param quota
     *            - maximum allocated quota
     * @param current
     *            - current space used
     */
    public DiskQuotaExceededException(long quota, long current) {
        // The message comes from the DISK_QUOTA_EXCEEDED_EXCEPTION code, formatted with the quota
        // first and the current usage second.
        super(DTMsgCode.DISK_QUOTA_EXCEEDED_EXCEPTION.format(quota, current));
    }
}
