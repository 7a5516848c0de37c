/*
 * Pairs a resolved track id with the UUID it was looked up from, so the UUID is still known after
 * the lookup step.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.google.common.base.Function;

import java.util.UUID;

final class Task_DeleteTracks$2 implements Function<Integer, Pair<Integer, UUID>> {
    final UUID uuid;

    Task_DeleteTracks$2(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final Pair<Integer, UUID> apply(Integer trackId) {
        return new Pair(trackId, this.uuid);
    }
}
