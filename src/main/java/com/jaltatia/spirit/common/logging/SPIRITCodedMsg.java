package com.jaltatia.spirit.common.logging;

import com.jaltatia.common.logging.helper.EventCode;
import com.jaltatia.common.logging.helper.EventMsg;

/**
 * <i>SPIRITCodedMsg Class:</i>
 * 
 * A SPIRITCodedMsg is a generator of a Message from an associated MessageCode using optional parameters to fill in
 * any gaps (represented by "...") within the MessageCode message. A SPIRITCodedMsg is thus backed up by some code value.
 * Sub-classes should individually provide the code.
 * 
 */
@Deprecated
public class SPIRITCodedMsg extends EventMsg {

    /**
     * Constructor which takes a <code>MessageCode</code> and parameter leaf value arguments.
     * 
     * @param msgCode
     *            thr associated message code that I am to generate a message for
     * @param params
     *            the parameterized message values, may be <code>null</code>, and must match (in both count and type) the
     *            message code requirements
     */
    @Deprecated
    public SPIRITCodedMsg(EventCode msgCode, Object... params) {
        // Params may be null but must match the code's placeholders in count and type, or the
        // decoded message will not fill correctly.
        super(msgCode, params);
    }

    @Override
    @Deprecated
    public String toString() {
        // Returns the message with its parameters filled in, so string concatenation of this
        // object yields readable log text.
        return getDecodedMsg();
    }

    /**
     * Constructor which takes a <code>MessageCode</code>.
     * 
     * @param msgCode
     *            thr associated message code that I am to generate a message for
     */
    @Deprecated
    public SPIRITCodedMsg(EventCode msgCode) {
        // For codes whose message has no placeholders.
        super(msgCode);
    }
}
