package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.NavCloudClient;

/**
 * Event that we need credentials to continue.
 */
public class NeedCredentials {

    private final NavCloudClient client;

    /**
     * The constructor is package-private, so only this package raises this event for listeners.
     */
    NeedCredentials(final NavCloudClient navCloudClient) {
        client = Preconditions.checkNotNull(navCloudClient);
    }

    /**
     * Get the {@code NavCloudClient} instance.
     *
     * @return the {@code NavCloudClient}.
     */
    public NavCloudClient getClient() {
        return client;
    }
}
