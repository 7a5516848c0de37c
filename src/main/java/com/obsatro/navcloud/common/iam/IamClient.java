/*
 * Talks to an IAM server to log on with a password, to refresh a token, and to look up a user id
 * for an access token. Each public call URL-encodes its values, and the nested HTTP client sends
 * them. That client opens a fresh connection per attempt, adds Basic client credentials, and maps
 * the status code to a body or an exception. It retries up to three attempts with exponential
 * backoff. The injected parser then turns the body into a token or user id.
 */
package com.obsatro.navcloud.common.iam;

import com.obsatro.navcloud.common.HttpUrlConnectionSupport;
import com.obsatro.navcloud.common.HttpURLConnectionFactory;
import com.obsatro.navcloud.common.HttpsURLConnectionFactory;
import com.obsatro.navcloud.common.RetryableOperation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * Provides access to the IAM logon server. The IAM server authenticates the end user.
 * Methods called on this object may throw one of the exceptions
 * {@link com.obsatro.navcloud.common.iam.BadCredentialException} or
 * {@link com.obsatro.navcloud.common.iam.IamException}.
 */
public class IamClient {
	/**
	 * 15 seconds is 15000 ms, and it applies to each attempt separately, not to the whole retry
	 * sequence.
	 */
	static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = (int)TimeUnit.SECONDS.toMillis(15);

	static final int DEFAULT_READ_TIMEOUT_MILLIS = (int)TimeUnit.SECONDS.toMillis(15);
	private final URL serverAccessTokenUrl;
	private final URL serverTokenInfoUrl;
	private final IdentityProviderResponseParser responseParser;
	private IamHttpClient httpClient;

	private IamClient(URL serverAccessTokenUrl, URL serverTokenInfoUrl, String clientId,
			String clientSecret, Base64Encoder base64Encoder,
			IdentityProviderResponseParser responseParser,
			SSLSocketFactory sslSocketFactory) {
		this.serverAccessTokenUrl = serverAccessTokenUrl;
		this.serverTokenInfoUrl = serverTokenInfoUrl;
		this.responseParser = responseParser;

		// Only the token URL decides the scheme. The token-info URL is opened through the same
		// factory, so if the token URL is https and the info URL is not, the request ends in a
		// RuntimeException wrapping an IllegalArgumentException.
		httpClient = new IamHttpClient(clientId, clientSecret, base64Encoder, sslSocketFactory,
				HttpsURLConnectionFactory.isSecure(serverAccessTokenUrl));
	}

	/**
	 * Creates an {@link IamClient}. All parameters are required, except for the socket factory,
	 * which is only needed for secure endpoints.
	 */
	public static IamClient create(URL serverAccessTokenUrl, URL serverTokenInfoUrl,
			String clientId, String clientSecret, 	Base64Encoder base64Encoder,
			IdentityProviderResponseParser responseParser, SSLSocketFactory socketFactory) {
		return new IamClient(serverAccessTokenUrl, serverTokenInfoUrl, clientId, clientSecret,
				base64Encoder, responseParser, socketFactory);
	}

	/**
	 * Logs on to the IAM server and returns an {@link IamToken}.
	 * @throws BadCredentialException failed to logon with provided credentials
	 * @throws IamException IAM service error
	 */
	public IamToken logon(String username, String password) throws BadCredentialException, IamException {
		// Values are form-encoded, so a username "a b&c" is sent as "a+b%26c". A null value is
		// formatted as the text "null".
		String logonPayload = String.format("grant_type=password&username=%s&password=%s",
				encodeParameter(username), encodeParameter(password));
		String response = httpClient.retrieveResponse(serverAccessTokenUrl, "POST", logonPayload);
		return responseParser.getToken(response);
	}

	/**
	 * Although only MalformedURLException is declared, IamException and BadCredentialException can
	 * still reach the caller undeclared from retrieveResponse.
	 */
	public String getUserId(String accessToken) throws MalformedURLException {
		// The access token is appended after a literal "?", which assumes the base URL carries no
		// query string of its own.
		URL url = new URL(serverTokenInfoUrl.toString() + "?access_token="
				+ encodeParameter(accessToken));
		String response = httpClient.retrieveResponse(url, "GET", null);
		return responseParser.getUserId(response);
	}

	public IamToken refreshAccessToken(String refreshToken) throws BadCredentialException, IamException, IOException {
		String logonPayload = String.format("grant_type=refresh_token&refresh_token=%s",
				encodeParameter(refreshToken));
		String response = httpClient.retrieveResponse(serverAccessTokenUrl, "POST", logonPayload);
		return responseParser.getToken(response);
	}

