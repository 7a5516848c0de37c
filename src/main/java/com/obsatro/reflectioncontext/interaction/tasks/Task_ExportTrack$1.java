/*
 * Connects export callbacks to a SettableFuture. The exported points complete it, and either
 * failure callback fails it with a ReflectionTrackException holding the message and the shutdown
 * flag.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflectioncontext.interaction.listeners.ExportTracksListener;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;

import java.util.List;
import com.obsatro.reflection2.iTrack.iTrack;

final class Task_ExportTrack$1 implements ExportTracksListener {
    final SettableFuture future;

    Task_ExportTrack$1(SettableFuture future) {
        this.future = future;
    }

    @Override
    public final void onTrack(String message, boolean shutdown) {
        this.future.setException(new ReflectionTrackException("Error while export track points due to : " + message, shutdown));
    }

    @Override
    public final void onTrackPointsExported(List<iTrack.TiTrackPoint> trackPoints) {
        this.future.set(trackPoints);
    }

    @Override
    public final void onFail(String message) {
        // A plain failure counts as a shutdown case, so the exception carries true.
        this.onTrack(message, true);
    }
}
