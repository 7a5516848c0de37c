/*
 * Immutable value holding a community POI's name, description, id and full-text index status, all
 * exposed as public final fields.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;

public final class PoiCategoryInternals$CommunityPoiInfo {
    public final String name;
    public final String description;
    public final long id;
    public final FtsIndexing$IndexStatus indexStatus;

    public PoiCategoryInternals$CommunityPoiInfo(final String name, final String description, final long id, final FtsIndexing$IndexStatus status) {
        this.name = name;
        this.description = description;
        this.id = id;
        this.indexStatus = status;
    }

    /**
     * Copies name, description and id from an existing info but takes the given status, so a
     * status change creates a new object; info must not be null, as its fields are read directly.
     */
    public PoiCategoryInternals$CommunityPoiInfo(final PoiCategoryInternals$CommunityPoiInfo info, final FtsIndexing$IndexStatus status)
    {
        this.name = info.name;
        this.description = info.description;
        this.id = info.id;
        this.indexStatus = status;
    }
}
