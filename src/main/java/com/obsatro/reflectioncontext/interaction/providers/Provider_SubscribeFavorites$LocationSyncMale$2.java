/*
 * Receives the result of an asynchronous lookup of a removed favorite and forwards it to the
 * favorite listener as deleted, or reports a failed lookup through that listener's onFail.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.google.common.util.concurrent.FutureCallback;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

class Provider_SubscribeFavorites$LocationSyncMale$2 implements 
                                                             FutureCallback {
    final Provider_SubscribeFavorites$LocationSyncMale locationSync;
    
    Provider_SubscribeFavorites$LocationSyncMale$2(Provider_SubscribeFavorites$LocationSyncMale locationSync) {
        super();
        this.locationSync = locationSync;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw FutureCallback passes the result as Object, so it is cast; any other type throws
        // ClassCastException.
        ReflectionFavorite reflectionFavorite = (ReflectionFavorite) result;
        this.locationSync.favoriteListener.onFavoriteDeleted(reflectionFavorite);
    }

    @Override
    public void onFailure(final Throwable t) {
        // A null exception message shows up as the text null in the reported string.
        this.locationSync.favoriteListener.onFail("Error while getting the newly removed favorite from NavKit due to: " + t.getMessage());
    }
}
