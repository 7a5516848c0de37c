package com.obsatro.navcloud.client.android.tracks;

import com.obsatro.navcloud.client.android.SyncState;

/**
 * What the track synchronization may do.
 */
public enum TrackSyncState implements SyncState {
    /** Hand the server's tracks to the device and remove the deleted ones. */
    FULL_SYNC,
    /** Nothing. */
    NO_SYNC
}
