/*
 * Bridges delete callbacks to a SettableFuture: success sets the deleted ids, and any failure sets
 * a ReflectionTrackException carrying the message and the shutdown flag.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteTracksListener;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;

import java.util.List;

final class Task_DeleteTracks$4 implements DeleteTracksListener {
    final SettableFuture future;

    Task_DeleteTracks$4(SettableFuture future) {
        this.future = future;
    }

    @Override
    public final void onTrack(String message, boolean shutdown) {
        this.future.setException(new ReflectionTrackException("Error deleting track: " + message, shutdown));
    }

    @Override
    public final void onFail(String message) {
        // A plain failure is reported with the shutdown flag set to true.
        this.onTrack(message, true);
    }

    @Override
    public final void onTracksDeleted(List<Integer> trackIds) {
        this.future.set(trackIds);
    }
}
