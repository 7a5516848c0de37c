package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.utils.TrackListener;

/**
 * TrackListener to receive a track id.
 */
public interface GetTrackIdListener extends TrackListener {

    /**
     * Called when the track id is received.
     * @param trackId the id of the dataset
     */
    void onTrackIdReceived(Integer trackId);
}
