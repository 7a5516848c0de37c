package com.obsatro.navui.storekit;

/**
 * Interface to handle request status, see {@link StoreContext$RequestResult} for more information.
 * 
 */
public interface StoreContext$RequestStateListener {
    /**
     * When the status of the request has been changed.
     * 
     * @param state the state.
     */
    void onStoreState(StoreContext$RequestState state);
}
