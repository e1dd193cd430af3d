/*
 * Exception that Alarming's start, stop and restart declare, built either from a message or by
 * wrapping the underlying Throwable.
 */
package com.jaltatia.spirit.agent.alarming;

import com.jaltatia.spirit.common.SPIRITException;

public class AlarmingException extends SPIRITException {

    private static final long serialVersionUID = -898710546468788983L;

    public AlarmingException(String message) {
        super(message);
    }

    public AlarmingException(Throwable ex) {
        super(ex);
    }

}
