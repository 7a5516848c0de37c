package com.obsatro.navcloud.common;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Factory class for creating HttpsURLConnections
 */
public class HttpsURLConnectionFactory extends HttpURLConnectionFactory {
	private final SSLSocketFactory socketFactory;

	/**
	 * Creates a Factory with the specified SocketFactory. The SocketFactory must be non-null.
	 */
	public HttpsURLConnectionFactory(SSLSocketFactory socketFactory) {
		// Fails at construction rather than on the first connection.
		if (socketFactory == null) {
			throw new NullPointerException("SocketFactory cannot be null");
		}

		this.socketFactory = socketFactory;
	}

	/**
	 * Checks whether the given URL is secure or not, denoted by protocol.
	 * @param url The URL to check.
	 * @return True if the URL is secure, otherwise false.
	 */
	public static boolean isSecure(URL url) {
		String urlProtocol = url.getProtocol();
		// Locale.ROOT keeps the lower-casing independent of the default locale, so "HTTPS" always
		// matches.
		return (urlProtocol != null && "https".equals(urlProtocol.toLowerCase(Locale.ROOT)));
	}

	@Override
	public HttpsURLConnection createConnection(URL url) throws IOException {
		// Ensures eligibility
		if (!isSecure(url)) {
			// Checked before opening, so a plain http URL is rejected here instead of failing the
			// HttpsURLConnection cast below.
			throw new IllegalArgumentException("URL must be secure");
		}

		// The socket factory is set on this connection only, leaving the JVM default untouched,
		// and must be set before the connection is made.
		HttpsURLConnection connection = (HttpsURLConnection)super.createConnection(url);

		// Sets SSL specifics of this client
		connection.setSSLSocketFactory(socketFactory);

		return connection;
	}
}
