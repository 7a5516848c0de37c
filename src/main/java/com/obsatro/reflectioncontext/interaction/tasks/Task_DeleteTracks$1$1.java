/*
 * Maps the track ids that the delete request reports as removed back to the UUIDs they were
 * resolved from, using the id-to-UUID map built earlier in the delete chain.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Task_DeleteTracks$1$1 implements Function<List<Integer>, List<UUID>> {
    final Task_DeleteTracks$1 owner;
    final Map<Integer, UUID> trackMap;

    Task_DeleteTracks$1$1(Task_DeleteTracks$1 purge, Map<Integer, UUID> trackMap) {
        this.owner = purge;
        this.trackMap = trackMap;
    }

    @Override
    public final List<UUID> apply(List<Integer> trackIds) {
        List<UUID> purgedUuids = new ArrayList();
        if (trackIds != null) {
            for (Integer id: trackIds) {
                // Ids missing from the map are skipped. A null list gives an empty result.
                if (trackMap.containsKey(id)) {
                    purgedUuids.add(trackMap.get(id));
                }
            }
        }

        return purgedUuids;
    }
}
