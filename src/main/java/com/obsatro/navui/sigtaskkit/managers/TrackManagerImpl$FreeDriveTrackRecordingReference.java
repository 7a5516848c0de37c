/*
 * Relays the outcome of one start-recording request: it updates the owner's recording state, lets
 * the owner's queue move on with runNext, and then passes the error code to the client.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackRecordListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.TrackTask;

final class TrackManagerImpl$FreeDriveTrackRecordingReference implements TrackInternals$TrackRecordListener {
    private final TrackTask.TrackRecordingListener listener;
    final TrackManagerImpl owner;

    public TrackManagerImpl$FreeDriveTrackRecordingReference(TrackManagerImpl owner, TrackTask.TrackRecordingListener listener2) {
        this.owner = owner;
        listener = listener2;
    }

    @Override
    public final void onTrackRecording(final int trackId, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackRecording()").append(" trackId[").append(trackId).append("] err[")
                            .append(err).append("]");
        }
        // Only a successful start marks the track as being recorded.
        owner.setRecordingState(err == 0, trackId);
        owner.runNext();
        // The listener is used without a null check, so startTrackRecording needs a non-null
        // client listener.
        listener.onTrackRecording(err);
    }

    @Override
    public final void onTrackRecorded(final int trackId, final int err) {
        // This object is only passed to startTrackRecording, so a recorded callback here is
        // unexpected and fails fast.
        throw new AssertionError("This is a Recording listener");
    }

}
