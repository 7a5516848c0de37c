/*
 * Holds a named track of points identified by a UUID and a numeric id, created through
 * ReflectionTrack$Builder. The point list is shared with the builder that made it and can grow
 * through addPoints, and getPointsFrom hands out views of it in chunks of up to 4096. equals and
 * hashCode compare the number of points rather than the points themselves.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.google.common.base.Objects;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import com.obsatro.reflection2.iTrack.iTrack;

public class ReflectionTrack {

    // CHECKSTYLE:OFF order of the attributes
    private int trackId;
    private final UUID uuid;
    private final List<iTrack.TiTrackPoint> points;
    private final String name;
    private final String description;
    private boolean flagged;
    // CHECKSTYLE:ON

    ReflectionTrack(ReflectionTrack$Builder builder, byte marker) {
        // The marker is ignored; it only lets the builder reach the private constructor.
        this(builder);
    }

    private ReflectionTrack(ReflectionTrack$Builder builder) {
        this.trackId = builder.trackId;
        this.uuid = builder.uuid;
        this.name = builder.name;
        // Takes the builder's list directly, so addPoints also grows the list the builder holds.
        this.points = builder.points;
        this.description = builder.description;
        this.flagged = builder.flagged;
    }

    public static ReflectionTrack$Builder createBuilder(UUID uuid, String name,
                                                        List<iTrack.TiTrackPoint>
                                                                points) {
        // Uses -1 as the track id when none is given.
        return new ReflectionTrack$Builder(-1, uuid, name, points);
    }

    public static ReflectionTrack$Builder createBuilder(int trackId, UUID uuid, String name,
                                                        List<iTrack.TiTrackPoint>
                                                                points) {
        return new ReflectionTrack$Builder(trackId, uuid, name, points);
    }

    public final UUID getUuid() {
        return this.uuid;
    }

    public final int getPointCount() {
        return this.points.size();
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void addPoints(List<iTrack.TiTrackPoint> points) {
        this.points.addAll(points);
    }

    // Returns at most 4096 points starting at startIndex, or null if the index is out of range.
    public final List<iTrack.TiTrackPoint> getPointsFrom(int startIndex) {
        List<iTrack.TiTrackPoint> segment = null;
        if (startIndex < 0 || startIndex > this.points.size()) {
            segment = null;
        } else {
            // With 5000 points and startIndex 1000 this takes min(4000, 4096) = 4000 and ends at
            // 5000; a startIndex equal to the size yields an empty list.
            int segmentSize = Math.min(this.points.size() - startIndex, 4096);
            int endIndex = startIndex + segmentSize;

            // subList returns a view backed by the points list, so using that view after addPoints
            // has added points throws ConcurrentModificationException.
            segment = this.points.subList(startIndex, endIndex);
        }
        return segment;
    }

    @Override
    public int hashCode() {
        // Leaves out trackId, which equals does compare, and uses only the number of points, so
        // two tracks with different points of the same count can hash and compare equal.
        return Arrays.hashCode(
                new Object[]{this.uuid, flagged, this.name, this.points.size(),
                        this.description});
    }

    //CHECKSTYLE:OFF
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // isInstance accepts subclasses; null falls through to false.
        if (obj != null && ReflectionTrack.class.isInstance(obj)) {
            ReflectionTrack other = (ReflectionTrack) obj;
            result = Objects.equal(Integer.valueOf(trackId),
                    Integer.valueOf(other.trackId))
                    && Objects.equal(this.uuid, other.uuid)
                    && this.flagged == other.flagged
                    && Objects.equal(this.name, other.name)
                    && this.points.size() == other.getPointCount()
                    && Objects.equal(this.description, other.description);
        }

        return result;
    }
    // CHECKSTYLE:ON
}
