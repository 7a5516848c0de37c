/*
 * Completes one queued track removal. When trackInternals reports the deletion, it drops the
 * matching entry from the owner's cache, tells the client and then calls runNext. The client
 * receives a copy of the cached details with the reported error code. When the cache no longer
 * holds the track, the client instead receives the details captured at request time, with code 3.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDeleteListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Track details reference for removal.
 */
final class TrackManagerImpl$TrackRemovalReference implements TrackInternals$TrackDeleteListener {
    private final TrackTask.TrackRemovalListener listener;
    /**
     * The cached entry found when the removal was queued; it is reported only if the entry is gone
     * by the time of the callback.
     */
    private final SigTrackDetails details;

    final TrackManagerImpl owner;

    public TrackManagerImpl$TrackRemovalReference(TrackManagerImpl owner, final SigTrackDetails details,
                                 final int trackId,
                                 final TrackTask.TrackRemovalListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.details = details;
    }

    @Override
    public final void onTrackDeleted(final int trackId, final int err) {
        if (Log.infoEnabled) {
            new StringBuilder().append("onTrackDeleted(").append(trackId).append(")");
        }
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackDeleted()").append(" trackId[").append(trackId).append("] err[")
                            .append(err).append("]");
        }

        // While the manager is suspended, the client is not called and runNext is skipped.
        if (!owner.isSuspended()) {
            SigTrackDetails tmpDetails = null;
            synchronized (owner.detailsLock) {
                // The lookup uses the id from the callback, not the id of the stored details.
                tmpDetails = owner.findTrackDetails(trackId);
                if (tmpDetails != null) {
                    owner.cachedTrackDetails.remove(tmpDetails);
                }
            }
            if (tmpDetails != null) {
                listener.onTrackRemoval(new SigTrackDetails(tmpDetails), err);
            } else {
                listener.onTrackRemoval(details, 3);
            }
            owner.runNext();
        }
    }
}
