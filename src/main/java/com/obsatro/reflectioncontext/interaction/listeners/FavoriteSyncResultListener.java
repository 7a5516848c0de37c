package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Callback for informing of success of synchronization.
 */
public interface FavoriteSyncResultListener extends BaseListener {
    /**
     * Carries no result data; being called is the whole success signal.
     */
    void onFavoriteSyncResult();
}
