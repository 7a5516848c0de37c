package com.obsatro.navcloud.client.android;

/**
 * A state of synchronization of a {@link AbstractSyncManager}: what its looper may do.
 */
public interface SyncState {
}
