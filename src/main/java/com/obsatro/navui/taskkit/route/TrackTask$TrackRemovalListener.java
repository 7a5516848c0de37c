package com.obsatro.navui.taskkit.route;

/**
 * Listener for responses to Track removal requests
 *
 */
public interface TrackTask$TrackRemovalListener {
    /**
     * Responds to a {@link TrackTask#removeTrackByDetails(TrackTask.TrackDetails, TrackTask.TrackRemovalListener)} method call.
     *
     * @param trackDetails the TrackDetails connected to the removed Track. The track is also available
     * in the internal Track database under this details.
     * @param trackId used to refer to the remove request.
     */
    void onTrackRemoval(TrackDetails trackDetails, int trackId);
}
