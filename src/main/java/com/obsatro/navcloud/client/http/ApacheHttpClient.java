/*
 * Performs one REST call per invocation over a freshly built Apache client. It checks its
 * arguments and builds a GET, PUT or POST with JSON and text Accept values. It then applies the
 * caller's headers and lets the authentication handler add headers and possibly replace the body
 * before sending. The response and its raw content stream go to the handler chosen from the
 * callback. The client is closed once the returned future completes, or at once if sending fails.
 */
package com.obsatro.navcloud.client.http;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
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
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * {@link HttpClient} that talks HTTP through Apache's client. It sends the same headers and bodies
 * as {@link HttpURLConnectionClient}.
 */
public class ApacheHttpClient extends HttpClient$BaseHttpClient {

    public ApacheHttpClient(final RestClientContext context, final AuthenticationHandler authenticationHandler) {
        super(context, authenticationHandler);
    }

    @Override
    public <T> ListenableFuture<T> makeRestCall(final StreamResponseHandler.StreamCallback callback, final URL url,
            final RestClient$HttpMethod method, final long timeoutMillis, final Object requestInstance,
            final InputStream inputStream, final Map<String, String> customHeaders) {
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(method);
        // The upper bound lets the timeout be cast to int for the socket timeout below without
        // overflow; 0 passes through as Apache's value for no socket timeout.
        Preconditions.checkArgument(0 <= timeoutMillis && timeoutMillis <= Integer.MAX_VALUE,
                "Timeout must be between 0 and " + Integer.MAX_VALUE + " (inclusive).");
        final URI uri;
        try {
            uri = url.toURI();
        } catch (final URISyntaxException e) {
            throw new IllegalArgumentException("URL for connection is not valid: " + url, e);
        }
        final HttpRequestBase request = createRequest(method, uri);
        request.setConfig(RequestConfig.custom().setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS)
                .setSocketTimeout((int) timeoutMillis).build());
        // Content compression is disabled on the client below, so gzip is requested here by hand
        // and the response content reaches the handler as the server sent it.
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("Accept", JSON);
        request.addHeader("Accept", TEXT);
        if (authenticationHandler != null) {
            for (final String value : authenticationHandler.getExtraAcceptHeaderValues()) {
                request.addHeader("Accept", value);
            }
        }
        // setHeader replaces every earlier header of the same name, so a custom Accept entry drops
        // all Accept values added above.
        if (customHeaders != null) {
            for (final Map.Entry<String, String> header : customHeaders.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        // A handler without a session id leaves the request as built; only its extra Accept values
        // are used.
        final boolean authenticated = authenticationHandler != null && authenticationHandler.getSessionId() != null;
        if (inputStream != null) {
            if (authenticated) {
                // For a streamed body only headers can be added, since the stream is sent as is;
                // the content type passed is whatever a custom header set, or null.
                for (final Map.Entry<String, String> header : authenticationHandler.processRequest(method.name(), uri,
                        headerValue(request, "Content-Type")).entrySet()) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
            setEntity(request, new InputStreamEntity(inputStream));
        } else {
            byte[] body = null;
            if (requestInstance != null) {
                // The JSON Content-Type is set before the handler runs so that the handler is
                // given it; a custom Content-Type is overwritten here.
                body = context.getGson().toJson(requestInstance).getBytes(Charsets.UTF_8);
                request.setHeader("Content-Type", JSON);
            }
            if (authenticated) {
                final HttpClient$ClientParameters parameters = authenticationHandler.processRequest(body, method.name(), uri,
                        headerValue(request, "Content-Type"));
                for (final Map.Entry<String, String> header : parameters.getHeaders().entrySet()) {
                    request.setHeader(header.getKey(), header.getValue());
                }
                // The handler's body replaces the JSON bytes and may differ from them; a null
                // result sends no entity.
                body = parameters.getBody();
            }
            if (body != null) {
                setEntity(request, new ByteArrayEntity(body));
            }
        }
        // Each call builds its own client, so no connections are shared between calls, and the
        // client has to be closed on every path.
        final HttpClientBuilder builder = HttpClientBuilder.create().disableContentCompression();
        if (context.getSSLContext() != null) {
            builder.setSSLContext(context.getSSLContext());
        }
        final CloseableHttpClient client = builder.build();
        try {
            final CloseableHttpResponse response = client.execute(request);
            final ResponseHandler responseHandler = getResponseHandler(callback);
            // The content stream is handed over open; the client is closed only after the
            // handler's future completes, so the stream stays readable while it is processed.
            final InputStream content = response.getEntity() == null ? null : response.getEntity().getContent();
            @SuppressWarnings("unchecked")
            final ListenableFuture<T> result = responseHandler.processResponse(response, content);
            // The client is closed once the answer has been handled.
            result.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.close();
                    } catch (final IOException e) {
                        // nothing is left to do with the connection
                    }
                }
            }, context.getExecutorService());
            return result;
        } catch (final SocketTimeoutException e) {
            // This catch must stay before the IOException one, since SocketTimeoutException is an
            // IOException and would otherwise be reported as a plain connection error.
            closeQuietly(client);
            throw NavCloudCommunicationException.withCause(new NavCloudConnectionTimeoutException(url), e);
        } catch (final IOException e) {
            closeQuietly(client);
            throw NavCloudCommunicationException.withCause(new NavCloudConnectionException("Error making REST call: " + url), e);
        } catch (final RuntimeException e) {
            // Runtime failures, including ones from the response handler, still close the client
            // before they propagate.
            closeQuietly(client);
            throw e;
        }
    }

    private static void closeQuietly(final CloseableHttpClient client) {
        try {
            client.close();
        } catch (final IOException e) {
            // nothing is left to do with the connection
        }
    }

    private static HttpRequestBase createRequest(final RestClient$HttpMethod method, final URI uri) {
        // Any method other than PUT or POST is sent as a GET.
        switch (method) {
        case PUT:
            return new HttpPut(uri);
        case POST:
            return new HttpPost(uri);
        default:
            return new HttpGet(uri);
        }
    }

    private static void setEntity(final HttpRequestBase request, final org.apache.http.HttpEntity entity) {
        // Only PUT and POST carry a body, as with HttpURLConnection.
        if (request instanceof HttpEntityEnclosingRequestBase) {
            ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
        }
    }

    private static String headerValue(final HttpRequestBase request, final String name) {
        // Returns only the first value, or null when the header is absent; that null reaches the
        // handler as the content type.
        return request.getFirstHeader(name) == null ? null : request.getFirstHeader(name).getValue();
    }
}
