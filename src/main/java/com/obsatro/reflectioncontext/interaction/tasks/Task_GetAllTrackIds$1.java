/*
 * Adapts track-id listener callbacks to a Guava SettableFuture. Received ids complete the future
 * with a value, while any error completes it exceptionally with a ReflectionTrackException that
 * carries the reason and the fatal flag.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.listeners.GetAllTrackIdsListener;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;

final class Task_GetAllTrackIds$1 implements GetAllTrackIdsListener {

    final SettableFuture<int[]> future;

    Task_GetAllTrackIds$1(SettableFuture<int[]> future) {
        this.future = future;
    }

    @Override
    public final void onAllTrackIdsReceived(int[] tracks) {
        this.future.set(tracks);
    }

    @Override
    public final void onTrack(String e, boolean fatal) {
        this.future.setException(new ReflectionTrackException("Error while getting all track ids due to : " + e, fatal));
    }

    @Override
    public final void onFail(String s) {
        // Plain failures are always reported as fatal.
        onTrack(s, true);
    }
}
