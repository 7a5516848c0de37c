package com.obsatro.navcloud.client.security;

import com.google.gson.Gson;
import com.obsatro.navcloud.client.JsonResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.client.http.HttpClient$ClientParameters;

import java.io.OutputStream;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Adds a session's authentication to requests and reads its answers. A plain handler sends the
 * session id; a secure one signs every request and encrypts the bodies; a semi-secure one, used
 * while a secure session is created, only reads encrypted answers.
 */
public abstract class AuthenticationHandler {

    private final boolean secure;

    private final String sessionId;

    AuthenticationHandler(final boolean secure, final String sessionId) {
        this.secure = secure;
        this.sessionId = sessionId;
    }

    public static AuthenticationHandler plain(final String sessionId) {
        return new PlainAuthenticationHandler(sessionId);
    }

    /**
     * The keys are handed on in this order; the handler pairs them up for its frame factory.
     */
    public static AuthenticationHandler semi(final SecretKey macKey, final SecretKey encryptionKey) {
        return new SemiAuthenticationHandler(macKey, encryptionKey);
    }

    public static AuthenticationHandler secure(final String sessionId, final SecretKey macKey, final SecretKey encryptionKey,
            final Date sessionCreationTime) {
        return new SecureAuthenticationHandler(sessionId, macKey, encryptionKey, sessionCreationTime);
    }

    public boolean isSecure() {
        return secure;
    }

    /**
     * @return the session id; null while no session exists.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param requestBody the body to send, or null.
     * @param contentType the content type of the body, or null.
     * @return the headers to add and the body to send instead.
     */
    public abstract HttpClient$ClientParameters processRequest(byte[] requestBody, String method, URI uri, String contentType);

    /**
     * For requests whose body is streamed through {@link #convertOutputStream(OutputStream)}.
     *
     * @return the headers to add.
     */
    public abstract Map<String, String> processRequest(String method, URI uri, String contentType);

    /**
     * @return the content types this handler reads besides JSON and text.
     */
    public abstract List<String> getExtraAcceptHeaderValues();

    public abstract JsonResponseHandler getResponseHandler(Gson gson);

    public abstract StreamResponseHandler getResponseHandler(Gson gson, StreamResponseHandler.StreamCallback callback);

    /**
     * @return the stream to write a streamed body to.
     */
    public abstract OutputStream convertOutputStream(OutputStream outputStream);
}
