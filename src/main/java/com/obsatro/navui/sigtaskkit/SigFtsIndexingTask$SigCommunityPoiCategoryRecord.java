/*
 * Read-only view of one internal community POI entry through the public category record interface.
 * Name, URI and index status are read from the wrapped entry on each call. The POI category is
 * looked up from the location provider by the entry's id every time it is requested, including
 * inside toString.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;

final class SigFtsIndexingTask$SigCommunityPoiCategoryRecord implements FtsIndexing$CommunityPoiCategoryRecord {

    private final PoiCategoryInternals$CommunityPoiInfo info;
    private final LocationProvider locationProvider;

    SigFtsIndexingTask$SigCommunityPoiCategoryRecord(PoiCategoryInternals$CommunityPoiInfo info, LocationProvider locationProvider) {
        this.info=info;
        this.locationProvider = locationProvider;
    }

    @Override
    public final String getCategoryName() {
        // The public category name maps to the entry's description field.
        return info.description;
    }

    @Override
    public final String getUri() {
        // The URI maps to the entry's name field.
        return info.name;
    }

    @Override
    public final FtsIndexing$IndexStatus getIndexStatus() {
        return info.indexStatus;
    }

    @Override
    public final String toString() {
        StringBuilder info = new StringBuilder();

        // The "Location" label holds the URI.
        info.append("CommunityPoiRecord")
        .append(" Name ").append(getCategoryName())
        .append(" Location ").append(getUri())
        .append(" Status ").append(getIndexStatus())
        .append(" Category ID ").append(this.info.id)
        .append(" PoiCategory ").append(getPoiCategory());


        return info.toString();
    }

    @Override
    public final PoiCategory getPoiCategory() {
       // Not cached; each call asks the provider again.
       return locationProvider.getPoiCategory(info.id);
    }
}
