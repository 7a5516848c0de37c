package com.obsatro.navcloud.client;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resource address abstraction
 */
public enum RestResource {

    /**
     * Sessions
     */
    SESSIONS("sessions"),
    /**
     * Streaming
     */
    STREAMING("streaming"),
    /**
     * Active route
     */
    ACTIVE_ROUTE("routes/active"),
    /**
     * Favorites locations
     */
    FAVORITES("favorites/locations"),
    /**
     * User profile data
     */
    USER_PROFILE_DATA("profile"),
    /**
     * Privacy agreement
     */
    PRIVACY_AGREEMENT("agreement"),
    /**
     * Forget me
     */
    FORGET_ME("forgetme"),
    /**
     * Ping
     */
    PING("ping"),
    /**
     * Timestamp
     */
    TIMESTAMP("timestamp"),
    /**
     * POI download URLs
     */
    POI_DOWNLOAD_URLS("pois/download"),
    /**
     * POI
     */
    POI("pois"),
    /**
     * POI removal
     */
    POI_REMOVE("pois/remove"),
    /**
     * GPX track upload
     */
    GPX_UPLOAD("tracks/upload"),
    /**
     * Get info about track
     */
    TRACKS("tracks"),
    /**
     * Get points of a track
     */
    TRACK_POINTS("tracks/$1/points?hash=$2"),
    /**
     * Batch track points
     */
    TRACKS_POINTS_BATCH("tracks-points-batch"),
    /**
     * Write device coordinates
     */
    DEVICES_COORDINATES("devices/$1/coordinates"),
    /**
     * Join device coordinates
     */
    DEVICES_JOIN_COORDINATES("devices?join=coordinates");

    /**
     * Relative path that may hold placeholders $1, $2 and so on, filled from params in order.
     */
    private final String path;

    RestResource(String path) {
        this.path = path;
    }

    /**
     * Construct the URL string for the resource with given parameters, prefixed by an alternative path.
     *
     * @param serverUrl URL to the NavCloud server.
     * @param alternativePath path put before the resource path; null to resolve the resource path against the server URL
     * @param params    Resource parameters.
     * @return URL to the selected resource.
     */
    public final URL getResourceUrlWithAlternativePath(URL serverUrl, String alternativePath, String... params) {
        try {
            String path = this.path;
            // Placeholder $i takes params[i-1]. Example: TRACK_POINTS with "t7" and "ab" gives
            // "tracks/t7/points?hash=ab". Placeholders without a matching param stay in the path.
            for (int i = 1; i <= params.length; i++) {
                path = path.replace("$" + i, params[i-1]);
            }
            // Resolved with java.net.URL rules, so a path starting with "/" replaces the server
            // URL's path rather than appending to it.
            return alternativePath == null ? new URL(serverUrl, path) : new URL(serverUrl, alternativePath + "/" + path);
        } catch (MalformedURLException ex) {
            throw new IllegalStateException(String.format("Unable to determine URL for %s resource: %s", this, serverUrl), ex);
        }
    }

    /**
     * Construct the URL string for the resource in the global scope with given parameters.
     *
     * @param serverUrl URL to the NavCloud server.
     * @param params    Resource parameters.
     * @return URL to the selected resource.
     */
    public final URL getResourceUrl(URL serverUrl, String... params) {
        // The server URL's own path becomes the prefix. A server path "/api" gives "/api/sessions"
        // for SESSIONS.
        return getResourceUrlWithAlternativePath(serverUrl, serverUrl.getPath(), params);
    }
}
