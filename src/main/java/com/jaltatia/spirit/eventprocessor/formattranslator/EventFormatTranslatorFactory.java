package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * The purpose of this factory class is to allow the
 * {@code EventFormatTranslatorIface} implementation to be easily swapped
 * with a different one.
 * 
 */
public class EventFormatTranslatorFactory {

    private static EventFormatTranslatorIface EventFormatTranslator;

    
    
    /**
     * When no translator has been set, a new default translator is built on every call rather than
     * cached.
     */
    public synchronized static EventFormatTranslatorIface getEventFormatTranslator(LoggingIface logger){
        if(EventFormatTranslator == null) {
            //no translator was set, use the default one
            return new ValuePairEventFormatTranslator(logger);
        } else {
            return EventFormatTranslator;
        }
    }
    
    /**
     * Not synchronized, unlike the getter, so a value set from another thread is only guaranteed
     * to be seen once that thread's write is visible.
     */
    public static void setEventFormatTranslator(EventFormatTranslatorIface translator) {
        EventFormatTranslatorFactory.EventFormatTranslator = translator;   
    }

}
