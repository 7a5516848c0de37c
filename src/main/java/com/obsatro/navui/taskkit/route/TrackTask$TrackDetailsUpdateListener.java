package com.obsatro.navui.taskkit.route;

/**
 * Listener for responses to (batches of) Track updates
 */
public interface TrackTask$TrackDetailsUpdateListener {
    /**
     * Returns the updated TrackDetails based on a previous set of details.
     * @param updatedDetails the updated track details
     * @param trackId the id of the updated track
     */
    void onTrackDetailsUpdated(TrackTask.TrackDetails updatedDetails, int trackId);
}
