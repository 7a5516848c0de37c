/*
 * Collects the fields of a Favorite and turns them into a FavoriteState. The constructor demands a
 * non-null id and location and a non-empty name, and the setters change this builder and return it
 * for chaining. build() first creates the Favorite from the builder's current fields and stores it
 * as the inherited value. It then passes the builder to FavoriteState, so the state carries that
 * Favorite plus the removed and time-correction flags.
 */
package com.obsatro.navcloud.client.domain;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Favorite$StateBuilder extends CrdtElementState$Builder<Favorite, FavoriteState, Favorite$StateBuilder> { protected Favorite$StateBuilder(UUID id, String name, long creation, long lastModified,
        Location location) {
    Preconditions.checkArgument(!Strings.isNullOrEmpty(name));
    this.id = Preconditions.checkNotNull(id);
    this.name = name;
    this.creation = creation;
    this.lastModified = lastModified;
    this.location = Preconditions.checkNotNull(location);
}

public Favorite$StateBuilder setName(String name) {
    Preconditions.checkArgument(!Strings.isNullOrEmpty(name));
    this.name = name;
    return self();
}

public Favorite$StateBuilder setLocation(Location location) {
    this.location = Preconditions.checkNotNull(location);
    return self();
}

public Favorite$StateBuilder setCreation(long creation) {
    this.creation = creation;
    return self();
}

public Favorite$StateBuilder setLastModified(long lastModified) {
    this.lastModified = lastModified;
    return self();
}

public Favorite$StateBuilder setStarred(boolean starred) {
    this.starred = starred;
    return self();
}

public Favorite$StateBuilder setLabels(Set<String> labels) {
    this.labels = labels;
    return self();
}

public Favorite$StateBuilder setRank(Integer rank) {
    this.rank = rank;
    return self();
}

public Favorite$StateBuilder setIcon(String icon) {
    this.icon = icon;
    return self();
}

public Favorite$StateBuilder setColor(String color) {
    this.color = color;
    return self();
}

public Favorite$StateBuilder setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
    return self();
}

/**
 * Changes whatever set labels holds: either the default HashSet or the set last given to
 * setLabels.
 */
public Favorite$StateBuilder addLabel(String label) {
    labels.add(label);
    return self();
}

public Favorite$StateBuilder addAttribute(String name, String value) {
    attributes.put(name, value);
    return self();
}

/**
 * Replaces the id with the reserved home id, which Favorite.isHome tests for; setWork does the
 * same with the work id.
 */
public Favorite$StateBuilder setHome() {
    id = Favorite.HOME_ID;

    return self();
}

public Favorite$StateBuilder setWork() {
    id = Favorite.WORK_ID;
    return self();
}

@Override
public FavoriteState build() {
    // The Favorite must exist before FavoriteState is made, since the FavoriteState constructor
    // reads value from this builder.
    setValue(new Favorite(this));
    return new FavoriteState(this);
}

@Override
protected Favorite$StateBuilder self() {
    return this;
}

Set<String> labels = new HashSet<String>();
Integer rank;
Map<String, String> attributes = new HashMap<String, String>();

UUID id;
String icon;
String color;
String name;

long creation;
long lastModified;
boolean starred;

Location location; }
