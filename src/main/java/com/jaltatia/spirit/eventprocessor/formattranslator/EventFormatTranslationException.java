/*
 * Checked exception for failed event translation, such as a too-short INADS header or a missing
 * required key; each constructor only forwards to the localizable base.
 */
package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.eventprocessor.common.EPLocalizableBaseCheckedException;

/**
 * Root exception for all translation exceptions.
 */
public class EventFormatTranslationException extends EPLocalizableBaseCheckedException {
    private static final long serialVersionUID = -6608556690842112361L;

    public EventFormatTranslationException(String message){
        super(message);
    }

    public EventFormatTranslationException(Throwable cause){
        super(cause);
    }

    
    /**
     * SNMP decoding uses this form, pairing a fixed error text with the underlying IOException.
     */
    public EventFormatTranslationException(String message,
                                           Throwable cause){
        super(message,  cause);
    }
    
}
