package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.RemoveTrackMetaDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes meta data keys from a track. Callers get the outcome only through the future returned by
 * removeMetaData.
 */
public class Task_RemoveTrackMetaData extends TrackTask<RemoveTrackMetaDataListener> implements Cancelable {
    private final Task_RemoveTrackMetaData$TrackMale trackMale;
    static final Logger LOG = LoggerFactory.getLogger(Task_RemoveTrackMetaData.class);

    /**
     * Each access method passes a reason to trackOnce with a fixed flag. It is false for bad
     * parameters, marshal failures, BadParameters replies and unknown codes. It is true for
     * channel failure, deactivation, non-UUID keys and ProcessingProblem.
     */
    static void access$2000(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, false);
    }

    static void access$2100(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, false);
    }

    static void access$2300(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, true);
    }

    static void access$2400(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, true);
    }

    static void access$2500(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, true);
    }

    static void access$2600(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, true);
    }

    static void access$2700(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, false);
    }

    static void access$2800(Task_RemoveTrackMetaData task, String reason) {
        task.trackOnce(reason, false);
    }

    private Task_RemoveTrackMetaData(ReflectionListenerRegistry registry, RemoveTrackMetaDataListener listener, int trackId,
            Set<UUID> metaDataKeys) {
        super(registry, listener);
        this.trackMale = new Task_RemoveTrackMetaData$TrackMale(this, registry, listener, trackId, metaDataKeys);
        // RemoveMetaData is sent from the track listener once the iTrack interface is activated.
        registry.subscribe(this.trackMale);
    }

    /**
     * Removes meta data associated with a track.
     *
     * @param trackId is the id of the track of which you want to remove the meta data.
     * @param metaDataKeys is the set of meta data IDs that you want to remove, may be null.
     * @return Returns a listenable future that holds the set of meta data IDs that were removed.
     */
    public static ListenableFuture<Set<UUID>> removeMetaData(ReflectionListenerRegistry registry, int trackId, Set<UUID> metaDataKeys) {
        // Completed by the listener, either with the removed keys or with a
        // ReflectionTrackException.
        final SettableFuture<Set<UUID>> future = SettableFuture.<Set<UUID>>create();

        RemoveTrackMetaDataListener listener = new Task_RemoveTrackMetaData$1(future);

        // The task instance is not kept here; the future is the caller's only handle on the
        // result.
        new Task_RemoveTrackMetaData(registry, listener, trackId, metaDataKeys);
        return future;
    }

    @Override
    protected final void execute() {
        // Only unsubscribes the track listener subscribed in the constructor.
        registry.unsubscribe(this.trackMale);
    }
}
