package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.utils.TrackListener;

import java.util.Set;
import java.util.UUID;

/**
 * TrackListener to receive the information about remove track meta data and a set of failed
 * track meta data.
 */
public interface RemoveTrackMetaDataListener extends TrackListener {

    /**
     * Called after the track meta data is removed.
     * @param failedUUIDs the set of track meta data UUIDs that were not found or have already been removed
     */
    void onTrackMetaDataRemoved(Set<UUID> failedUUIDs);
}
