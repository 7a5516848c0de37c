/*
 * Gathers a track's id, uuid, name, points and optional description, then passes itself to
 * ReflectionTrack's package-private constructor when build is called.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.obsatro.reflection2.iTrack.iTrack;

public class ReflectionTrack$Builder
{
    final List<iTrack.TiTrackPoint> points = new ArrayList<>();
    final int trackId;
    final String name;
    final UUID uuid;
    String description;
    /**
     * No method here sets this field, so built tracks start unflagged.
     */
    boolean flagged = false;

    protected ReflectionTrack$Builder(int trackId, UUID uuid, String name, List<iTrack.TiTrackPoint> points)
    {
        this.trackId = trackId;
        this.uuid = uuid;
        this.name = name;
        // Copies the given points into the builder's own list; a null list makes addAll throw
        // NullPointerException.
        this.points.addAll(points);
    }

    public final ReflectionTrack$Builder withDescription(String description)
    {
        this.description = description;
        return this;
    }

    public final ReflectionTrack build()
    {
        // The byte only selects ReflectionTrack's package-private constructor, which keeps this
        // builder's list.
        return new ReflectionTrack(this, (byte)0);
    }
}
