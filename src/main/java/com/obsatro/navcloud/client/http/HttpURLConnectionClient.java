/*
 * Sends REST calls over java.net HttpURLConnection. makeRestCall picks a response handler, opens a
 * connection from the context's factory, sets the method, timeouts and headers, writes a JSON body
 * or a raw stream, and hands the connection to the handler, which returns the future result. When
 * the authentication handler has a session id, the body goes through issueAuthenticatedRequest, so
 * the handler can add headers and transform the body or wrap the output stream first. All headers
 * must be set before the output stream is opened, because opening it connects. The connection is
 * disconnected after the future completes, or at once if sending fails.
 */
package com.obsatro.navcloud.client.http;

import lombok.SneakyThrows;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteSink;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudConnectionException;
import com.obsatro.navcloud.client.NavCloudConnectionTimeoutException;
import com.obsatro.navcloud.client.ResponseHandler;
import com.obsatro.navcloud.client.RestClient$HttpMethod;
import com.obsatro.navcloud.client.RestClientContext;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.client.security.AuthenticationHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link HttpClient} implementation based on {@link HttpURLConnection}.
 */
public class HttpURLConnectionClient
    extends HttpClient$BaseHttpClient {

    private static final Logger logger = LoggerFactory
        .getLogger(HttpURLConnectionClient.class);

    public HttpURLConnectionClient(RestClientContext context,
        AuthenticationHandler authenticationHandler) {

        super(context, authenticationHandler);
    }

    @Override
    public <T> ListenableFuture<T> makeRestCall(final StreamResponseHandler.StreamCallback callback, URL url,
        RestClient$HttpMethod method,
        long timeoutMillis,
        Object requestInstance,
        InputStream inputStream,
        Map<String, String> customHeaders) {
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(method);
        // Chosen before connecting. An authentication handler supplies its own handler; without
        // one, a non-null callback selects streaming and a null callback selects JSON.
        final ResponseHandler responseHandler = getResponseHandler(callback);
        try {
            final HttpURLConnection connection = context
                .getUrlConnectionFactory().createConnection(url);
            // Set before prepareUrlConnection, so a custom Accept-Encoding header overwrites this
            // value.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            try {
                prepareUrlConnection(connection, method, customHeaders, timeoutMillis);
                if (inputStream != null) {
                    // The authenticated path needs a session id, not just a handler; with a
                    // handler but no session id the stream is copied unchanged.
                    if (authenticationHandler != null && authenticationHandler.getSessionId() != null) {
                        this.issueAuthenticatedRequest(connection, inputStream);
                    } else {
                        this.issueRequest(connection, inputStream);
                    }
                } else {
                    // With neither a request instance nor a stream, the body stays null and
                    // issueRequest writes nothing.
                    byte[] requestBody = null;
                    if (requestInstance != null) {
                        requestBody = marshalRequestBody(connection, requestInstance);
                    }
                    if (authenticationHandler != null && authenticationHandler.getSessionId() != null) {
                        this.issueAuthenticatedRequest(connection, requestBody);
                    } else {
                        this.issueRequest(connection, requestBody);
                    }
                }
                final ListenableFuture<T> response = responseHandler.processResponse(connection);
                // disconnect once the response has been handled
                response.addListener(new Runnable() {
                    @Override
                    public void run() {
                        connection.disconnect();
                    }
                }, context.getExecutorService());
                return response;
            } catch (IOException | RuntimeException e) {
                // Before a future exists, nothing else would release the connection. The exception
                // is rethrown unchanged, so runtime exceptions such as the timeout range check
                // reach the caller as they are.
                connection.disconnect();
                throw e;
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of IOException and is caught first. Both cases
            // become a NavCloudCommunicationException that keeps the original as its cause.
            throw NavCloudCommunicationException.withCause(new NavCloudConnectionTimeoutException(
                url), e);
        } catch (IOException e) {
            throw NavCloudCommunicationException.withCause(new NavCloudConnectionException(
                "Error making REST call: " + url), e);
        }
    }

    /**
     * Sets up the {@link HttpURLConnection} object for the REST call.
     *
     * @param connection
     *            URL connection object - the one to be set up.
     * @param method
     *            HTTP method.
     * @param customHeaders
     *            the request's custom HTTP headers.
     * @param readTimeoutMillis
     *            Timeout in milliseconds for the read operation.
     */
    private void prepareUrlConnection(HttpURLConnection connection, RestClient$HttpMethod method,
        Map<String, String> customHeaders,
        long readTimeoutMillis) {

        // The int cast below is lossless only inside this range; for example, 60000 stays 60000. A
        // value of 0 means no read timeout, which the streaming call uses for endless streams.
        Preconditions.checkArgument(0 <= readTimeoutMillis && readTimeoutMillis <= Integer.MAX_VALUE,
            "Timeout must be between 0 and " + Integer.MAX_VALUE + " (inclusive).");

        try {
            // method.name() must be a verb that HttpURLConnection accepts, otherwise the
            // ProtocolException is rethrown as an IllegalArgumentException.
            connection.setRequestMethod(method.name());
        } catch (ProtocolException e) {
            throw new IllegalArgumentException("Cannot use " + method + " on URL request.", e);
        }

        // Only PUT and POST mark the connection for output. Input is always enabled so the
        // response can be read.
        boolean doOutput = false;
        switch (method) {
        case PUT:
        case POST:
            doOutput = true;
            break;
        default:
            break;
        }
        connection.setDoOutput(doOutput);
        connection.setDoInput(true);

        // do not use caches
        connection.setUseCaches(false);
        connection.setAllowUserInteraction(false);
        // The connect timeout is fixed at 60 seconds; only the read timeout comes from the caller.
        connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout((int) readTimeoutMillis);

        // Accept values are added before the custom headers, so a custom Accept header overwrites
        // all of them.
        addAcceptHeaderValue(connection);

        // add custom HTTP headers
        if (customHeaders != null) {
            for (Map.Entry<String, String> eachHeader : customHeaders.entrySet()) {
                connection.setRequestProperty(eachHeader.getKey(), eachHeader.getValue());
            }
        }
    }

    /**
     * Gets the body of the connection request.
     *
     * @param connection
     *            HTTP request to add the body to
     * @param requestBuilder
     *            Builder to create body
     * @return Byte array to write to the output stream.
     */
    private byte[] marshalRequestBody(HttpURLConnection connection, Object requestBuilder) {
        // Serialized with the context Gson and encoded as UTF-8. Content-Type is set here because
        // issueAuthenticatedRequest later reads it and passes it to the handler.
        String requestBody = this.context.getGson().toJson(requestBuilder);
        logger.debug("Sending request body:\n{}", requestBody);
        connection.setRequestProperty("Content-Type", JSON);
        return requestBody.getBytes(Charsets.UTF_8);
    }

    /**
     * Writes the given request body to the given HTTP connection. <br>
     * Creates the {@link OutputStream} for the given connection and writes the given request
     * body to the stream.
     *
     * @param requestBody
     *            bytes to send; nothing is written if null.
     */
    @SneakyThrows
    public void issueRequest(final HttpURLConnection connection, final byte[] requestBody) {
        // @SneakyThrows lets the IOException from write escape without a throws clause, and
        // makeRestCall's catch clauses still match it by its runtime type.
        if (requestBody != null) {
            // ByteSink.write opens the connection's output stream, writes every byte and closes
            // the stream.
            new ByteSink() {
                @Override
                public OutputStream openStream() throws IOException {
                    return connection.getOutputStream();
                }
            }.write(requestBody);
        }
    }

    public void issueRequest(final HttpURLConnection connection, final InputStream inputStream)
        throws IOException {
        // A length of -1 asks for the default chunk size, so the body streams without a known
        // length. This call must come before getOutputStream.
        connection.setChunkedStreamingMode(-1);
        final Closer closer = Closer.create();
        try {
            // Only the connection's output stream is registered, so it is closed here while the
            // caller keeps ownership of inputStream.
            ByteStreams.copy(inputStream, closer.register(connection.getOutputStream()));
        } finally {
            closer.close();
        }
    }

    protected void addAcceptHeaderValue(HttpURLConnection connection) {
        // addRequestProperty appends rather than replaces, so the header carries JSON, then plain
        // text, then any values the authentication handler adds.
        connection.addRequestProperty("Accept", JSON);
        connection.addRequestProperty("Accept", TEXT);
        if (authenticationHandler != null) {
            for (String eachValue : authenticationHandler.getExtraAcceptHeaderValues()) {
                connection.addRequestProperty("Accept", eachValue);
            }
        }
    }

    /**
     * Each provider can manipulate the request differently for secure authentication. It may add
     * special headers, perform some encryption on the body, etc.
     */
    public void issueAuthenticatedRequest(HttpURLConnection connection, byte[] requestBody) {
        // PROTOCOL: gather up request parameters to give to the handler.
        URL url = connection.getURL();
        // URI conversion fails for URLs containing characters a URI does not allow. The resulting
        // IllegalArgumentException is a runtime exception, so makeRestCall disconnects and
        // rethrows it.
        URI uri;
        try {
            uri = url.toURI();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("URL for connection is not valid: " + url, e);
        }
        // The handler receives the marshalled body, the method, the URI and the Content-Type. It
        // returns headers plus the body actually sent, which may differ from requestBody.
        HttpClient$ClientParameters clientParams = authenticationHandler.processRequest(requestBody,
            connection.getRequestMethod(), uri, connection.getRequestProperty(("Content-Type")));

        // PROTOCOL: the request properties for the connection object may get
        // additional headers from the provider's secure protocol. Add those.
        Map<String, String> headers = clientParams.getHeaders();
        for (Map.Entry<String, String> eachHeader : headers.entrySet()) {
            connection.setRequestProperty(eachHeader.getKey(), eachHeader.getValue());
        }
        // A null body from the handler means nothing is written.
        issueRequest(connection, clientParams.getBody());
    }

    public void issueAuthenticatedRequest(HttpURLConnection connection, InputStream inputStream)
        throws IOException {
        URL url = connection.getURL();
        URI uri;
        try {
            uri = url.toURI();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("URL for connection is not valid: " + url, e);
        }
        // Here the handler sees only the method, URI and Content-Type, because the body is not
        // available up front. The body is transformed while streaming, through
        // convertOutputStream.
        final Map<String, String> headers = authenticationHandler.processRequest(
            connection.getRequestMethod(),
            uri,
            connection.getRequestProperty(("Content-Type")));

        // Chunked mode and the handler's headers must both be set before getOutputStream below
        // opens the connection.
        connection.setChunkedStreamingMode(-1);

        for (Map.Entry<String, String> eachHeader : headers.entrySet()) {
            connection.setRequestProperty(eachHeader.getKey(), eachHeader.getValue());
        }
        final Closer closer = Closer.create();
        try {
            // The Closer closes the stream returned by convertOutputStream; inputStream is left
            // open for the caller.
            final OutputStream output = closer.register(authenticationHandler.convertOutputStream(
                connection.getOutputStream()));
            ByteStreams.copy(inputStream, output);
        } finally {
            closer.close();
        }
    }
}
