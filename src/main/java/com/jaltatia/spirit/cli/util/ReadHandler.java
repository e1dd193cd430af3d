package com.jaltatia.spirit.cli.util;

import java.io.IOException;

/**
 * A Runnable reader whose channels can be closed from another thread.
 */
public interface ReadHandler extends Runnable {

    /**
     * Attempts to close any open channels.
     *
     * @throws IOException
     */
    void closeChannels() throws IOException;

}
