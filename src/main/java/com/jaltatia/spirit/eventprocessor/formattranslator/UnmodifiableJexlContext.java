package com.jaltatia.spirit.eventprocessor.formattranslator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jexl.JexlContext;

/*******************************************************************
 * Implements JexlContext that, once created cannot be changed, i.e. read-only.
 *******************************************************************/
public class UnmodifiableJexlContext implements JexlContext
	{
		/** Never null */
		private final Map<String, Object> contextMap;

		/**
		 * Creates context from copy of passed content.
		 **/
		@SuppressWarnings("unchecked")
		public UnmodifiableJexlContext(Map<String, Object> contextMap)
			{
				// The map is copied before being wrapped, so later changes to the caller's map do
				// not show through; only the map is copied, not the values it holds.
				this.contextMap = Collections.unmodifiableMap(new HashMap<String, Object>(contextMap));
			}
		
		@SuppressWarnings("rawtypes")
		public Map getVars()
			{
				// The returned map is unmodifiable; callers that try to put into it get
				// UnsupportedOperationException.
				return contextMap;
			}

		public void setVars(@SuppressWarnings("rawtypes") Map vars)
			{
				// Always throws, so the variables stay fixed for the life of the context.
				throw new UnsupportedOperationException("This jexl context is unmodifiable.");
			}
	}
