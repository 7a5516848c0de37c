/*
 * Enumerates the single approximate-location observable attribute, LAST_LOCATION, whose value type
 * is the Android Location class, supplied through the constructor.
 */
package com.obsatro.navui.systemport;

import android.location.Location;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes.
 */
public enum SystemApproxLocalizationObservable$Attributes implements Model$Attributes {

    /**
     * The last approximate location
     */
    LAST_LOCATION(Location.class);

    private final Class<?> type;

    private SystemApproxLocalizationObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the class recorded by the constructor, which never changes.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
