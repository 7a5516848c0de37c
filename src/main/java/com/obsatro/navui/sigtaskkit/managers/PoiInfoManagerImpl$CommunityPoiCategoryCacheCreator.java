package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider$PoiCategoryListListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * For every Community POI category found, request the category from LocationInfoManager so that it gets cached.
 */
final class PoiInfoManagerImpl$CommunityPoiCategoryCacheCreator extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage
        implements LocationProvider$PoiCategoryListListener {
    final PoiInfoManagerImpl manager;

    PoiInfoManagerImpl$CommunityPoiCategoryCacheCreator(PoiInfoManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    @Override
    protected final void run() {
        final List<PoiCategoryInternals$CommunityPoiInfo> communityPoiCategories = getValue();
        // Ids go into a set, so duplicate ids are requested once. An empty input still sends a
        // request, with an empty set.
        final Set<Long> ids = new HashSet<Long>(communityPoiCategories.size());

        for (PoiCategoryInternals$CommunityPoiInfo communityPoiCategory : communityPoiCategories) {
            ids.add(communityPoiCategory.id);
        }

        // Request categories from location-info-manager. The result will not be used,
        // but will be cached for future use.
        manager.locationInfoManager.getCategoryList(ids, this);
    }

    @Override
    protected final void cancel() {
    }

    /**
     * The chain continues only when LocationInfoManager reports the list complete. The index is
     * ignored and the categories received earlier are passed on unchanged. If that report never
     * arrives, the later stages do not run.
     */
    @Override
    public final void onListComplete(int index) {
        proceed(getValue(), true);
    }
}
