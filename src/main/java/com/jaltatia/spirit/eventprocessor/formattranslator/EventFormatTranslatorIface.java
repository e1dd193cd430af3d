package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;

/**
 * The main entry point interface only that allows the event translation aspect
 * of this service to be easily swapped with another implementation.
 * <br/><br/>
 * Instances are obtained from
 * {@code EventFormatTranslatorFactory.getEventFormatTranslator(LoggingIface)}.
 */
public interface EventFormatTranslatorIface {

    /**
     * Source type values; a translator may be chosen by comparing a message's source type with
     * these strings.
     */
    public static final String SNMP_SRC_TYPE_VAL = "SNMP";
    public static final String SNMPINADS_SRC_TYPE_VAL = "SNMPINADS";
    public static final String IPINADS_SRC_TYPE_VAL = "IPINADS";
    public static final String LOG_SRC_TYPE_VAL = "LOG";
    
    /**
     * Implementations return the reformatted event together with its originating message.
     */
    public ReformattedEventIface translateFormat(TransportableMessage msg)
            throws EventFormatTranslationException, MessageFormatException;


}
