package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.eventprocessor.processingmechanism.AnyAlarmMsg;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ExpressionConverter;
import com.jaltatia.spirit.eventprocessor.processingmechanism.Regex;
import com.jaltatia.spirit.util.Contract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl.JexlContext;

/******************************************************************************
 * A generic reformatted event used by translators for event sources whose
 * formatting is based on name-value pairs (hence the name).
 *  
 * <p>
 * The jexl context additionally holds the regex helper under
 * {@link TranslatedContentNames#REGEX_NAME} and an any-alarm-message lookup
 * under {@link TranslatedContentNames#ANY_INADS_ALARM_MSG_TOKEN}.
 * TransportableMessage is a passed in reference so its mutable content
 * is not copied.
 * </p>
 *
 * <p>All mappings have case sensitive keys.</p>
 ******************************************************************************/
public class ValuePairFormattedEvent implements ReformattedEventIface
{
	/**
	 * One shared helper instance is placed in every event's context.
	 */
	private static final Regex REGEX = new Regex();
	
	/**
	 * Maps normalized name to its value.
	 */
	private final Map<String,Object> nameValuePairs;

	/** The source message this event was built from */
	private final TransportableMessage msg;
	
	/** For convenience */
	private final UnmodifiableJexlContext unmodJexlContext;
	
	/******************* End Data Members *********************************/

	
	/****************** Begin Ctors ***************************************/
	/**
	 * Note: mutable data structures in <code>msg</code> are not deep-copied!
	 * 
	 * @param nameValuePairs Never null.
	 * @param msg Never null.
	 */
	public ValuePairFormattedEvent(final Map<String,Object> nameValuePairs,
						final TransportableMessage msg)
		{
		super();
		Contract.requireNotNull(nameValuePairs);
		Contract.requireNotNull(msg);
		// Only wraps the caller's map, not a copy, so changes the caller later makes to it show
		// through getReformattedEvent.
		this.nameValuePairs = Collections.unmodifiableMap(nameValuePairs);
		this.msg = msg;
		unmodJexlContext = makeContext(this.nameValuePairs);
		}

	/**
	 * Builds the expression context from the normalized map; the resulting context has its own
	 * copy of the map, unlike nameValuePairs.
	 */
	static UnmodifiableJexlContext makeContext(final Map<String,Object> normMap)
		{
		// Keys are converted to identifiers usable in expressions
		final Map<String,Object> contextMap = new HashMap<String, Object>(normMap.size());
		final Set<Map.Entry<String, Object>> valueMapEntries = normMap.entrySet();
		for (final Map.Entry<String, Object> entry : valueMapEntries)
			{
			final String key = entry.getKey();
			// Converted keys are put into a plain HashMap, so two source keys that convert to the
			// same identifier leave only the later one.
			final String fixedKey = ExpressionConverter.convertIdentifier(key, true);
			contextMap.put(fixedKey, entry.getValue());
			}
		// These reserved entries are put after the translated fields, so they replace any field
		// that converts to the same key.
		contextMap.put(TranslatedContentNames.REGEX_NAME,REGEX);
		// AnyAlarmMsg gets this working map, not the final unmodifiable copy, so it sees the
		// entries as they stand when it is built.
		contextMap.put(TranslatedContentNames.ANY_INADS_ALARM_MSG_TOKEN, new AnyAlarmMsg(contextMap));
		final UnmodifiableJexlContext jc = new UnmodifiableJexlContext(contextMap);
		return jc;
		}
	
	/****************** End Ctors ***************************************/


	/****************** Begin Accessor Methods ***************************************/
	/**
	 * Map of the fields for the event represented by this instance.
	 * The returned map is unmodifiable.
	 * 
	 * @see com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface#getReformattedEvent()
	 */
	@Override
	public Map<String,Object> getReformattedEvent()
		{
		return nameValuePairs;
		}
	
	@Override
	public String toString()
		{
		final StringBuilder sb = new StringBuilder();
		sb.append("ValuePairFormattedEvent.nameValuePairs=");
		int i=0;
		final Set<Map.Entry<String, Object>> entrySet = nameValuePairs.entrySet();
		for (final Map.Entry<String, Object> entry : entrySet)
			{
			final Object valueObject = entry.getValue();
			final String value;
			// Null values are shown as "null" so one missing value does not stop the whole dump.
			if (valueObject == null) value = "null";
			else value = valueObject.toString();
			// Separators go only between entries, e.g. "{a,1}, {b,2}"; an empty map leaves just
			// the prefix.
			if (i > 0) sb.append(", ");
			sb.append('{').append(entry.getKey()).append(',').append(value).append('}');
			i++;
			}
		return sb.toString();
		}
	
	/**
	 * @return The source message for this form of content.
	 */
	@Override
	public TransportableMessage getSource()
		{
		return msg;
		
		}

	@Override
	public JexlContext getJexlContext()
		{
		return unmodJexlContext;
		}
		
	
	/****************** End Accessor Methods ***************************************/
}
