package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.util.BoundingBox;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Runnable that is used to get the tracks to send to clients.
 */
class TrackManagerImpl$TrackGetterRunnable implements Runnable {
    private final TrackTask.TrackRetrievalListener listener;
    private final List<TrackTask.TrackDetails> results;
    private final int maxCount;
    private final boolean includeTransient;
    final TrackManagerImpl owner;

    /**
     * Create new track getter runnable.
     * @param count
     *            the maximum number of results to send to the listener.
     * @param listener
     *            the listener on which to send the results.
     */
    public TrackManagerImpl$TrackGetterRunnable(TrackManagerImpl owner, final TrackTask.TrackRetrievalListener listener, final int count,
                               final boolean includeTransient) {
        this.owner = owner;
        this.listener = listener;
        maxCount = count;
        this.includeTransient = includeTransient;
        results = new ArrayList<TrackTask.TrackDetails>();
    }

    @Override
    public void run() {
        // Collect the cached tracks that pass the filters, up to the requested count.
        MapDetails mapDetails = owner.mapSelectionManager.getActiveMapDetails();
        if (mapDetails != null) {
            BoundingBox activeMapBoundingBox = mapDetails.getBoundingBox();
            if (activeMapBoundingBox != null) {
                boolean includeLearnedRoutes = owner.settingsManager.getAllowedUseOfLearnedRoutes();

                synchronized (owner.detailsLock) {
                    for (SigTrackDetails details : owner.cachedTrackDetails) {
                        // maxCount caps the results. Zero or a negative count yields an empty
                        // list, and the remover's Integer.MAX_VALUE means no cap.
                        if (results.size() >= maxCount) {
                            break;
                        } else {
                            // Skip incomplete tracks when map activation is allowed, learned tracks when their use
                            // is not allowed and transient tracks unless requested
                            boolean isComplete =
                                    details.isComplete() || !owner.getContext().allowsMapActivation();
                            boolean learedOk = includeLearnedRoutes || !details.isLearned();
                            boolean transientOk = includeTransient || !details.isTransient();
                            if (!isComplete || !learedOk || !transientOk) {
                                // Exclude this one
                                continue;
                            }

                            // Copy the track details before modifying them.
                            SigTrackDetails trackDetails = new SigTrackDetails(details);

                            // Cache whether the tracks are found within the currently active map bounds.
                            BoundingBox trackBounds = details.getBoundingBox();
                            // A track counts as inside only if both its bottom-left and its
                            // top-right corners lie in the active map box.
                            boolean withinActiveMapDetails =
                                    activeMapBoundingBox.contains(trackBounds.getBottomLeft())
                                            && activeMapBoundingBox.contains(trackBounds.getTopRight());
                            if (withinActiveMapDetails) {
                                trackDetails.setTrackIsWithinActiveMapBounds();
                            }
                            results.add(trackDetails);
                        }
                    }
                }
            }
        }

        // The queue is released before the client is called, so it advances even if the client
        // throws or enqueues more work.
        owner.runNext();
        listener.onTracks(results);
    }
}
