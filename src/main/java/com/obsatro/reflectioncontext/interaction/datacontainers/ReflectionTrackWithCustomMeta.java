/*
 * Pairs a track with a custom string map and gives the pair value equality. Both references are
 * stored as given, and only the track has a getter.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.Map;

public class ReflectionTrackWithCustomMeta {

    final ReflectionTrack track;

    final Map<String, String> customMeta;

    public ReflectionTrackWithCustomMeta(final ReflectionTrack track, Map<String, String> customMeta) {
        this.track = track;
        this.customMeta = customMeta;
    }

    public final ReflectionTrack getTrack() {
        return track;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the two element hashes with multiplier 31 and uses 0 for a null
        // element. This matches the null-tolerant Guava Objects.equal checks in equals.
        return Arrays.hashCode(new Object[] {track, customMeta});
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !ReflectionTrackWithCustomMeta.class.isInstance(object)) {
            return false;
        }

        ReflectionTrackWithCustomMeta that = (ReflectionTrackWithCustomMeta) object;
        if (!Objects.equal(this.track, that.track) || !Objects.equal(this.customMeta, that.customMeta)) {
            return false;
        }
        return true;
    }

}
