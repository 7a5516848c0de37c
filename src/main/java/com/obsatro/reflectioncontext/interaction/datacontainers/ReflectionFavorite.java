/*
 * Represents a saved favorite location with an identity, a name, micro-degree coordinates,
 * timestamps and optional display attributes, all built through ReflectionFavorite$Builder.
 * createBuilder checks the required arguments, build hands the builder to the protected
 * constructor, and toBuilder or toBuilderWithUuid turn an instance back into a builder for
 * editing. Only the time-ago value and its reliability flag have setters. Those two fields,
 * together with lastModificationDateReliable, are left out of equals and hashCode, so updating
 * them does not change equality.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;

import java.util.Arrays;
import java.util.Set;

public class ReflectionFavorite {

    private final String uuid;
    private final String name;
    private final iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinates;
    private final long creationDate;
    private final long lastModificationDate;
    private boolean lastModificationDateReliable;
    private long timeAgo;
    private boolean timeAgoReliable;
    private final boolean removed;
    private boolean starred;
    private Integer rank;
    private String icon;
    private String color;
    private String address;
    private Set<String> labels = ImmutableSet.of();
    private boolean home;
    private boolean work;

    protected ReflectionFavorite(ReflectionFavorite$Builder builder) {
        this.uuid = builder.uuid;
        this.name = builder.name;
        this.coordinates = builder.coordinates;
        this.creationDate = builder.creationDate;
        this.lastModificationDate = builder.lastModificationDate;
        this.lastModificationDateReliable = builder.lastModificationDateReliable;
        this.timeAgo = builder.timeAgo;
        this.timeAgoReliable = builder.timeAgoReliable;
        this.removed = builder.removed;
        this.starred = builder.starred;
        this.rank = builder.rank;
        this.color = builder.color;
        this.address = builder.address;
        this.icon = builder.icon;
        this.labels = builder.labels;
        this.home = builder.home;
        this.work = builder.work;
    }

    public static ReflectionFavorite$Builder createBuilder(String uuid, String name, int
            latitudeMicroDegrees, int longitudeMicroDegrees, long detectionTime, long
            lastModificationDate, long timeAgo, boolean removed) {
        // Both checks throw IllegalArgumentException: a null or empty name, or a null uuid, is
        // rejected, while an empty uuid and any coordinate values pass.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(name));
        Preconditions.checkArgument(uuid != null);
        return new ReflectionFavorite$Builder(uuid, name, latitudeMicroDegrees,
                longitudeMicroDegrees, detectionTime, lastModificationDate, timeAgo, removed);
    }

    public final boolean isRemoved() {
        return removed;
    }

    public final long getTimeAgo() {
        return timeAgo;
    }

    public final boolean isTimeAgoReliable() {
        return timeAgoReliable;
    }

    /**
     * Changes neither hashCode nor equals, since timeAgo is part of neither.
     */
    public final void setTimeAgo(long value) {
        timeAgo = value;
    }

    public final void setTimeAgoReliable(boolean value) {
        timeAgoReliable = value;
    }

    public final String getUuid() {
        return uuid;
    }

    public final long getCreationDate() {
        return creationDate;
    }

    public final long getLastModificationDate() {
        return lastModificationDate;
    }

    public final boolean isLastModificationDateReliable() {
        return lastModificationDateReliable;
    }

    /**
     * Read from the coordinate pair built by the builder, not from a separate field.
     */
    public final int getLatitudeMicroDegrees() {
        return coordinates.latitudeMicroDegrees;
    }

    public final int getLongitudeMicroDegrees() {
        return coordinates.longitudeMicroDegrees;
    }

    public final String getName() {
        return name;
    }

    public final boolean isStarred() {
        return starred;
    }

    public final Integer getRank() {
        return rank;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getColor() {
        return color;
    }

    public final String getAddress() {
        return address;
    }

    /**
     * The set is immutable when it came from the builder's default or from withLabels, so callers
     * cannot add to it in those cases.
     */
    public final Set<String> getLabels() {
        return labels;
    }

    public final boolean isHome() {
        return home;
    }

    public final boolean isWork() {
        return work;
    }

    @Override
    public int hashCode() {
        // Hashes fifteen fields in a fixed order through Arrays.hashCode. timeAgo, timeAgoReliable
        // and lastModificationDateReliable are left out, matching equals.
        return Arrays.hashCode(new Object[]{uuid, name, Integer.valueOf(coordinates
                        .latitudeMicroDegrees), Integer.valueOf(coordinates.longitudeMicroDegrees),
                icon, Long.valueOf(creationDate), Long.valueOf(lastModificationDate), color, address,
                rank, Boolean.valueOf(starred), labels, Boolean.valueOf(removed),
                Boolean.valueOf(home), Boolean.valueOf(work)});
    }

    // CHECKSTYLE:OFF Note - equals
    @Override
    public boolean equals(Object obj) {
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // ReflectionFavorite, and null gives false.
        if (obj != null && obj.getClass() == this.getClass()) {
            ReflectionFavorite other = (ReflectionFavorite) obj;
            // Compares the same fifteen fields that hashCode hashes. Objects.equal treats two
            // nulls as equal, so two favorites with null icons can still match.
            return other != null && Objects.equal(this.uuid, other.uuid) && Objects
                    .equal(this.name, other.name) && Objects.equal(Integer.valueOf(this
                    .coordinates.latitudeMicroDegrees), Integer.valueOf(other
                    .coordinates.latitudeMicroDegrees)) && Objects.equal(Integer
                    .valueOf(this.coordinates.longitudeMicroDegrees), Integer
                    .valueOf(other.coordinates.longitudeMicroDegrees)) && Objects.equal(this
                    .icon, other.icon) && Objects.equal(Long.valueOf(this.creationDate),
                    Long.valueOf(other.creationDate)) && Objects.equal(Long
                    .valueOf(this.lastModificationDate), Long.valueOf(other
                    .lastModificationDate)) && Objects.equal(this.color, other.color) &&
                    Objects.equal(this.address, other.address) && Objects.equal(this.rank, other
                    .rank) && Objects.equal(Boolean.valueOf(this.starred), Boolean
                    .valueOf(other.starred)) && Objects.equal(this.labels,
                    other.labels) && Objects.equal(Boolean.valueOf(this.removed), Boolean
                    .valueOf(other.removed)) && Objects.equal(Boolean.valueOf(this.home),
                    Boolean.valueOf(other.home)) && Objects.equal(Boolean
                    .valueOf(this.work),
                    Boolean.valueOf(other.work));
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Unlike equals, the output also includes timeAgo and both reliability flags.
        return MoreObjects.toStringHelper(this).add("uuid", this.uuid).add("name", this
                .name).add("latitude", this.coordinates.latitudeMicroDegrees).add
                ("longitude",
                this.coordinates.longitudeMicroDegrees).add("creationDate", this.creationDate)
                .add("lastModificationDate", this.lastModificationDate).add(
                "lastModificationDateReliable", this.lastModificationDateReliable).add("timeAgo",
                this.timeAgo).add("timeAgoReliable", this.timeAgoReliable).add("icon", this.icon).add
                ("color", this.color).add("address", this.address).add("rank", this.rank).add("starred",
                this.starred).add("labels", this.labels).add("removed", this.removed).add("home", this
                .home).add("work",
                this.work).toString();
    }

    public final ReflectionFavorite$Builder toBuilder() {
        // Keeps the current uuid. The copy goes back through createBuilder, so its checks run
        // again.
        return this.toBuilderWithUuid(this.uuid);
    }

    public final ReflectionFavorite$Builder toBuilderWithUuid(String uuid) {
        // Copies every field, including timeAgo and both reliability flags. Labels are copied
        // again by withLabels, and a null uuid here throws IllegalArgumentException.
        return createBuilder(uuid, this.name, this.coordinates.latitudeMicroDegrees, this
                .coordinates.longitudeMicroDegrees, this.creationDate, this.lastModificationDate,
                this.timeAgo, this.removed).withStarred(this.starred).withRank(this.rank).withIcon
                (this.icon).withColor(this.color).withAddress(this.address).withLabels(this
                .labels).withLastModificationDateReliable(this.lastModificationDateReliable)
                .withTimeAgoReliable(this.timeAgoReliable).withHome(this.home).withWork(this.work);
    }
}
