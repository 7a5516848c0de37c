/*
 * Two recording callbacks, each giving a track id and a status code.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface TrackInternals$TrackRecordListener {
    void onTrackRecorded(int trackId, int statusCode);

    void onTrackRecording(int trackId, int statusCode);
}
