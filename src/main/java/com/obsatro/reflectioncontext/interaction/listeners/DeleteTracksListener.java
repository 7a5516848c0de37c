package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.utils.TrackListener;

import java.util.List;

/**
 * TrackListener to receive the ids of a track dataset that has been deleted.
 */
public interface DeleteTracksListener extends TrackListener {

    /**
     * Ids arrive boxed in a List, unlike GetAllTrackIdsListener's int array.
     */
    void onTracksDeleted(List<Integer> trackIds);
}
