package com.obsatro.navcloud.client;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.client.security.NavCloudServerData;
import com.obsatro.navcloud.client.security.PinningTrustManager;
import com.obsatro.navcloud.common.HttpsURLConnectionFactory;
import com.obsatro.navcloud.common.security.SubjectPublicKeyInfo;

import java.io.Serializable;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource object to store general NavCloud connection properties.
 */
public final class NavCloudServer implements Serializable {
    /**
     * The serial version id.
     */
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(NavCloudServer.class);

    /**
     * The default pins are copied into an array so they pass through the same constructor checks
     * as custom servers.
     */
    public static NavCloudServer createNavCloudServer() {
        final ImmutableSet<X509EncodedKeySpec> defaultPinnedAuthorities =
                NavCloudServerData.DEFAULT_NAVCLOUD_PINS;
        final X509EncodedKeySpec[] defaultAuthorityArray =
                defaultPinnedAuthorities.toArray(new X509EncodedKeySpec[defaultPinnedAuthorities.size()]);
        return new NavCloudServer(NavCloudServerData.DEFAULT_NAVCLOUD_SERVER_URL,
                NavCloudServerData.DEFAULT_NAVCLOUD_STREAMING_URL,
                defaultAuthorityArray);
    }

    public static NavCloudServer createNavCloudServer(URL serverUrl, URL streamingUrl, X509EncodedKeySpec... pinnedAuthorities) {
        return new NavCloudServer(serverUrl, streamingUrl, pinnedAuthorities);
    }


    private final URL serverUrl;
    private final URL streamingUrl;

    /**
     * The collection of trusted subject keys.
     */
    private final ImmutableSet<SubjectPublicKeyInfo> pinnedAuthorities;


    // Lazily created and cached; not synchronized.
    private transient SSLContext sslContext;
    private transient SSLSocketFactory sslSocketFactory;

    /**
     * Both URLs are required. An HTTPS server URL needs at least one pinned authority. Only the
     * server URL's scheme is checked here, not the streaming URL's.
     */
    protected NavCloudServer(URL serverUrl, URL streamingUrl, X509EncodedKeySpec ...pinnedAuthorities) {
        this.serverUrl = Preconditions.checkNotNull(serverUrl);
        this.streamingUrl = Preconditions.checkNotNull(streamingUrl);
        Preconditions.checkArgument(!HttpsURLConnectionFactory.isSecure(serverUrl) || pinnedAuthorities.length > 0,
                "At least one pinned authority must be supplied when using HTTPS");
        this.pinnedAuthorities = setOfEncodedKeys(Preconditions.checkNotNull(pinnedAuthorities));
    }

    final URL getStreamingUrl() {
        return streamingUrl;
    }

    public final URL getServerUrl() {
        return serverUrl;
    }

    /**
     * Creates a plain NavCloudClient.
     *
     * @param token        The authentication token
     * @param pinned       Ignored
     * @param useMockProxy Passed on to the plain client configuration
     * @deprecated Use NavCloudServer.createClient(ClientConfig) instead.
     */
    @Deprecated
    public final NavCloudClient createClient(String token, Certificate pinned, boolean useMockProxy) {
        // The pinned certificate is ignored. Only the token and the mock-proxy flag reach the
        // plain configuration.
        LOGGER.warn("createClient method with separate parameters is deprecated, please use ClientConfig based method. Falling back to plain client");
        return createClient(ClientConfig.plain(token, useMockProxy));
    }

    public final NavCloudClient createClient(ClientConfig config) {
        // isSecure() must only be true for SecureConfig instances, or the cast fails.
        return config.isSecure() ? new SecureNavCloudClient(this, (ClientConfig.SecureConfig)config) : new NavCloudClient(this, config);
    }

    /**
     * Return a {@link SSLSocketFactory} instance created from {@link #getSSLContext()}.
     *
     * @throws KeyManagementException   If the SSL context cannot be initialised.
     * @throws NoSuchAlgorithmException If the JVM doesn't support TLS.
     */
    public final SSLSocketFactory getSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Two threads may both see null and each build a factory from the same context. The field
        // ends up holding one of them.
        SSLSocketFactory factory = sslSocketFactory;
        if (factory == null) {
            factory = getSSLContext().getSocketFactory();
            sslSocketFactory = factory;
        }
        return factory;
    }

    /**
     * Return a TLS {@link SSLContext} that trusts only the pinned authorities.
     *
     * @throws KeyManagementException In the case of invalid certificates.
     * @throws NoSuchAlgorithmException If the JVM doesn't support TLS.
     */
    public final SSLContext getSSLContext() throws KeyManagementException, NoSuchAlgorithmException {
        // The context is transient, so a deserialized server rebuilds it here on first use.
        if (sslContext == null) {
            // This fails for a server with no pins, which the constructor allows for non-HTTPS
            // URLs.
            Preconditions.checkState(!pinnedAuthorities.isEmpty(), "Cannot request SSL socket factory; no pinned authorities.");
            final TrustManager[] trustManagers = {PinningTrustManager.create(pinnedAuthorities)};

            sslContext = SSLContext.getInstance("TLS");
            // No key managers means no client certificate is offered. A null SecureRandom selects
            // the default source.
            sslContext.init(null, trustManagers, null);
        }
        return sslContext;
    }

    /**
     * Initializes the global elapsed time provider.
     */
    public final void initializeElapsedTimeProvider(final ElapsedTimeProvider elapsedTimeProvider) {
        // This sets a global holder, so it affects every server and client, not just this
        // instance.
        ElapsedTimeProviderHolder.initialize(elapsedTimeProvider);
    }

    @Override
    public final String toString() {
        // Only the number of pins is shown, not the keys. The streaming URL is left out.
        return MoreObjects.toStringHelper(this).add("serverUrl", serverUrl)
                .add("pinnedAuthorities", pinnedAuthorities.size()).toString();
    }

    @Override
    public final int hashCode() {
        // Hashing and equality use only the server URL and the pins. Servers that differ only in
        // streaming URL are equal.
        return Arrays.hashCode(getFields());
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NavCloudServer && equals((NavCloudServer) o);
    }

    public final boolean equals(NavCloudServer other) {
        // A null argument gives false.
        return null != other
                && Arrays.equals(getFields(), other.getFields());
    }

    private Serializable[] getFields() {
        return new Serializable[] { serverUrl, pinnedAuthorities };
    }

    /**
     * @return Key info reified from the provided array in a set for convenience
     */
    private static ImmutableSet<SubjectPublicKeyInfo> setOfEncodedKeys(
            X509EncodedKeySpec[] authorities) {
        ImmutableSet.Builder<SubjectPublicKeyInfo> builder = ImmutableSet
                .builder();
        for (X509EncodedKeySpec encodedKey : authorities) {
            builder.add(SubjectPublicKeyInfo.valueOf(encodedKey));
        }
        return builder.build();
    }
}
