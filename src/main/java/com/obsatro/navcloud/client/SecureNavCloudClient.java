package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.security.AuthenticationHandler;
import com.obsatro.navcloud.client.security.FrameCryptoSupport;
import com.obsatro.navcloud.client.security.FrameEncoder;
import com.obsatro.navcloud.client.security.KeyEncapsulator;
import com.obsatro.navcloud.client.security.MacCalculator;

import java.net.URL;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Secure communication channel with NavCloud.
 * <p>
 * All secure logon operations are done through this class.
 * </p>
 */
public class SecureNavCloudClient extends NavCloudClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(SecureNavCloudClient.class);
    private static final BaseEncoding BASE64 = BaseEncoding.base64();

    /**
     * Encapsulates each session's keys with the configured certificate. It is built once per
     * client.
     */
    private final KeyEncapsulator keyEncoder;

    /**
     * @param server NavCloud server
     * @param secureConfig secure config
     */
    SecureNavCloudClient(NavCloudServer server, ClientConfig.SecureConfig secureConfig) {
        super(server, secureConfig);
        // A certificate is required because every logon encapsulates its keys with it.
        Preconditions.checkNotNull(secureConfig.getCertificate());

        keyEncoder = new KeyEncapsulator(secureConfig.getCertificate());
    }

    /**
     * Create a new {@link NavCloudSession} for a given user represented by its OAuth token.
     *
     * @param oauth    OAuth token
     * @param deviceId device identifier
     * @param linkId   Your application's identifier for the end user.
     * @param consent  consent state of the end user
     * @param dev      Information about the device on which the application is running on.
     * @return {@link NavCloudSession}
     */
    @Override
    public NavCloudSession createSession(OAuth oauth, String deviceId, String linkId, Consent consent, DeviceInfo dev) {
        Preconditions.checkNotNull(oauth);
        Preconditions.checkNotNull(deviceId);
        Preconditions.checkNotNull(linkId);
        Preconditions.checkNotNull(consent);
        // The sanitized link id, not the raw one, is both sent and stored in the session state.
        String sanitizedLinkId = sanitizeLinkId(linkId);
        // Fresh MAC and encryption keys are made for every session and kept in its state, so
        // loadSession can rebuild authentication later.
        SecretKey macKey = MacCalculator.generateKey();
        SecretKey encryptionKey = FrameEncoder.generateKey();
        JsonObject sessionCreationRequest = buildLogonRequest(encryptionKey, macKey, buildRegistrationData(oauth, deviceId, sanitizedLinkId, consent, dev));
        // The logon uses its own RestClient with a semi handler over the new keys, since no access
        // token exists yet. Later calls use the secure handler built from the returned
        // access_token.
        NavCloudClient.SessionCreationResponse response = new RestClient(getContext(), getServerUrl(), getConfig().getUseApacheClient(), AuthenticationHandler.semi(macKey, encryptionKey)).makeRestCall(
                RestCall.to(RestResource.SESSIONS).withMethod(RestClient$HttpMethod.POST).withBody(sessionCreationRequest), getResponseParser(), NavCloudClient.SessionCreationResponse.class);
        URL streamingServer = getStreamingUrl(response);
        NavCloudSession.SessionState sessionState = new NavCloudSession.SessionState(oauth, sanitizedLinkId, streamingServer, response.access_token, dev, macKey, encryptionKey);
        return new NavCloudSession(this, sessionState, AuthenticationHandler.secure(response.access_token, macKey, encryptionKey, sessionState.getSessionCreationTime()));
    }

    /**
     * Loads a persisted session for the given persistence manager. If no persisted
     * session exists for the given manager with the given key, this method
     * returns null.
     *
     * @param persistenceManager manager for session persistence
     * @param storeKey an arbitrary key used for obtaining the persisted session data.
     * @return a session object. null if no persisted session is available for the given manager with the given key.
     */
    @Override
    public NavCloudSession loadSession(PersistenceHandler persistenceManager, String storeKey) {
        // Only the last user id is consulted for the stored key.
        String persisted = persistenceManager.getPersistedKeyValue(persistenceManager.getLastUserId(), storeKey);
        NavCloudSession.SessionState state = null;
        if (persisted != null) {
            try {
                state = getGson().fromJson(persisted, NavCloudSession.SessionState.class);
            } catch (JsonSyntaxException e) {
                LOGGER.debug("Ignoring invalid serialized session state", e);
            }
        }
        // A state without a MAC key cannot authenticate, so it is treated like a missing session
        // and null is returned.
        if (state == null || state.getMacKey() == null) {
            if (state != null) {
                LOGGER.info("Can't use the stored session, encryption data is missing");
            }
            return null;
        }
        AuthenticationHandler authenticationHandler = AuthenticationHandler.secure(state.getSessionId(),
                state.getMacKey(), state.getEncryptionKey(), state.getSessionCreationTime());
        return new NavCloudSession(this, state, authenticationHandler);
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    /**
     * Both keys are encapsulated with the certificate, and the registration data is serialized to
     * JSON and encoded with those keys. All three are sent Base64-encoded next to the application
     * identifier.
     */
    private JsonObject buildLogonRequest(SecretKey encryptionKey, SecretKey macKey, JsonObject registrationData) {
        FrameEncoder frameEncoder = new FrameCryptoSupport.Factory(encryptionKey, macKey).createEncoder(true);
        byte[] encodedMacKey;
        byte[] encodedEncryptionKey;
        byte[] encodedRegistrationData;
        try {
            encodedMacKey = keyEncoder.encapsulate(macKey);
            encodedEncryptionKey = keyEncoder.encapsulate(encryptionKey);

            encodedRegistrationData = frameEncoder.encode(getGson().toJson(registrationData).getBytes(com.google.common.base.Charsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("JCE error; cannot encode logon data.", e);
        }
        final JsonObject request;
        request = new JsonObject();
        request.addProperty("application_identifier", getConfig().getApplicationIdentifier());
        request.addProperty("mac_key", BASE64.encode(encodedMacKey));
        request.addProperty("encryption_key", BASE64.encode(encodedEncryptionKey));
        request.addProperty("registration_data", BASE64.encode(encodedRegistrationData));
        return request;
    }
}
