/*
 * Handles the callbacks that follow one stop-recording request, with this same object passed as
 * the listener to getTrackDetails and then setTrackName. First it clears the manager's recording
 * state. For error codes 0 and 2 it fetches the recorded track's details, renames the track to its
 * end time and reports the renamed details to the client. Any other code is reported to the client
 * at once. The final details replace any equal entry in the owner's cache, and runNext is called
 * at each step that ends.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDetailListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackRecordListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.util.Log;

import java.util.Arrays;
import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

final class TrackManagerImpl$FreeDriveTrackRecordedReference implements TrackInternals$TrackDetailListener,
        TrackInternals$TrackRecordListener, TrackTask$TrackDetailsUpdateListener {
    final TrackManagerImpl owner;
    private final TrackTask.TrackRecordedListener listener;
    /**
     * Set by the first onTrackRecorded, so a repeated recorded callback for the same request is
     * ignored.
     */
    private boolean done;

    public TrackManagerImpl$FreeDriveTrackRecordedReference(TrackManagerImpl owner, String trackName,
            TrackTask.TrackRecordedListener listener2) {
        this.owner = owner;
        done = false;
        listener = listener2;
    }

    @Override
    public final void onTrackRecording(final int trackId, final int err) {
        // This object is only handed to stopTrackRecording, so a recording-start callback reaching
        // it breaks that pairing and fails fast.
        throw new AssertionError("This is a Recorded listener");
    }

    @Override
    public final void onTrackRecorded(final int trackId, final int err) {
        if (!done) {
            done = true;
            if (Log.debugEnabled) {
                new StringBuilder().append("onTrackRecorded()").append(" trackId[").append(trackId)
                                .append("] err[").append(err).append("]");
            }
            // Clears the recording id and stops the flush monitor before anything else, so
            // isRecording already returns false when the client is told.
            owner.setRecordingState(false, -1);

            owner.runNext();

            // Fetch the details of the recorded track unless the recording failed.
            switch (err) {
            case 0:
            case 2:
                owner.trackInternals.getTrackDetails(trackId, this);
                break;
            default:
                // Report the failure to the client.
                if (listener != null) {
                    // These details carry only the track id, and the client receives the original
                    // error code.
                    listener.onTrackRecorded(new SigTrackDetails(trackId),
                                             err);
                }
                break;
            }
        }
    }

    /**
     * The onTrackDetails() callback is only invoked after the getTrackDetails()
     * was issued after the recording has stopped. We set the name of the track
     * to its end time and propagate the result to the
     * onTrackRecorded() callback on the client listener.
     */
    @Override
    public final void onTrackDetails(final List<SigTrackDetails> trackDetails, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackDetails()").append(" trackDetails[")
                            .append(Arrays.toString(trackDetails.toArray())).append("] err[").append(err)
                            .append("]");
        }
        // While the manager is suspended, neither the client nor runNext is called.
        if (!owner.isSuspended()) {
            if (err == 0) {
                // Name the track after its end time.
                final SigTrackDetails td = trackDetails.get(0);
                owner.trackInternals.setTrackName(td, String.valueOf(td.getEndTime()), this);
            } else {
                if (listener != null) {
                    // The id is -1 because the details could not be read.
                    listener.onTrackRecorded(new SigTrackDetails(-1), err);
                }
                owner.runNext();
            }
        }
    }

    @Override
    public final void onTrackDetailsUpdated(final TrackTask.TrackDetails details, final int err) {
        if (!owner.isSuspended()) {
            owner.runNext();
            SigTrackDetails sigTrackDetails = new SigTrackDetails((SigTrackDetails) details);
            synchronized (owner.detailsLock) {
                // Remove before add: a set keeps an existing equal element on add, so without the
                // remove the stale entry would stay cached.
                owner.cachedTrackDetails.remove(sigTrackDetails);
                owner.cachedTrackDetails.add(sigTrackDetails);
            }
            if (listener != null) {
                listener.onTrackRecorded(sigTrackDetails, err);
            }
        }
    }

}
