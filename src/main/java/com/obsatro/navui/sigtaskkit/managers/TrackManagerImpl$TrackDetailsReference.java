package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDetailListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * A wrapping class for a track details update listener, which will issue a {@code runNext} command for the parent
 * track manager. Also caches the fetched details for later use.
 */
final class TrackManagerImpl$TrackDetailsReference implements TrackInternals$TrackDetailListener, TrackTask$TrackDetailsUpdateListener {
    private final boolean appendResults;
    private final TrackTask$TrackDetailsUpdateListener listener;
    final TrackManagerImpl owner;
    /**
     * -1 until setTrackId is called. onTrackDetails only forwards details whose id matches, so
     * without it nothing reaches the client from that path.
     */
    private int trackId;

    /**
     * Create the listener reference implementation, associated with the given client listener.
     * @param appendResults
     *            {@code true} to add all results to the cache (for initialisation), or {@code false} to replace the
     *            cached entries of the returned tracks.
     * @param resultListener
     *            client listener.
     */
    public TrackManagerImpl$TrackDetailsReference(TrackManagerImpl owner, final boolean appendResults,
                                 final TrackTask$TrackDetailsUpdateListener resultListener) {
        this.owner = owner;
        trackId = -1;
        this.appendResults = appendResults;
        listener = resultListener;
    }

    public void setTrackId(final int trackId) {
        this.trackId = trackId;
    }

    @Override
    public void onTrackDetails(final List<SigTrackDetails> details, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackDetails()").append(" trackDetails[")
                            .append(Arrays.toString(details.toArray())).append("] err[").append(err).append("]");
        }
        if (Log.infoEnabled) {
            StringBuffer msg = new StringBuffer("onTrackDetails(");
            int i = 0;
            for (SigTrackDetails d : details) {
                if (i > 0) {
                    msg.append(",");
                }
                i++;
                msg.append(d.getTrackId());
            }
            msg.append(")");
        }

        // While suspended the reply is dropped and runNext is not called.
        if (!owner.isSuspended()) {
            synchronized (owner.detailsLock) {
                if (appendResults) {
                    // Append mode only adds: existing equal entries are kept and pending metadata
                    // is not applied on this path.
                    owner.cachedTrackDetails.addAll(details);
                } else {
                    for (SigTrackDetails d : details) {
                        // Apply metadata that arrived before the track was cached.
                        Map<String, String> metaData = owner.pendingMetaData.remove(d.getTrackId());
                        if (metaData != null) {
                            owner.applyMetaData(d, metaData);
                        }
                        // Remove first, because adding to a set keeps an existing equal element
                        // rather than replacing it with the fresh one.
                        owner.cachedTrackDetails.remove(d);
                        owner.cachedTrackDetails.add(d);
                        if (listener != null
                             && d.getTrackId() == trackId) {
                            listener.onTrackDetailsUpdated(d, err);
                        }
                    }
                }
            }
            owner.runNext();
        }
    }

    @Override
    public void onTrackDetailsUpdated(final TrackTask.TrackDetails details, final int err) {
        SigTrackDetails sdetails = (SigTrackDetails) details;
        if (Log.infoEnabled) {
            new StringBuilder().append("onTrackDetailsUpdated(").append(sdetails.getTrackId()).append(")");
        }
        // Update the cache as well.
        synchronized (owner.detailsLock) {
            owner.cachedTrackDetails.remove(sdetails);
            owner.cachedTrackDetails.add(sdetails);
        }
        if (listener != null) {
            listener.onTrackDetailsUpdated(details, err);
        }
        owner.runNext();
    }

}
