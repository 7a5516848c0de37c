/*
 * Holds one immutable track point, which can only be made through its builder; the builder
 * requires coordinates and leaves altitude and timestamp null unless their setters are called.
 * Equality and hashing cover all three fields, so an unset value is distinct from any set one.
 */
package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One recorded point of a track: where, at what altitude and when.
 */
public class TrackPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Coordinates coordinates;

    /** Meters; null if unknown. */
    private final Integer altitude;

    /** Unix time in milliseconds; null if unknown. */
    private final Long timestamp;

    /**
     * Copies the builder's fields as they stand, so later setter calls on the same builder do not
     * change a point already built.
     */
    TrackPoint(final TrackPointBuilder builder) {
        this.coordinates = builder.coordinates;
        this.altitude = builder.altitude;
        this.timestamp = builder.timestamp;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public Integer getAltitude() {
        return altitude;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { coordinates, altitude, timestamp });
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof TrackPoint)) {
            return false;
        }
        final TrackPoint other = (TrackPoint) obj;
        // A point whose altitude was never set differs from one with altitude 0, because null is
        // equal only to null.
        return Objects.equal(coordinates, other.coordinates) && Objects.equal(altitude, other.altitude) && Objects.equal(timestamp, other.timestamp);
    }

    /**
     * Builds a track point; only the coordinates are required.
     */
    public static class TrackPointBuilder {

        private final Coordinates coordinates;

        private Integer altitude;

        private Long timestamp;

        private TrackPointBuilder(final Coordinates coordinates) {
            // Fails with NullPointerException at create time, so a built point always has non-null
            // coordinates.
            this.coordinates = Preconditions.checkNotNull(coordinates);
        }

        public static TrackPointBuilder create(final Coordinates coordinates) {
            return new TrackPointBuilder(coordinates);
        }

        /**
         * Boxed so that an altitude that was never set stays null rather than 0.
         */
        public TrackPointBuilder setAltitude(final int altitude) {
            this.altitude = Integer.valueOf(altitude);
            return this;
        }

        public TrackPointBuilder setTimestamp(final long timestamp) {
            this.timestamp = Long.valueOf(timestamp);
            return this;
        }

        public TrackPoint build() {
            return new TrackPoint(this);
        }
    }
}
