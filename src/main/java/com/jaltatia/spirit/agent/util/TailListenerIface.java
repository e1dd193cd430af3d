package com.jaltatia.spirit.agent.util;

import java.io.File;

/**
 * Callbacks from Tail; all are called on the tailing thread.
 */
public interface TailListenerIface {
    void   newFileLine(String line, File readFile);
    //saves the file pointer to persistant storage ( prevents a loss location where read is stopped )
    void saveFilePointer(long filePointer, File readFile);
    void   handleException(Exception ex);
    /**
     * Called when the tailed file cannot be found.
     */
    void   resetTail(Tail tail);
}
