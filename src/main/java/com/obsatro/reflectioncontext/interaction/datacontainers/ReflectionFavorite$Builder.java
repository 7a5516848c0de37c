/*
 * Accumulates the values for one ReflectionFavorite. The constructor takes the required identity,
 * position and timing fields, chained with-methods set the optional ones, and build passes the
 * builder to ReflectionFavorite's constructor. ReflectionFavorite.createBuilder validates the name
 * and uuid before calling the protected constructor, which checks nothing itself.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.google.common.collect.ImmutableSet;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;

import java.util.Set;

public class ReflectionFavorite$Builder {
    String uuid;
    String name;
    iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinates;
    long creationDate;
    long lastModificationDate;
    /**
     * Both reliability flags default to true and starred to false; rank, color, address and icon
     * stay null until set.
     */
    boolean lastModificationDateReliable = true;
    long timeAgo;
    boolean timeAgoReliable = true;
    boolean removed;
    boolean starred = false;
    Integer rank;
    String color;
    String address;
    String icon;
    /**
     * Starts as an empty immutable set, so a favorite built without withLabels never has null
     * labels.
     */
    Set<String> labels = ImmutableSet.of();
    boolean home;
    boolean work;

    protected ReflectionFavorite$Builder(String uuid, String name, int latitudeMicroDegrees, int
            longitudeMicroDegrees, long detectionTime, long lastModificationDate, long timeAgo,
                                         boolean removed) {
        this.uuid = uuid;
        this.name = name;
        // The int micro-degree coordinates are wrapped in a coordinate pair once, here;
        // detectionTime is stored as creationDate.
        this.coordinates = new iLocationInfo$TiLocationInfoWGS84CoordinatePair
                (latitudeMicroDegrees,
                longitudeMicroDegrees);
        this.creationDate = detectionTime;
        this.lastModificationDate = lastModificationDate;
        this.timeAgo = timeAgo;
        this.removed = removed;
    }

    public final ReflectionFavorite$Builder withCreationDate(long value) {
        this.creationDate = value;
        return this;
    }

    public final ReflectionFavorite$Builder withLastModificationDate(long value) {
        this.lastModificationDate = value;
        return this;
    }

    /**
     * Sets the elapsed value to 0 rather than taking an argument, unlike the other setters.
     */
    public final ReflectionFavorite$Builder resetTimeAgo() {
        this.timeAgo = 0L;
        return this;
    }

    public final ReflectionFavorite$Builder withStarred(boolean value) {
        this.starred = value;
        return this;
    }

    public final ReflectionFavorite$Builder withLastModificationDateReliable(boolean value) {
        this.lastModificationDateReliable = value;
        return this;
    }

    public final ReflectionFavorite$Builder withTimeAgoReliable(boolean value) {
        this.timeAgoReliable = value;
        return this;
    }

    public final ReflectionFavorite$Builder withHome(boolean value) {
        this.home = value;
        return this;
    }

    public final ReflectionFavorite$Builder withWork(boolean value) {
        this.work = value;
        return this;
    }

    public final ReflectionFavorite$Builder withRank(Integer value) {
        this.rank = value;
        return this;
    }

    public final ReflectionFavorite$Builder withIcon(String value) {
        this.icon = value;
        return this;
    }

    public final ReflectionFavorite$Builder withColor(String value) {
        this.color = value;
        return this;
    }

    public final ReflectionFavorite$Builder withAddress(String address) {
        this.address = address;
        return this;
    }

    public final ReflectionFavorite$Builder withLabels(Set<String> labels) {
        // ImmutableSet.copyOf takes a snapshot, so later changes to the caller's set do not reach
        // the favorite; a null set or a null element throws NullPointerException.
        this.labels = ImmutableSet.copyOf(labels);
        return this;
    }

    /**
     * Each call creates a new favorite from the current values, so one builder can produce several
     * favorites.
     */
    public final ReflectionFavorite build() {
        return new ReflectionFavorite(this);
    }
}
