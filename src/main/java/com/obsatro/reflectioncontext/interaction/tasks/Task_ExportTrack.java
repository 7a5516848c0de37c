/*
 * Exports the points of one track as a future. exportTrackPoints creates a SettableFuture and a
 * listener that completes it, then constructs the task. The constructor builds the TrackMale
 * handler and subscribes it to the registry. The caller keeps only the future, and execute
 * unsubscribes the handler.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.ExportTracksListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.obsatro.reflection2.iTrack.iTrack;

public class Task_ExportTrack extends TrackTask<ExportTracksListener> implements Cancelable {
    static final Logger log = LoggerFactory.getLogger(Task_ExportTrack.class);
    private final Task_ExportTrack$TrackMale trackExporter;

    /**
     * Private, so callers go through exportTrackPoints, which supplies the listener that completes
     * the future.
     */
    private Task_ExportTrack(ReflectionListenerRegistry registry, ExportTracksListener listener, int trackId) {
        super(registry, listener);
        this.trackExporter = new Task_ExportTrack$TrackMale(this, registry, listener, trackId);
        registry.subscribe(this.trackExporter);
    }

    public static ListenableFuture<List<iTrack.TiTrackPoint>> exportTrackPoints(ReflectionListenerRegistry registry, int trackId) {
        SettableFuture<List<iTrack.TiTrackPoint>> future = SettableFuture.create();
        ExportTracksListener listener = new Task_ExportTrack$1(future);

        // The task is not stored. The result arrives only through the listener's future.
        new Task_ExportTrack(registry, listener, trackId);
        return future;
    }

    @Override
    protected final void execute() {
        this.registry.unsubscribe(this.trackExporter);
    }
}
