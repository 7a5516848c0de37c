/*
 * Second asynchronous stage of deleting tracks by UUID: it takes the resolved id-to-UUID map,
 * starts a delete task for the map's ids, and returns a future of the UUIDs whose ids were
 * confirmed deleted.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteTracksListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Task_DeleteTracks$1 implements AsyncFunction<Map<Integer, UUID>, List<UUID>> {
    final ReflectionListenerRegistry registry;

    Task_DeleteTracks$1(ReflectionListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final ListenableFuture<List<UUID>> apply(final Map<Integer, UUID> trackMap) {
        // The listener built next completes this future: with the deleted ids on success, or with
        // a ReflectionTrackException on failure.
        SettableFuture<List<Integer>> future = SettableFuture.create();
        DeleteTracksListener listener = new Task_DeleteTracks$4(future);
        // The new task is not stored. Its constructor subscribes its handler to the registry.
        new Task_DeleteTracks(this.registry, listener, Lists.newArrayList(trackMap.keySet()));
        // The id-to-UUID mapping runs on the completing thread. A failed delete passes its
        // exception through unchanged.
        return Futures.transform(future, new Task_DeleteTracks$1$1(this, trackMap), MoreExecutors.directExecutor());
    }
}
