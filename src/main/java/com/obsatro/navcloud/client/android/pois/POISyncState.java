package com.obsatro.navcloud.client.android.pois;

import com.obsatro.navcloud.client.android.SyncState;

/**
 * What the POI synchronization may do.
 */
public enum POISyncState implements SyncState {
    /** Download and delete POI files. */
    FULL_SYNC,
    /** Only delete the POI files that were removed. */
    DELETE_ONLY,
    /** Nothing. */
    NO_SYNC
}
