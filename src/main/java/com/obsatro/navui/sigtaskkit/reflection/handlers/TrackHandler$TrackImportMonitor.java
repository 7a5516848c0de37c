/*
 * Holds the import listener that an import, extend or route-to-track request stores under its
 * request id, so that the matching result method can reach it.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;

final class TrackHandler$TrackImportMonitor
{
    private final TrackTask$TrackImportListener client;

    public TrackHandler$TrackImportMonitor(TrackTask$TrackImportListener client) {
        this.client = client;
    }

    public final TrackTask$TrackImportListener getClient() {
        return client;
    }
}
