/*
 * Deletes tracks on the device by id and, through its static entry point, by UUID. The constructor
 * builds the TrackMale handler and subscribes it to the registry; the request is sent once that
 * handler's interface is activated, and execute unsubscribes it. The UUID path chains futures:
 * each UUID is looked up to an id and paired with it, the pairs become a map, the map's ids are
 * deleted, and the confirmed ids are mapped back to UUIDs.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteTracksListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task_DeleteTracks extends TrackTask<DeleteTracksListener> implements Cancelable {
    static final Logger log = LoggerFactory.getLogger(Task_DeleteTracks.class);

    private final Task_DeleteTracks$TrackMale trackDeleter;

    Task_DeleteTracks(ReflectionListenerRegistry registry, DeleteTracksListener listener, List<Integer> trackIds) {
        super(registry, listener);
        this.trackDeleter = new Task_DeleteTracks$TrackMale(this, registry, listener, trackIds);
        registry.subscribe(this.trackDeleter);
    }

    /**
     * Resolves the given UUIDs to track ids, deletes those tracks and yields the UUIDs of the deleted tracks.
     */
    public static ListenableFuture<List<UUID>> deleteTracksByUuid(ReflectionListenerRegistry registry, UUID... trackUuids) {
        List<ListenableFuture<Pair<Integer, UUID>>> futures = new ArrayList<>();
        for (UUID uuid : trackUuids) {
            ListenableFuture<Pair<Integer, UUID>> trackIdFuture = Futures.transform(Task_GetTrackIdFromUuid.getTrackId(registry, uuid), new Task_DeleteTracks$2(uuid), MoreExecutors.directExecutor());
            futures.add(trackIdFuture);
        }

        // allAsList fails as a whole if any single lookup fails, so one failed UUID lookup stops
        // the chain before any delete is sent.
        ListenableFuture<List<Pair<Integer, UUID>>> collectedTracks = Futures.allAsList(futures);
        ListenableFuture<Map<Integer, UUID>> trackMapFuture = Futures.transform(collectedTracks, new Task_DeleteTracks$3(), MoreExecutors.directExecutor());

        return Futures.transformAsync(trackMapFuture, new Task_DeleteTracks$1(registry), MoreExecutors.directExecutor());
    }

    @Override
    protected final void execute() {
        // Unsubscribing the handler stops further replies from reaching it.
        this.registry.unsubscribe(this.trackDeleter);
    }
}
