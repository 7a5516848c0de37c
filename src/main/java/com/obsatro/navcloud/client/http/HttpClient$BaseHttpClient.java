/*
 * Shared base for HttpClient implementations that holds the client context and an optional
 * authentication handler. The callback-less makeRestCall forwards to the callback form with a null
 * callback, so subclasses only implement the callback form. getResponseHandler picks the handler
 * that turns a finished connection into a future. Subclasses read both fields directly when they
 * build requests.
 */
package com.obsatro.navcloud.client.http;

import com.google.common.util.concurrent.ListenableFuture;
import com.obsatro.navcloud.client.JsonResponseHandler;
import com.obsatro.navcloud.client.ResponseHandler;
import com.obsatro.navcloud.client.RestClient$HttpMethod;
import com.obsatro.navcloud.client.RestClientContext;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.client.security.AuthenticationHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public abstract class HttpClient$BaseHttpClient
    implements HttpClient {

    final RestClientContext context;
    /**
     * Null means requests are sent without authentication and responses are read by the plain
     * stream or JSON handlers.
     */
    final AuthenticationHandler authenticationHandler;

    HttpClient$BaseHttpClient(RestClientContext context, AuthenticationHandler authenticationHandler) {
        this.context = context;
        this.authenticationHandler = authenticationHandler;
    }

    @Override
    public <T> ListenableFuture<T> makeRestCall(URL url,
        RestClient$HttpMethod method,
        long timeoutMillis,
        Object requestInstance,
        InputStream inputStream,
        Map<String, String> customHeaders) {
        // A null callback makes getResponseHandler choose a non-streaming handler.
        return this.makeRestCall(null, url, method, timeoutMillis, requestInstance, inputStream,
            customHeaders);
    }

    /**
     * With an authentication handler, that handler supplies the response handler, with or without
     * the callback. Without one, a plain stream handler takes the callback, else a plain JSON
     * handler is used.
     */
    ResponseHandler getResponseHandler(final StreamResponseHandler.StreamCallback callback) {
        // All four handlers use the context's Gson, the same instance HttpURLConnectionClient uses
        // to marshal request bodies.
        if (authenticationHandler != null && callback != null) {
            return authenticationHandler.getResponseHandler(context.getGson(), callback);
        } else if (authenticationHandler != null) {
            return authenticationHandler.getResponseHandler(context.getGson());
        } else if (callback != null) {
            return new StreamResponseHandler(context.getGson(), callback);
        }
        return new JsonResponseHandler(context.getGson());
    }
}
