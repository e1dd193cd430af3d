package com.jaltatia.spirit.agent.alarming.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Builds the URIs that name SNMP destinations, such as snmpv2://community@host:port.
 */
public class URIUtils {

	private URIUtils() {
	}

	/**
	 * Builds scheme://community@host:port; the community goes in the user-info part.
	 *
	 * @throws IllegalArgumentException when the parts do not make a valid URI
	 */
	public static URI buildURI(String scheme, String host, String community, int port) {
		try {
			return new URI(scheme, community, host, port, null, null, null);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
