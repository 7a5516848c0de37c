package com.obsatro.navcloud.client;

import java.net.URL;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deprecated, use the NavCloudServer factory methods.
 */
@Deprecated
public final class NavCloudServerFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(NavCloudServerFactory.class);

    /**
     * Create a NavCloudServer with the default parameters. 
     * @return The newly created NavCloudServer.
     * @deprecated Use {@link NavCloudServer#createNavCloudServer()} instead
     */
    @Deprecated
    public static NavCloudServer createDefaultNavCloudServer(){
        // A deprecation warning is logged on every call, not just the first.
        LOGGER.warn("{} is deprecated and will be removed in future versions", NavCloudServerFactory.class);
        return NavCloudServer.createNavCloudServer();
    }

    /**
     * Create a NavCloudServer with custom parameters.
     * 
     * @param serverUrl
     *            The base NavCloud server URL
     * @param streamingUrl
     *            The base NavCloud streaming URL
     * @param pinnedAuthorities
     *            The list of pinned authorities to use when using TLS
     * @return The newly created NavCloudServer.
     * @deprecated Use {@link NavCloudServer#createNavCloudServer(URL, URL, X509EncodedKeySpec...)} instead  
     */
    @Deprecated
    public static NavCloudServer createNavCloudServer(URL serverUrl, URL streamingUrl,
            X509EncodedKeySpec... pinnedAuthorities) {
        LOGGER.warn("{} is deprecated and will be removed in future versions", NavCloudServerFactory.class);
        // The same constructor checks apply: an HTTPS server URL needs at least one pinned
        // authority.
        return NavCloudServer.createNavCloudServer(serverUrl, streamingUrl, pinnedAuthorities);
    }

    /**
     * This class holds only static factories and cannot be instantiated.
     */
    private NavCloudServerFactory() {
        super();
    }
}
