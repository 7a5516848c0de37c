package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.client.json.JsonNotEmptyString;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * This class represents a favorite. At the moment, favorites also allow for predefined
 * "home" and "work" favorites using singleton (reserved) field for it.
 * 
 */
public class Favorite implements Serializable {
    private static final long serialVersionUID = 1L;

    // package visibility
    static final UUID HOME_ID = UUID.fromString("403a9039-7f58-474a-bbdc-06e7b5f526db");
    // package visibility
    static final UUID WORK_ID = UUID.fromString("36c52bf1-764f-4301-8b0e-b469b0c9e537");

    /**
     * Creates a builder for a favorite state. To modify an existing
     * {@code Favorite} use {@link Favorite#copy()}.
     */
    public static Favorite$StateBuilder stateBuilder(UUID id, String name, long creation, long lastModified,
            Location location) {
        // Only id, name, timestamps and location are set here. The rest keep the builder defaults:
        // empty labels and attributes, null rank, icon and color, and not starred.
        return new Favorite$StateBuilder(id, name, creation, lastModified, location);
    }
    private final UUID id;

    @JsonNotEmptyString
    private final String name;
    /**
     * Creation time is represented as a unix epoch timestamp. Takes into concept
     * of the device not actually knowing the correct absolute time.
     */
    private final long creation;
    /**
     * Last modified time is represented as a unix epoch timestamp. Takes into
     * concept of the device not actually knowing the correct absolute time.
     */
    private final long lastModified;
    private final boolean starred;

    private final Location location;

    private final Set<String> labels;

    /**
     * Null unless set through the builder. FavoriteState.compareTo passes nulls to its own
     * ordering.
     */
    private final Integer rank;

    private final String icon;

    private final String color;

    private final Map<String, String> attributes;

    /**
     * This constructor is only meant for internal use by
     * {@link Favorite$StateBuilder}.
     * 
     * @param builder
     */
    protected Favorite(Favorite$StateBuilder builder) {

        // Every field is taken from the builder as-is. No value is checked in this constructor;
        // the name and location checks live in the builder.
        this.id = builder.id;
        this.name = builder.name;
        this.location = builder.location;
        this.lastModified = builder.lastModified;
        this.creation = builder.creation;
        this.starred = builder.starred;

        this.labels = ImmutableSet.copyOf(builder.labels);
        this.rank = builder.rank;
        this.icon = builder.icon;
        this.color = builder.color;
        this.attributes = ImmutableMap.copyOf(builder.attributes);
    }

    public UUID getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public long getCreation() {
        return creation;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isStarred() {
        return starred;
    }

    /**
     * Home and work are identified only by the two reserved ids. A favorite becomes home or work
     * only through its id, never through its name.
     */
    public boolean isHome() {
        return id.equals(HOME_ID);
    }

    public boolean isWork() {
        return id.equals(WORK_ID);
    }

    /**
     * Returns the stored set itself, so every caller gets the same instance.
     */
    public Set<String> getLabels() {
        return labels;
    }

    public Integer getRank() {
        return rank;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Any Favorite subclass passes this test, and all eleven fields are then compared.
        return obj instanceof Favorite && equals((Favorite) obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal favorites have equal
        // hashes.
        return Arrays.hashCode(new Object[] { id, name, location, icon, creation, lastModified, color, labels, rank,
                starred, attributes });
    }

    /**
     * A public overload. A null argument yields false.
     */
    public boolean equals(Favorite favorite) {
        return this == favorite
                || favorite != null && Objects.equal(id, favorite.id) && Objects.equal(name, favorite.name)
                && Objects.equal(location, favorite.location) && Objects.equal(icon, favorite.icon)
                && Objects.equal(creation, favorite.creation) && Objects.equal(lastModified, favorite.lastModified)
                && Objects.equal(color, favorite.color) && Objects.equal(labels, favorite.labels)
                && Objects.equal(rank, favorite.rank) && Objects.equal(starred, favorite.starred)
                && Objects.equal(attributes, favorite.attributes);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("location", location)
                .add("creation", creation)
                .add("lastModified", lastModified)
                .add("icon", icon)
                .add("color",color)
                .add("rank",rank)
                .add("starred",starred)
                .add("labels", labels)
                .add("attributes",attributes)
                .omitNullValues().toString();
    }

    /**
     * Builds a new Location with the same coordinates and address instead of reusing the
     * reference. The removed and time-correction flags stay at the builder defaults here;
     * FavoriteState.copy sets them.
     */
    public Favorite$StateBuilder copy() {
        return stateBuilder(id, name, creation, lastModified,
                new Location(location.getLatitudeE6(), location.getLongitudeE6(), location.getAddress()))
                .setIcon(icon).setColor(color).setRank(rank).setStarred(starred)
                .setLabels(ImmutableSet.copyOf(labels)).setAttributes(ImmutableMap.copyOf(attributes));
    }
}
