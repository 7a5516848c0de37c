/*
 * Bridges the remove-metadata callbacks to a Guava SettableFuture: success completes it with the
 * removed keys, and a reported problem or failure completes it with a ReflectionTrackException.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.listeners.RemoveTrackMetaDataListener;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;

import java.util.Set;
import java.util.UUID;

final class Task_RemoveTrackMetaData$1 implements RemoveTrackMetaDataListener {
    Task_RemoveTrackMetaData$1(SettableFuture settableFuture) {
        future = settableFuture;
    }

    final SettableFuture future;

    public final void onTrackMetaDataRemoved(Set<UUID> metaDataKeys) {
        future.set(metaDataKeys);
    }

    public final void onTrack(String reason, boolean isFatal) {
        future.setException(new ReflectionTrackException("Error while removing meta data for a track due to : " + reason, isFatal));
    }

    @Override
    public final void onFail(String reason) {
        // A plain failure is treated as fatal. Once the future is complete, any later set or
        // setException call has no effect.
        this.onTrack(reason, true);
    }

}
