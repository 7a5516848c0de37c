/*
 * Asynchronous step that turns the changed-location list delivered by the sync task into the
 * favorites for one type. It first looks the favorites up by uuid and applies their time-ago
 * values through getFavoritesForChangedLocations, then chains the home/work reduction in
 * Task_GetFavoriteList$3$1. The direct executor runs both steps on whichever thread completes the
 * previous future.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.List;
import java.util.Set;

final class Task_GetFavoriteList$3 implements AsyncFunction<List<iLocationSync$TiLocationSyncChangedLocation>, Set<ReflectionFavorite>>
{
    @Override
    public final ListenableFuture<Set<ReflectionFavorite>> apply(List<iLocationSync$TiLocationSyncChangedLocation> input)
    {
        // The inner function reads this object's type field, which is why it receives this object
        // as its argument.
        return Futures.transform(Task_GetFavoriteList.getFavoritesForChangedLocations(registry, input, type),
                new Task_GetFavoriteList$3$1(this), MoreExecutors.directExecutor());
    }


    /**
     * Registry passed through to the favorite lookup by ids.
     */
    final ReflectionListenerRegistry registry;

    Task_GetFavoriteList$3(ReflectionListenerRegistry registry, ReflectionFavoriteType type)
    {
        super();
        this.registry = registry;
        this.type = type;
    }
    
    /**
     * Favorite type whose locations are being resolved; it decides whether the result is reduced
     * to a single favorite.
     */
    final ReflectionFavoriteType type;
}
