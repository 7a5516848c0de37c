package com.obsatro.navcloud.client.domain;

import java.util.Collections;
import java.util.List;

/**
 * One chunk of the points of a track, as the server sends it.
 */
public class PointsChunk {

    private final String hash;

    private final List<TrackPoint> points;

    public PointsChunk(final String hash, final List<TrackPoint> points) {
        this.hash = hash;
        this.points = points;
    }

    public String getHash() {
        return hash;
    }

    /**
     * @return the points in the order they were recorded; never null.
     */
    public List<TrackPoint> getPoints() {
        return points == null ? Collections.<TrackPoint>emptyList() : points;
    }
}
