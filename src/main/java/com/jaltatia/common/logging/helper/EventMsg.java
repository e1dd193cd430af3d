package com.jaltatia.common.logging.helper;

import java.text.MessageFormat;

/**
 * A coded message: an EventCode and the parameters that fill the placeholders of its text.
 */
public class EventMsg {

    private final EventCode eventCode;
    private final Object[] params;

    public EventMsg(EventCode eventCode, Object... params) {
        this.eventCode = eventCode;
        // The array is kept as passed, so changing it later changes both the decoded and the coded
        // text.
        this.params = params;
    }

    public EventMsg(EventCode eventCode) {
        this(eventCode, new Object[0]);
    }

    public EventCode getEventCode() {
        return eventCode;
    }

    /**
     * @return the code's text from its bundle with the parameters filled in
     * @throws AssertionError when the bundle or the code's key in it is missing
     */
    public String getDecodedMsg() {
        // MessageFormat treats a single quote as an escape: bundle text needs '' for a literal
        // apostrophe, and placeholders with no parameter stay as written.
        return MessageFormat.format(eventCode.getMessage(), params);
    }

    /**
     * @return the parameters coded into one string (see ParameterCoder), for a reader that holds
     *         the bundle itself
     */
    public String getParameterMsg() {
        return ParameterCoder.decodeParameters(params);
    }
}
