package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.utils.TrackListener;

/**
 * TrackListener to receive the trackId of the imported track.
 */
public interface ImportTrackListener extends TrackListener {
    /**
     * The dataSetId passed here is the id of the imported track.
     */
    void onTrackImported(int dataSetId);
}
