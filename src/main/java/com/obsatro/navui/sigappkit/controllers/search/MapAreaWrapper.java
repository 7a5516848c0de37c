/*
 * Lets a map area carry a caller-chosen display name, while getArea exposes the wrapped area
 * directly.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.text.TextUtils;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.Collection;

/**
 * Wraps a {@link MapArea} and supplies its own localised name. All other calls, as well as
 * equality and hash code, are delegated to the wrapped area.
 */
public final class MapAreaWrapper implements MapArea {

    private final MapArea area;
    private final String localisedName;

    MapAreaWrapper(MapArea from, String localised) {
        this.area = from;
        // A null or empty localised name falls back to the ISO code, e.g. (area, "") reports
        // area.getIsoCode() as its name.
        this.localisedName = TextUtils.isEmpty(localised) ? from.getIsoCode() : localised;
    }

    MapAreaWrapper(MapArea from) {
        this.area = from;
        // Copies the area's own localised name once at construction.
        this.localisedName = from.getLocalisedName();
    }

    @Override
    public String getLocalisedName() {
        return localisedName;
    }

    @Override
    public String getIsoCode() {
        return area.getIsoCode();
    }

    @Override
    public Collection<MapArea> getSubAreas() {
        return area.getSubAreas();
    }

    @Override
    public boolean areaIsChildOfThis(MapArea other) {
        return area.areaIsChildOfThis(other);
    }

    @Override
    public boolean areaIsParentOfThis(MapArea other) {
        return area.areaIsParentOfThis(other);
    }

    MapArea getArea() {
        return area;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two wrappers are equal when their wrapped areas are; a bare MapArea is compared directly
        // against the wrapped area.
        if (obj instanceof MapAreaWrapper) {
            MapAreaWrapper other = (MapAreaWrapper) obj;
            return this.area.equals(other.area);
        }
        if (obj instanceof MapArea) {
            return this.area.equals(obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the wrapped area so the hash agrees with equals.
        return area.hashCode();
    }
}
