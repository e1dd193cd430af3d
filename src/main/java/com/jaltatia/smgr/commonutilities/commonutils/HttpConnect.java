package com.jaltatia.smgr.commonutilities.commonutils;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens the connection of an HTTP(S) URL connection, so that connect and
 * handshake failures show before the caller writes its request.
 */
public final class HttpConnect {

	private HttpConnect() {
	}

	/**
	 * Connects with the timeouts set on the connection.
	 * @param conn the connection, not yet connected
	 * @throws IOException if the connection cannot be established
	 */
	public static void connect(HttpURLConnection conn) throws IOException {
		// Timeouts must be set on conn before this call, because connect uses whatever values are
		// set then.
		conn.connect();
	}
}
