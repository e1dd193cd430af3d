/*
 * Base for named runnables whose subclasses supply run and stop. start does nothing here, and the
 * daemon flag defaults to true.
 */
package com.jaltatia.spirit.cli.util;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

public abstract class AbstractNibbler implements Runnable {
    static Logger log = Logger.getLogger(AbstractNibbler.class);
    protected ByteBuffer bb = null;
    protected Thread thread = null;
    protected boolean daemon = true;
    protected String name;

    public void setDaemon(boolean flag) {
        daemon = flag;
    }

    /**
     * Empty by default; subclasses decide whether to use thread.
     */
    public void start() {
    }

    public abstract void run();

    public abstract void stop();

    public AbstractNibbler(String name) {
        this.name = name;
    }
    
}
