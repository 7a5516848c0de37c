/*
 * Holds the default NavCloud server and streaming URLs, read from the server.url and streaming.url
 * properties, plus the default set of pinned root keys.
 */
package com.obsatro.navcloud.client.security;

import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.common.PropertiesLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.spec.X509EncodedKeySpec;

/**
 * Data related to server setup, such as default SSL pinning data and server URL:s.
 *
 */
public final class NavCloudServerData {

    public static final URL DEFAULT_NAVCLOUD_SERVER_URL = loadURL(PropertiesLoader.getProperty("server.url"));

    public static final URL DEFAULT_NAVCLOUD_STREAMING_URL = loadURL(PropertiesLoader.getProperty("streaming.url"));

    public static final ImmutableSet<X509EncodedKeySpec> DEFAULT_NAVCLOUD_PINS =
            ImmutableSet.of(Authorities.DIGICERT_HIGH_ASSURANCE_ROOT, Authorities.VERISIGN_ROOT, Authorities.GEOTRUST_GLOBAL_ROOT);

    /**
     * A malformed property value becomes an IllegalStateException, and because this runs during
     * static initialization, the class fails to load.
     */
    private static URL loadURL(String urlSpec) {
        try {
            return new URL(urlSpec);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("error loading url", e);
        }
    }

    /**
     * Only static constants, so no instances.
     */
    private NavCloudServerData() {
    }

}
