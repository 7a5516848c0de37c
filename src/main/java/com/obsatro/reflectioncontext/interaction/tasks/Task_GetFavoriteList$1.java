/*
 * Bridges the listener callbacks of a favorite-list task into a SettableFuture. Success completes
 * the future with the changed locations, and failure completes it exceptionally with a
 * GetLocationListException.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflectioncontext.interaction.listeners.GetChangedFavoriteListener;
import com.obsatro.reflectioncontext.utils.GetLocationListException;

import java.util.List;

final class Task_GetFavoriteList$1 implements GetChangedFavoriteListener
{
    @Override
    public final void onFail(String error)
    {
        // The task's error text is appended to a fixed prefix, so callers waiting on the future
        // see both.
        future.setException(new GetLocationListException("Error while getting the favorite list due to : " + error));
    }
    
    @Override
    public final void onChangedFavoritesReceived(List<iLocationSync$TiLocationSyncChangedLocation> changedLocations)
    {
        future.set(changedLocations);
    }

    final SettableFuture<List<iLocationSync$TiLocationSyncChangedLocation>> future;

    Task_GetFavoriteList$1(SettableFuture<List<iLocationSync$TiLocationSyncChangedLocation>> fut)
    {
        future = fut;
    }
}
