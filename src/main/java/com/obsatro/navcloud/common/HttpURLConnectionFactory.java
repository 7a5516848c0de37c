package com.obsatro.navcloud.common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Factory class for creating HttpURLConnections
 */
public class HttpURLConnectionFactory {
	/**
	 * Shared instance for plain connections; the protected constructor lets subclasses such as the
	 * HTTPS factory extend it.
	 */
	public static final HttpURLConnectionFactory INSTANCE = new HttpURLConnectionFactory();

	protected HttpURLConnectionFactory() {
	}

	/**
	 * Creates and returns an HttpURLConnection instance based on the given {@link URL}.
	 * @return The opened connection.
	 */
	public HttpURLConnection createConnection(URL url) throws IOException {
		// A URL whose connection is not an HttpURLConnection, such as file:, fails here with
		// ClassCastException.
		return (HttpURLConnection)url.openConnection();
	}
}
