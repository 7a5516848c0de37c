/*
 * Holds one POI that was shown as a search result. It keeps the business id, display name,
 * coordinate, category code and location handle given at construction, and returns them through
 * getters.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Defines search log result to be saved. Search log result represent POIs which were presented as a
 * result of search.
 */
public final class LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult {
    private final String businessId;

    /**
     * When built by the search log session, this is the POI name and its localized address joined
     * by " : ".
     */
    private final String name;

    private final Wgs84Coordinate location;

    /**
     * Never negative when built by the session, because the session replaces negative category
     * codes with 0.
     */
    private final long categoryCode;

    /**
     * The session matches logged actions to this result by this handle.
     */
    private final long locationHandle;

    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult(final String businessId, final String name,
            final Wgs84Coordinate location, final long categoryCode, final long locationHandle) {
        this.businessId = businessId;
        this.name = name;
        this.location = location;
        this.categoryCode = categoryCode;
        this.locationHandle = locationHandle;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getName() {
        return name;
    }

    public Wgs84Coordinate getLocation() {
        return location;
    }

    public long getCategoryCode() {
        return categoryCode;
    }

    public long getLocationHandle() {
        return locationHandle;
    }
}
