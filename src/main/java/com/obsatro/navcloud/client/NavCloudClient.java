package com.obsatro.navcloud.client;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;
import com.obsatro.navcloud.client.security.AuthenticationHandler;
import com.obsatro.navcloud.common.HttpURLConnectionFactory;
import com.obsatro.navcloud.common.HttpsURLConnectionFactory;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A client of one NavCloud server: creates and loads the sessions of users, and answers what needs
 * no session, such as the server's time and the privacy agreement. This client's sessions are not
 * encrypted; {@link SecureNavCloudClient} makes encrypted ones.
 */
public class NavCloudClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(NavCloudClient.class);

    /** A cached server time is refreshed when it is older than this. */
    private static final long SERVER_TIME_MAX_AGE_MILLIS = TimeUnit.HOURS.toMillis(1);

    /** Characters a link identifier may hold; others are replaced by '_'. */
    private static final String LINK_ID_INVALID_CHARACTERS = "[^A-Za-z0-9._-]";

    private static final int LINK_ID_MAX_LENGTH = 64;

    /**
     * The entity types name their JSON adapters with annotations, so this mapping only sets the
     * field names: a field lastModified is the JSON key last_modified.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final NavCloudServer server;

    private final ClientConfig config;

    private final RestClientContext context;

    private final ResponseParser responseParser = new ResponseParser(GSON);

    /** The server time last retrieved, and the elapsed time at which it was. */
    private long serverTimestamp;

    private long serverTimestampElapsedTime;

    private boolean serverTimestampKnown;

    NavCloudClient(final NavCloudServer server, final ClientConfig config) {
        this.server = server;
        this.config = config;
        final URL serverUrl = server.getServerUrl();
        final HttpURLConnectionFactory connectionFactory;
        final SSLContext sslContext;
        if (HttpsURLConnectionFactory.isSecure(serverUrl)) {
            try {
                sslContext = server.getSSLContext();
                connectionFactory = new HttpsURLConnectionFactory(server.getSSLSocketFactory());
            } catch (final GeneralSecurityException e) {
                throw new IllegalStateException("Cannot set up TLS for " + serverUrl, e);
            }
        } else {
            sslContext = null;
            connectionFactory = HttpURLConnectionFactory.INSTANCE;
        }
        context = new RestClientContext(GSON, connectionFactory, sslContext, Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                final Thread thread = new Thread(runnable, "NavCloudClient");
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    /**
     * @return the JSON mapping of all NavCloud types.
     */
    public static Gson getGson() {
        return GSON;
    }

    public ClientConfig getConfig() {
        return config;
    }

    public URL getServerUrl() {
        return server.getServerUrl();
    }

    RestClientContext getContext() {
        return context;
    }

    ResponseParser getResponseParser() {
        return responseParser;
    }

    public boolean isSecure() {
        return false;
    }

    /**
     * Creates a session for the user.
     *
     * @param oauth the user's credentials from the identity provider.
     * @param deviceId the name of this device.
     * @param linkId the application's identifier for the user on this device.
     * @param consent the user's consent to the privacy agreement.
     * @param dev the device, if it is to be registered.
     * @throws NavCloudPrivacyConsentException if the consent is not for the current agreement.
     */
    public NavCloudSession createSession(final OAuth oauth, final String deviceId, final String linkId, final Consent consent,
            final DeviceInfo dev) {
        final String sanitizedLinkId = sanitizeLinkId(linkId);
        final JsonObject request = buildRegistrationData(oauth, deviceId, sanitizedLinkId, consent, dev);
        request.addProperty("application_identifier", config.getApplicationIdentifier());
        final SessionCreationResponse response = new RestClient(context, getServerUrl(), config.getUseApacheClient(), null)
                .makeRestCall(RestCall.to(RestResource.SESSIONS).withMethod(RestClient$HttpMethod.POST).withBody(request),
                        responseParser, SessionCreationResponse.class);
        final NavCloudSession.SessionState state = new NavCloudSession.SessionState(oauth, sanitizedLinkId,
                getStreamingUrl(response), response.access_token, dev, null, null);
        return new NavCloudSession(this, state, AuthenticationHandler.plain(response.access_token));
    }

    /**
     * Loads the session that {@link #saveSession} stored for the last user.
     *
     * @return the session, or null if none is stored.
     */
    public NavCloudSession loadSession(final PersistenceHandler persistenceHandler, final String storeKey) {
        final NavCloudSession.SessionState state = loadSessionState(persistenceHandler, storeKey);
        if (state == null) {
            return null;
        }
        return new NavCloudSession(this, state, AuthenticationHandler.plain(state.getSessionId()));
    }

    /**
     * @return the stored session state of the last user, or null.
     */
    final NavCloudSession.SessionState loadSessionState(final PersistenceHandler persistenceHandler, final String storeKey) {
        final String persisted = persistenceHandler.getPersistedKeyValue(persistenceHandler.getLastUserId(), storeKey);
        if (persisted == null) {
            return null;
        }
        try {
            return GSON.fromJson(persisted, NavCloudSession.SessionState.class);
        } catch (final RuntimeException e) {
            LOGGER.debug("Ignoring invalid serialized session state", e);
            return null;
        }
    }

    void saveSession(final NavCloudSession session, final PersistenceHandler persistenceHandler, final String localeName) {
        persistenceHandler.persistKeyValuePair(session.getUserIdentifier(), localeName, GSON.toJson(session.getSessionState()));
    }

    void deleteSession(final String userId, final PersistenceHandler persistenceHandler, final String localeName) {
        persistenceHandler.persistKeyValuePair(userId, localeName, null);
    }

    /**
     * @param selector which agreement, as the application knows it.
     * @return the agreement the user has to consent to.
     */
    public PrivacyAgreement getPrivacyAgreement(final String selector) {
        final URL url;
        try {
            url = new URL(RestResource.PRIVACY_AGREEMENT.getResourceUrl(getServerUrl()).toExternalForm() + "?selector="
                    + URLEncoder.encode(selector, "UTF-8"));
        } catch (final MalformedURLException | UnsupportedEncodingException e) {
            throw new IllegalStateException("Unable to build the agreement URL", e);
        }
        return newRestClient().makeRestCall(RestCall.to(url), responseParser, PrivacyAgreement.class);
    }

    /**
     * @return true if the server answered within the time.
     */
    public boolean pingServer(final long timeout, final TimeUnit unit) throws InterruptedException {
        try {
            final ServerResponse response = newRestClient().makeRestCall(
                    RestCall.to(RestResource.PING).withReadTimeout(unit.toMillis(timeout)));
            return response.getResponseCode() >= 200 && response.getResponseCode() < 300;
        } catch (final NavCloudCommunicationException e) {
            // A ping cut short by stopping the pinging is no answer of the server.
            if (Thread.interrupted()) {
                throw new InterruptedException("Ping interrupted");
            }
            LOGGER.debug("Ping failed", e);
            return false;
        }
    }

    /**
     * Gives the server's present time. It is fetched at most once an hour; in between it is
     * carried forward on the elapsed-time clock, which a change of the device's time does not
     * affect.
     *
     * @throws NavCloudCommunicationException if the time was never fetched and the server can't
     *             be reached.
     */
    public long retrieveServerTimestamp() {
        final long now = ElapsedTimeProviderHolder.get().getElapsedTimeMillis();
        synchronized (this) {
            if (serverTimestampKnown && now - serverTimestampElapsedTime < SERVER_TIME_MAX_AGE_MILLIS) {
                return serverTimestamp + (now - serverTimestampElapsedTime);
            }
        }
        try {
            final ServerTime time = newRestClient().makeRestCall(RestCall.to(RestResource.TIMESTAMP), responseParser, ServerTime.class);
            final long elapsed = ElapsedTimeProviderHolder.get().getElapsedTimeMillis();
            synchronized (this) {
                serverTimestamp = time.timestamp;
                serverTimestampElapsedTime = elapsed;
                serverTimestampKnown = true;
                return serverTimestamp;
            }
        } catch (final NavCloudCommunicationException e) {
            synchronized (this) {
                if (serverTimestampKnown) {
                    LOGGER.info("Server time not reachable; carrying the cached time forward", e);
                    final long elapsed = ElapsedTimeProviderHolder.get().getElapsedTimeMillis();
                    return serverTimestamp + (elapsed - serverTimestampElapsedTime);
                }
            }
            throw e;
        }
    }

    /**
     * @return the streaming URL the server gave, or the server's default one.
     */
    protected URL getStreamingUrl(final SessionCreationResponse response) {
        if (response.streaming_url != null) {
            try {
                return new URL(response.streaming_url);
            } catch (final MalformedURLException e) {
                LOGGER.warn("Invalid streaming URL from the server; using the default", e);
            }
        }
        return server.getStreamingUrl();
    }

    /**
     * Keeps letters, digits, '.', '_' and '-', and at most 64 characters.
     */
    protected String sanitizeLinkId(final String linkId) {
        final String sanitized = linkId.replaceAll(LINK_ID_INVALID_CHARACTERS, "_");
        return sanitized.length() > LINK_ID_MAX_LENGTH ? sanitized.substring(0, LINK_ID_MAX_LENGTH) : sanitized;
    }

    /**
     * @return what the server registers the session with.
     */
    protected JsonObject buildRegistrationData(final OAuth oauth, final String deviceId, final String linkId, final Consent consent,
            final DeviceInfo dev) {
        final JsonObject data = new JsonObject();
        data.addProperty("provider_identifier", oauth.getProviderIdentifier());
        data.addProperty("principal_identifier", oauth.getPrincipalIdentifier());
        data.addProperty("access_token", oauth.getToken().getAccessToken());
        data.addProperty("device_id", deviceId);
        data.addProperty("link_identifier", linkId);
        final JsonObject consentJson = new JsonObject();
        consentJson.addProperty("selector", consent.getSelector());
        consentJson.addProperty("digest", consent.getDigest());
        data.add("consent", consentJson);
        if (dev != null) {
            final JsonObject device = new JsonObject();
            device.addProperty("id", dev.getId());
            data.add("device", device);
        }
        return data;
    }

    private RestClient newRestClient() {
        return new RestClient(context, getServerUrl(), config.getUseApacheClient(), null);
    }

    /**
     * The answer to a session request.
     */
    static class SessionCreationResponse {
        String access_token;

        String streaming_url;
    }

    /**
     * An answer whose body was plain text.
     */
    static class TextPlainResponse {
        String text_plain_result;
    }

    /**
     * The answer to a time request.
     */
    static class ServerTime {
        long timestamp;
    }
}
