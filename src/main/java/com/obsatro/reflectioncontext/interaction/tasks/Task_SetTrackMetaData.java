/*
 * Sets a track's metadata and exposes the outcome as a ListenableFuture. setMetaData builds a
 * listener that completes a SettableFuture with the accepted metadata or fails it with a
 * ReflectionTrackException carrying the retry flag, then creates the task, whose constructor
 * builds the track male and subscribes it to the registry. The male reports failures through
 * reportFailure, which forwards to the inherited trackOnce; execute unsubscribes the male.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.SetTrackMetaDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;
import com.obsatro.reflectioncontext.utils.TrackTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task_SetTrackMetaData extends TrackTask<SetTrackMetaDataListener> implements Cancelable {

    static final Logger logger = LoggerFactory.getLogger(Task_SetTrackMetaData.class);

    private final Task_SetTrackMetaData$TrackMale trackMale;

    /**
     * Private, so tasks are only created by setMetaData, which supplies the future-backed
     * listener.
     */
    private Task_SetTrackMetaData(final ReflectionListenerRegistry registry,
            final SetTrackMetaDataListener listener, Integer handle, ReflectionTrackMetaData metaData) {
        super(registry, listener);
        trackMale = new Task_SetTrackMetaData$TrackMale(this, registry, listener, handle, metaData);
        registry.subscribe(trackMale);
    }

    public static ListenableFuture<ReflectionTrackMetaData> setMetaData(ReflectionListenerRegistry registry, Integer handle,
            ReflectionTrackMetaData newMetaData) {
        final SettableFuture<ReflectionTrackMetaData> future = SettableFuture.create();
        SetTrackMetaDataListener listener = new SetTrackMetaDataListener() {
            @Override
            public final void onTrackMetaDataSet(ReflectionTrackMetaData metaData) {
                future.set(metaData);
            }

            @Override
            public final void onFail(final String message) {
                // A plain failure is treated as retryable: onFail("x") fails the future with
                // message x and retryLater true.
                onTrack(message, true);
            }

            @Override
            public final void onTrack(String message, boolean retryLater) {
                future.setException(new ReflectionTrackException(message, retryLater));
            }
        };
        // The task is not kept here; the returned future is the caller's handle on the outcome.
        new Task_SetTrackMetaData(registry, listener, handle, newMetaData);
        // Returned before any reply arrives; it completes later through the listener.
        return future;
    }

    // Lets the track male, which lives outside this class, report through the inherited trackOnce
    void reportFailure(String message, boolean retryLater) {
        trackOnce(message, retryLater);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(trackMale);
    }

}
