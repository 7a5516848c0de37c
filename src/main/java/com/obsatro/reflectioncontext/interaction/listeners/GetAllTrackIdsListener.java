package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.utils.TrackListener;

/**
 * TrackListener to receive *all* ids of a track dataset.
 */
public interface GetAllTrackIdsListener extends TrackListener {

    /**
     * Ids arrive as a primitive int array, not a List as elsewhere.
     */
    void onAllTrackIdsReceived(int[] trackIds);
}
