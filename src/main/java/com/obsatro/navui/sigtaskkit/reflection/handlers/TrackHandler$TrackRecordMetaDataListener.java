/*
 * Keeps what a metadata reply needs: the track to fill, the listener to tell and the numeric track
 * id. A null track marks a change notification, whose reply goes to the change listener instead.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackMetaDataListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;

final class TrackHandler$TrackRecordMetaDataListener
{
    private final SigTrackDetails track;
    private final TrackInternals$TrackMetaDataListener client;
    /**
     * Set after construction because change notifications come with only an id and no track
     * object.
     */
    private int trackId;

    public TrackHandler$TrackRecordMetaDataListener(final SigTrackDetails track,
            final TrackInternals$TrackMetaDataListener client) {
        this.track = track;
        this.client = client;
    }

    public final void setTrackId(final int trackId) {
        this.trackId = trackId;
    }

    public final int getTrackId() {
        return trackId;
    }

    public final SigTrackDetails getTrack() {
        return track;
    }

    public final TrackInternals$TrackMetaDataListener getClient() {
        return client;
    }
}
