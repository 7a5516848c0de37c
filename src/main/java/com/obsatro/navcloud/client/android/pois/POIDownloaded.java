package com.obsatro.navcloud.client.android.pois;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * Event that is fired when the points of interest have been downloaded.
 */
public final class POIDownloaded {
    /**
     * Final and set once in the constructor, so the name never changes after the event is posted.
     */
    private final String name;

    /**
     * Constructor.
     *
     * @param name The name of the POI file.
     */
    POIDownloaded(final String name) {
        // Only classes in this package can create the event, and the name must pass this check.
        Preconditions.checkArgument(Strings.isNullOrEmpty(name) == false);
        this.name = name;
    }

    /**
     * Gets the POI file name that has been downloaded
     *
     * @return The POI file name.
     */
    public final String getName() {
        return name;
    }
}