	// URL-encodes a parameter value; null is kept so that it is formatted as "null"
	private static String encodeParameter(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Every Java platform must support UTF-8, so the catch below is not reached in
			// practice.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static class IamHttpClient {
		private static final int REFRESH_RETRY_BACKOFF_INTERVAL = 5000;

		private final String clientId;
		private final String clientSecret;
		private final Base64Encoder base64Encoder;
		final HttpURLConnectionFactory connectionFactory;

		public IamHttpClient(String clientId, String clientSecret, Base64Encoder base64Encoder,
				SSLSocketFactory sslSocketFactory, boolean urlIsSecure) {
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.base64Encoder = base64Encoder;

			// A socket factory is demanded only when the token URL is https; plain http uses the
			// shared default factory.
			if (urlIsSecure) {
				if (sslSocketFactory == null) {
					throw new IllegalArgumentException("A SSLSocketFactory must be passed for " +
							"secure endpoints");
				}

				connectionFactory = new HttpsURLConnectionFactory(sslSocketFactory);
			} else {
				connectionFactory = HttpURLConnectionFactory.INSTANCE;
			}
		}

		public String retrieveResponse(final URL url, final String method, final String payload) {
			RetryableOperation<String> operation = RetryableOperation.<String>create(
					new Callable<String>() {
						@Override
						public String call() throws BadCredentialException, IamException,
								IOException {
							String response = null;
							HttpURLConnection connection = null;
							OutputStream outputStream = null;
							try {
								connection = connectionFactory.createConnection(url);
								connection.setRequestMethod(method);

								// Output must be enabled before the body stream is requested. GET
								// calls pass a null payload and send no body.
								if (payload != null) {
									connection.setDoOutput(true);
								}

								connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
								connection.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
								// Headers are set before the output stream is opened, because
								// opening it connects and request properties can no longer be
								// changed.
								setHeaders(connection);

								if (payload != null) {
									outputStream = connection.getOutputStream();
									outputStream.write(payload.getBytes("UTF-8"));
								}

								int responseCode = HttpUrlConnectionSupport.retrieveResponseCode(connection);
								switch (responseCode) {
									case 200:
										response = urlConnectionToString(connection);
										break;
									// Both the 400 and 401 branches read the error stream for the
									// server's message. If that read fails, they still throw
									// BadCredentialException, just without the body. That
									// exception is not retried.
									case 400:
										try {
											String message = urlConnectionToString(connection, true);
											throw new BadCredentialException("Wrong credentials are provided: " + message);
										} catch (IOException ex) {
											throw new BadCredentialException("Wrong credentials are provided");
										}
									case 401:
										try {
											String message = urlConnectionToString(connection, true);
											throw new BadCredentialException("Access Denied: " + message);
										} catch (IOException ex) {
											throw new BadCredentialException("Access Denied. Cannot get message.");
										}
									// IamException carries the status code. Because its class is
									// on the retry list, 500, 503 and any other unexpected code
									// are retried.
									case 500:
									case 503:
										throw new IamException("Internal server error", responseCode);
									default:
										throw new IamException("Unexpected response received", responseCode);
								}
							} finally {
								// Disconnecting after every attempt means a retry never reuses a
								// half-used connection.
								if (connection != null) {
									connection.disconnect();
									if (outputStream != null) {
										outputStream.close();
									}
								}
							}

							return response;
						}
					}).withExponentialBackoff(REFRESH_RETRY_BACKOFF_INTERVAL);

			try {
				// Only exactly IamException and IOException are retried; subclasses such as
				// SocketTimeoutException end at once. With a 5000 ms base, attempt 1 runs
				// immediately. Attempt 2 sleeps (int)(1/2) = 0 ms. Attempt 3 sleeps (int)(3/2) =
				// 1, times 5000, so 5000 ms.
				return operation.retry(3, IamException.class, IOException.class);
			} catch (Exception lex) {
				// IAM, I/O and credential failures reach the caller unchanged, anything else is wrapped
				if (lex instanceof IamException || lex instanceof IOException
						|| lex instanceof BadCredentialException) {
					throw IamHttpClient.<RuntimeException>sneakyThrow(lex);
				}
				// Unchecked failures such as the IllegalArgumentException from the https factory
				// end up wrapped here.
				throw new RuntimeException(lex);
			}
		}

		final void setHeaders(HttpURLConnection connection)
				throws UnsupportedEncodingException {
			// The header value is "Basic " plus the Base64 of the UTF-8 bytes of
			// "clientId:clientSecret". For example, id "app" and secret "s3" encode "app:s3".
			connection.setRequestProperty("Authorization",
					String.format("Basic %s",
							base64Encoder.encode(String.format("%s:%s", clientId, clientSecret).getBytes("UTF-8"))));

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
		}

		protected String urlConnectionToString(HttpURLConnection urlConnection)
				throws IOException {
			return urlConnectionToString(urlConnection, false);
		}

		protected String urlConnectionToString(HttpURLConnection urlConnection, boolean forReadingErrorStream)
				throws IOException {
			BufferedReader bufferedReader = null;
			try {
				// The error stream can be null when the server sent no body. That case is turned
				// into an IOException, which the 400 and 401 branches catch.
				InputStream stream = forReadingErrorStream ? urlConnection.getErrorStream() : urlConnection.getInputStream();
				if (stream == null) {
					throw new IOException("No response body available");
				}
				bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				StringBuilder sb = new StringBuilder();

				String line;
				// readLine drops line terminators, so a body "{\n\"a\":1\n}" comes back as
				// "{\"a\":1}".
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}

				String result = sb.toString();
				return result;
			} finally {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			}
		}

		// Rethrows the throwable unchanged without declaring it
		@SuppressWarnings("unchecked")
		private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
			throw (E) thrown;
		}
	}
}
