/*
 * Pairs a track with the listener waiting on a metadata write to it. SetMetaDataResult fetches it
 * by request id and hands the track back with the outcome; a null listener means nobody is told.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;

final class TrackHandler$TrackRecordMetaDataUpdateListener
{
    private final SigTrackDetails track;
    private final TrackTask$TrackDetailsUpdateListener client;

    public TrackHandler$TrackRecordMetaDataUpdateListener(final SigTrackDetails track, final TrackTask$TrackDetailsUpdateListener client) {
        this.track = track;
        this.client = client;
    }

    public final SigTrackDetails getTrack() {
        return track;
    }

    public final TrackTask$TrackDetailsUpdateListener getClient() {
        return client;
    }
}
