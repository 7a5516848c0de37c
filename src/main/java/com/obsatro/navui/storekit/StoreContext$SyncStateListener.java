package com.obsatro.navui.storekit;

/**
 * Interface to handle sync status.
 * 
 *
 */
public interface StoreContext$SyncStateListener {
    /**
     * When the status of the upload process has been changed.
     * 
     * @param state the state.
     */
    void onSyncState(StoreContext$RequestState state);
}
