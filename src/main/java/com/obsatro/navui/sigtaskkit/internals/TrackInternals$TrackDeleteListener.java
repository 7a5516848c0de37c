/*
 * Callback for a track removal request, reporting a length and a status code.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface TrackInternals$TrackDeleteListener {
    void onTrackDeleted(int length, int statusCode);
}
