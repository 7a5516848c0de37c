package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;

import java.util.List;

/**
 * Receives the community point of interest categories the user was not told about yet.
 */
public interface PoiInfoManager$CommunityPoiCategoriesAvailableListener {
    void onNewCommunityPoiCategoriesAvailable(List<PoiCategoryInternals$CommunityPoiInfo> newSetUpdates);
}
