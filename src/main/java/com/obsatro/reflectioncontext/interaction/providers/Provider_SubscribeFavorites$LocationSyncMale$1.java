/*
 * Receives the result of an asynchronous lookup of one favorite and forwards it to the favorite
 * listener as added or updated, or reports a failed lookup through that listener's onFail.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.google.common.util.concurrent.FutureCallback;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

class Provider_SubscribeFavorites$LocationSyncMale$1 implements 
                                                             FutureCallback {
    final Provider_SubscribeFavorites$LocationSyncMale locationSync;
    
    Provider_SubscribeFavorites$LocationSyncMale$1(Provider_SubscribeFavorites$LocationSyncMale locationSync) {
        super();
        this.locationSync = locationSync;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw FutureCallback passes the result as Object, so it is cast here; a result of any
        // other type throws ClassCastException.
        ReflectionFavorite reflectionFavorite = (ReflectionFavorite) result;
        this.locationSync.favoriteListener.onFavoriteAddedOrUpdated(reflectionFavorite);
    }

    @Override
    public void onFailure(final Throwable t) {
        // Only the throwable's message is passed on, so a null message appears as the text null.
        this.locationSync.favoriteListener.onFail("Error while getting the newly updated favorite from NavKit due to: " + t.getMessage());
    }
}
