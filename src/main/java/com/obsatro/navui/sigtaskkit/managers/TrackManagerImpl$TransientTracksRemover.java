/*
 * Deletes leftover transient tracks. start asks the owner for all cached tracks, transient ones
 * included, with this object as retrieval listener. onTracks then requests removal of each
 * transient track other than the last and the active track, again with this object as listener,
 * whose removal callback only logs the outcome. stop sets a volatile flag that is checked before
 * and during the scan, so removals not yet requested are skipped.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Removes the transient tracks found among the stored tracks.
 */
class TrackManagerImpl$TransientTracksRemover implements TrackTask.TrackRemovalListener, TrackTask.TrackRetrievalListener {

    /**
     * Starts true in the constructor, so onTracks does nothing until start has run.
     */
    private volatile boolean stopped;
    final TrackManagerImpl owner;

    @Override
    public void onTrackRemoval(final TrackTask.TrackDetails details, final int err) {
        if (err == 0) {
            if (Log.debugEnabled) {
                new StringBuilder().append("Transient track removed ").append(details);
            }
        } else {
            if (Log.errorEnabled) {
                new StringBuilder().append("Unable to remove transient track ").append(details);
            }
        }
    }

    @Override
    public void onTracks(final List<TrackTask.TrackDetails> tracks) {
        if (!stopped) {
            // Both ids are read once per scan. A track whose id matches either value is kept.
            int lastTrackId = owner.settingsManager.getLastTrackId();
            int activeTrackId = owner.settingsManager.getActiveTrackId();
            if (Log.debugEnabled) {
                new StringBuilder().append("Last track ID=").append(lastTrackId).append(" active track id=")
                        .append(activeTrackId);
            }

            for (TrackTask.TrackDetails trackDetails : tracks) {
                SigTrackDetails d = (SigTrackDetails) trackDetails;
                int defaultTrackId = d.getTrackId();
                // A transient track is kept when its id equals either the last or the active
                // track id. Every other transient track is queued for removal.
                if (!stopped && d.isTransient() && (defaultTrackId != lastTrackId && defaultTrackId != activeTrackId)) {
                    if (Log.debugEnabled) {
                        new StringBuilder().append("Transient track is being removed: ").append(d);
                    }
                    // Each removal is queued separately. A track that is no longer cached is
                    // reported back with code 5 and only logged.
                    owner.removeTrackByDetails(d, this);
                }
            }
        }
    }

    public void start() {
        stopped =
                false;
        // Integer.MAX_VALUE lifts the count limit, so every cached track is scanned.
        owner.enqueueGetTracks(Integer.MAX_VALUE, true, this);
    }

    public void stop() {
        stopped =
                true;
    }

    TrackManagerImpl$TransientTracksRemover(TrackManagerImpl owner) {
        this.owner = owner;
        stopped = true;
    }

}
