package com.jaltatia.spirit.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Properties of the SPIRIT agent's configuration, with look-ups of all the
 * values whose keys start with a common prefix (for example
 * <code>SPIRIT.component1</code>, <code>SPIRIT.component2</code>, ...).
 */
public class SPIRITProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public SPIRITProperties() {
		super();
	}

	/**
	 * Returns the values of the keys that start with the prefix, ordered by
	 * key (string order, so "SPIRIT.component10" comes before
	 * "SPIRIT.component2").
	 * @param prefix the start of the keys
	 * @return the values, empty when no key matches
	 */
	public List getListOfProperties(String prefix) {
		List result = new ArrayList();
		Iterator iter = getSortedEntriesWithStartPrefix(prefix).values().iterator();
		while (iter.hasNext()) {
			result.add(iter.next());
		}
		return result;
	}

	/**
	 * Returns the values of the keys that start with the prefix, ordered by key.
	 * @param prefix the start of the keys
	 * @return the values, empty when no key matches
	 */
	public List getValueListForKeysStartPrefix(String prefix) {
		return getListOfProperties(prefix);
	}

	/**
	 * Returns the keys that start with the prefix with their values.
	 * @param prefix the start of the keys
	 * @return a new properties object, empty when no key matches
	 */
	public SPIRITProperties getPropertiesWithStartPrefix(String prefix) {
		SPIRITProperties result = new SPIRITProperties();
		// The result is a Hashtable, so the key order of the TreeMap is not kept.
		result.putAll(getSortedEntriesWithStartPrefix(prefix));
		return result;
	}

	/**
	 * Loads the properties from the Java XML properties format.
	 * @throws InvalidPropertiesFormatException if the input is not a valid
	 *             properties document
	 */
	public synchronized void loadFromXML(InputStream in) throws IOException,
			InvalidPropertiesFormatException {
		try {
			super.loadFromXML(in);
		} catch (java.util.InvalidPropertiesFormatException e) {
			// Rethrown as this package's subclass so callers can catch the type this method
			// declares, with the JDK exception kept as its cause.
			throw new InvalidPropertiesFormatException(e);
		}
	}

	/**
	 * Synchronized on this object, the same lock as the Hashtable methods, so puts cannot
	 * interleave with the scan of entrySet.
	 */
	private synchronized TreeMap getSortedEntriesWithStartPrefix(String prefix) {
		TreeMap sorted = new TreeMap();
		Iterator iter = entrySet().iterator();
		while (iter.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			// Non-String keys are skipped, which also keeps the TreeMap from comparing keys of
			// mixed types.
			if (entry.getKey() instanceof String
					&& ((String) entry.getKey()).startsWith(prefix)) {
				sorted.put(entry.getKey(), entry.getValue());
			}
		}
		return sorted;
	}
}
