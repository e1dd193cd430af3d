package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;
import com.jaltatia.spirit.eventprocessor.MessagingUtils;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

/******************************************************************************
 * ValuePairEventFormatTranslator normalizes an incoming message into a set of name-value pairs. 
 ******************************************************************************/
public class ValuePairEventFormatTranslator implements EventFormatTranslatorIface
{

	/**
	 * Prefix of the exception message used when no translator matches the source type
	 * <code>{@value}</code>.
	 */
	public static final String MSG_FMT_ERR_UNKNOWN_SRC_TYPE_PREFIX = "Can not find a suitable format translator for the unknown source type passed = "; 
	
	/******************* Begin Data members ******************************/
	/** Translator for syslog formatted events */
	private final SyslogValuePairFormatTranslator syslogValuePairFormatTranslator;
	/** Translator for Simple Network Management Protocol Format (SNMP) events */
	private final SnmpAlarmValuePairFormatTranslator snmpAlarmValuePairFormatTranslator;
	/** Translator for SNMP events that originate in inads */
	private final SnmpInadsAlarmValuePairFormatTranslator snmpInadsAlarmValuePairFormatTranslator;
	/******************** End Data members *******************************/		

	/********************* Begin Ctors ***********************************/
	/**
	 * Creates a ValuePairEventFormatTranslator
	 * 
	 * @param log logger passed to each concrete translator
	 */
	public ValuePairEventFormatTranslator(LoggingIface log)
	{
		// All three translators are built once here with the same logger and reused for every
		// message.
		super();
		syslogValuePairFormatTranslator = new SyslogValuePairFormatTranslator(log);
		snmpAlarmValuePairFormatTranslator = new SnmpAlarmValuePairFormatTranslator(log);
		snmpInadsAlarmValuePairFormatTranslator = new SnmpInadsAlarmValuePairFormatTranslator(log);
	}

	/********************* End of Ctors ***********************************/
	
	/********************* Begin Accessors/Mutators ***********************/
	/**
	 * Returns the concrete ValuePairFormatTranslatorIface for the particular source type passed
	 * @param sourceType the source type passed from the collector to the event processor
	 * @return the concrete event format translator, or null if the source type is unknown
	 * @throws EventFormatTranslationException
	 */
	/*package*/ ValuePairFormatTranslatorIface getConcreteFormatTranslator(final String sourceType) throws EventFormatTranslationException
	{
		// A null source type fails the contract check rather than being treated as unknown.
		Contract.requireNotNull(sourceType);
		
		ValuePairFormatTranslatorIface valPairFormatTranslator = null;
		
		// Matching is exact and case sensitive; "snmp" or "SNMP " fall through and yield null.
		if (sourceType.equals("SNMP"))
		{
			valPairFormatTranslator = this.getSnmpAlarmValuePairFormatTranslator();
		}
		else if (sourceType.equals("SNMPINADS") || sourceType.equals("IPINADS"))
		{
			valPairFormatTranslator = this.getSnmpInadsAlarmValuePairFormatTranslator();
		}
		else if (sourceType.equals("LOG"))
		{
			valPairFormatTranslator = this.getSyslogValuePairFormatTranslator();
		}
		
		// Null here means the source type is unknown; translateFormat turns that into an
		// exception.
		return valPairFormatTranslator;
	}
	/******************** End Accessors/Mutators **************************/
	
	/**
	 * @see com.jaltatia.spirit.eventprocessor.formattranslator.EventFormatTranslatorIface#translateFormat(com.jaltatia.spirit.datatransport.common.TransportableMessage)
	 */
	@Override
	public ReformattedEventIface translateFormat(final TransportableMessage msg) throws EventFormatTranslationException, MessageFormatException
	{
		// The source type is read from the message's "SourceType" field and chooses which
		// translator runs.
		String sourceType = MessagingUtils.getTypedField(msg, "SourceType", String.class);
		
		ValuePairFormatTranslatorIface valPairFormatTranslator = this.getConcreteFormatTranslator(sourceType);
		
		if (valPairFormatTranslator != null)
		{
			return valPairFormatTranslator.translateFormat(msg);
		}
		else
		{
		  // The exception text carries the unknown source type so it shows in logs; it also gets a
		  // localized error code with the same value.
		  EventFormatTranslationException fme = new EventFormatTranslationException(
		                                          MSG_FMT_ERR_UNKNOWN_SRC_TYPE_PREFIX+sourceType);
		  fme.setLocalizedEPErrorCode(EPLoggingCode.EP_UNKOWN_SOURCE_TYPE, sourceType);
			throw fme;
		}
	}

	/**
	 * Gets the syslog value pair format translator.
	 * 
	 * @return the syslog value pair format translator
	 */
	private SyslogValuePairFormatTranslator getSyslogValuePairFormatTranslator()
	{
		return this.syslogValuePairFormatTranslator;
	}

	/**
	 * Gets the snmp alarm value pair format translator.
	 * 
	 * @return the snmp alarm value pair format translator
	 */
	private SnmpAlarmValuePairFormatTranslator getSnmpAlarmValuePairFormatTranslator()
	{
		return this.snmpAlarmValuePairFormatTranslator;
	}

	/**
	 * Gets the snmp inads alarm value pair format translator.
	 * 
	 * @return the snmp inads alarm value pair format translator
	 */
	private SnmpInadsAlarmValuePairFormatTranslator getSnmpInadsAlarmValuePairFormatTranslator()
	{
		return this.snmpInadsAlarmValuePairFormatTranslator;
	}

}
