/*
 * Supplies the secure authentication handler: request bodies are encrypted into frames, every
 * request carries a MAC-based Authorization header, and responses and outgoing streams go through
 * frame-aware handlers. The constructor builds one FrameCryptoSupport.Factory and one
 * MacCalculator from the session keys, and every request, response and stream method below draws
 * its encoders, handlers or MAC headers from these two objects.
 */
package com.obsatro.navcloud.client.security;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.obsatro.navcloud.client.FrameResponseHandler;
import com.obsatro.navcloud.client.JsonResponseHandler;
import com.obsatro.navcloud.client.SecureStreamResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler.StreamCallback;
import com.obsatro.navcloud.client.http.HttpClient;
import com.obsatro.navcloud.client.http.HttpClient$ClientParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for encoding/decoding messages and adding mac headers to requests.
 *
 */
class SecureAuthenticationHandler extends AuthenticationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(SecureAuthenticationHandler.class);

    private FrameCryptoSupport.Factory frameCryptoFactory;
    private MacCalculator macCalculator;

    /**
     * Constructor.
     *
     * @param sessionId
     *          Session identifier.
     * @param macKey
     *          MAC key used to calculate the MAC on the HTTP layer and frame level.
     * @param cryptoKey
     *          crypto-key used to encode data.
     * @param creationDate
     *          creation date of the session (needed by the mac calculator).
     */
    SecureAuthenticationHandler(final String sessionId, final SecretKey macKey, final SecretKey cryptoKey,
            final Date creationDate) {
        super(true, sessionId);
        // The same MAC key feeds both the frame crypto factory and the HTTP-level MacCalculator.
        this.frameCryptoFactory = new FrameCryptoSupport.Factory(cryptoKey, macKey);
        // creationDate is the starting point for the seconds counter in every nonce the calculator
        // generates.
        this.macCalculator = new MacCalculator(macKey, creationDate);
        LOGGER.debug("Initializing secure handler for handling the calls");
    }

    /**
     * SneakyThrows lets the IOException below escape even though the signature declares no checked
     * exceptions.
     */
    @Override
    @SneakyThrows
    public HttpClient$ClientParameters processRequest(byte[] requestBody, final String method, final URI uri,
            final String acceptType) {

        final Map<String, String> headers = new HashMap<String, String>();
        if (requestBody != null) {
            try {
                // The body is encrypted before the MAC header is built, so the header's body hash
                // covers the encrypted bytes that are actually sent; here the encoder gets false,
                // while stream encoders get true.
                final FrameEncoder aes = frameCryptoFactory.createEncoder(false);
                requestBody = aes.encode(requestBody);
                headers.put("Content-Type", getContentType(acceptType));
            } catch (GeneralSecurityException gse) {
                // The security failure is nested in NavCloudFrameEncodingException, which in turn
                // is nested in the IOException.
                throw new IOException("A problem occurred while encoding the request", //$NON-NLS-1$
                        new NavCloudFrameEncodingException(gse));
            }
        }

        // A null or empty body gives a header without a bodyhash part.
        final String mac = macCalculator.calculateMacHeader(getSessionId(), method, uri, requestBody);
        headers.put("Authorization", mac);

        return new HttpClient$ClientParameters(headers, requestBody);
    }

    @Override
    public Map<String, String> processRequest(final String method, final URI uri, final String acceptType) {

        final Map<String, String> headers = new HashMap<String, String>();
        // With no body, the header carries no bodyhash, yet Content-Type is still set.
        final String mac = macCalculator.calculateMacHeader(getSessionId(), method, uri, null);
        headers.put("Authorization", mac);
        headers.put("Content-Type", getContentType(acceptType));

        return headers;
    }

    @Override
    public List<String> getExtraAcceptHeaderValues() {
        // Adds the frame media type to the values offered for Accept.
        return Lists.newArrayList(FrameResponseHandler.FRAME.toString());
    }

    @Override
    public JsonResponseHandler getResponseHandler(final Gson gson) {
        return new FrameResponseHandler(frameCryptoFactory, gson);
    }

    @Override
    public StreamResponseHandler getResponseHandler(final Gson gson, final StreamCallback callback) {
        return new SecureStreamResponseHandler(frameCryptoFactory, gson, callback);
    }

    @Override
    public OutputStream convertOutputStream(final OutputStream outputStream) {
        // Each wrapped stream gets its own new encoder.
        final FrameEncoder frameEncoder = frameCryptoFactory.createEncoder(true);
        return new EncoderOutputStream(outputStream, frameEncoder);
    }

    private String getContentType(final String acceptType) {

        // For example, acceptType application/json gives the frame type followed by
        // ;original="application/json", while null gives the frame type alone.
        String contentType = acceptType == null ? "" : ";original=\"" + acceptType + "\"";
        return FrameResponseHandler.FRAME.toString() + contentType;
    }
}
