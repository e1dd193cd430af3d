package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

/**
 * This class attempts to erase characters echoed to the console.
 *
 */
class MaskingThread extends Thread {

    private volatile boolean stop = true;
    private char echochar = '*';
    private String echoString = "\b"+echochar;

    /**
     * Begin masking until asked to stop.
     *
     * @param prompt The prompt displayed to the user
     */
    public MaskingThread(String prompt) {
        // The prompt is written through the CLI logger, not straight to the console.
        SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_PASSWORD_ECHO, new Object[]{prompt}));
    }

    /**
     * Overridden run method.
     */
    public void run() {

        int priority = Thread.currentThread().getPriority();
        // Runs at top priority so the backspace and mask are written soon after each typed
        // character.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        try {
            // The flag is set when the thread is created, so a stopMasking call made before run
            // starts is honoured.
            while(stop) {
                // "\b*" moves the cursor back one place and writes the mask character over the
                // echoed one.
                SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_PASSWORD_ECHO, new Object[]{echoString}));
                try {
                    // attempt masking at this rate
                    Thread.sleep(1);
                }catch (InterruptedException iex) {
                    // Restores the interrupt flag so code running after this thread can still see
                    // it.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } finally {
            // restore the original priority
            Thread.currentThread().setPriority(priority);
        }
    }

    /**
     * This method stops masking
     *
     */
    public void stopMasking() {
        this.stop = false;
    }
}
