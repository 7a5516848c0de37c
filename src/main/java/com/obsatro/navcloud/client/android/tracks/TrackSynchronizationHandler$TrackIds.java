package com.obsatro.navcloud.client.android.tracks;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * The ids of the tracks the device holds, and of those it deleted.
 */
public class TrackSynchronizationHandler$TrackIds {

    private final Set<UUID> trackIds;

    private final Set<UUID> deletedIds;

    public TrackSynchronizationHandler$TrackIds(final Set<UUID> trackIds, final Set<UUID> deletedIds) {
        this.trackIds = Collections.unmodifiableSet(trackIds);
        this.deletedIds = Collections.unmodifiableSet(deletedIds);
    }

    public Set<UUID> getTrackIds() {
        return trackIds;
    }

    public Set<UUID> getDeletedIds() {
        return deletedIds;
    }
}
