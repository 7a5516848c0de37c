/*
 * Binds a recording listener to the id of the track being stopped, because StopRecordingResult
 * receives only the request id and status and must still name the track.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackRecordListener;

/*
 * TrackRecordStopListener is needed to capture the active trackId.
 */
final class TrackHandler$TrackRecordStopListener
{
    private final int trackId;
    private final TrackInternals$TrackRecordListener client;

    public TrackHandler$TrackRecordStopListener(int trackId, TrackInternals$TrackRecordListener client) {
        this.trackId = trackId;
        this.client = client;
    }

    public final int getTrackId() {
        return trackId;
    }

    public final TrackInternals$TrackRecordListener getClient() {
        return client;
    }
}
