/*
 * Turns the (track id, UUID) pairs collected from all lookups into a HashMap from id to UUID.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Task_DeleteTracks$3 implements Function<List<Pair<Integer, UUID>>, Map<Integer, UUID>> {
    Task_DeleteTracks$3() {
    }

    @Override
    public final Map<Integer, UUID> apply(List<Pair<Integer, UUID>> pairs) {
        Map<Integer, UUID> map = Maps.newHashMap();
        if (pairs != null) {
            for (Pair<Integer, UUID> pair: pairs) {
                // Pairs with a null id are dropped. If two UUIDs resolve to the same id, the later
                // pair overwrites the earlier one. A null list gives an empty map.
                if (pair.first != null) {
                    map.put(pair.first, pair.second);
                }
            }
        }

        return map;
    }
}
