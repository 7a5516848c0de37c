/*
 * Supplies the non-secure authentication handler. Each request carries an Authorization header of
 * the form SessionId followed by the session id, and bodies and output streams pass through
 * unchanged. Responses go to the plain JSON and stream handlers, and no extra Accept values are
 * added.
 */
package com.obsatro.navcloud.client.security;

import com.google.gson.Gson;
import com.obsatro.navcloud.client.JsonResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler.StreamCallback;
import com.obsatro.navcloud.client.http.HttpClient;
import com.obsatro.navcloud.client.http.HttpClient$ClientParameters;

import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class to handle non secure authentication.
 *
 */
class PlainAuthenticationHandler extends AuthenticationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlainAuthenticationHandler.class);

    private static final String AUTHORIZATION_TYPE = "SessionId";

    /**
     * Constructor.
     *
     * @param sessionId
     *          Session identifier.
     */
    PlainAuthenticationHandler(final String sessionId) {
        // Passes false where SecureAuthenticationHandler passes true.
        super(false, sessionId);
        LOGGER.debug("Initializing plain handler for handling the calls");
    }

    @Override
    public HttpClient$ClientParameters processRequest(byte[] requestBody, final String method, final URI uri,
            final String acceptType) {

        final Map<String, String> headers = new HashMap<String, String>();

        // Content-Type is set only when there is a body; the body itself is sent exactly as given,
        // and method and uri are not used.
        if (requestBody != null) {
            headers.put("Content-Type", getContentType(acceptType));
        }

        // For session id abc, the header value is "SessionId abc".
        final String authValue = AUTHORIZATION_TYPE + " " + getSessionId();
        headers.put("Authorization", authValue);

        return new HttpClient$ClientParameters(headers, requestBody);
    }

    /**
     * This overload always sets Content-Type, even though it has no body.
     */
    @Override
    public Map<String, String> processRequest(final String method, final URI uri, final String acceptType) {

        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", getContentType(acceptType));

        final String authValue = AUTHORIZATION_TYPE + " " + getSessionId();
        headers.put("Authorization", authValue);

        return headers;
    }

    @Override
    public List<String> getExtraAcceptHeaderValues() {
        // A fresh, empty, mutable list on every call.
        return new ArrayList<String>();
    }

    @Override
    public JsonResponseHandler getResponseHandler(final Gson gson) {
        return new JsonResponseHandler(gson);
    }

    @Override
    public StreamResponseHandler getResponseHandler(final Gson gson, final StreamCallback callback) {
        return new StreamResponseHandler(gson, callback);
    }

    @Override
    public OutputStream convertOutputStream(final OutputStream outputStream) {
        return outputStream;
    }

    /**
     * Falls back to HttpClient.JSON when the caller gives no accept type.
     */
    private String getContentType(final String acceptType) {
        return acceptType == null ? HttpClient.JSON : acceptType;
    }
}
