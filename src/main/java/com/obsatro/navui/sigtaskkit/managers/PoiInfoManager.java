package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;

import java.util.List;

/**
 * Knows the community point of interest categories of the map, and which of them the user was
 * already told about.
 */
public interface PoiInfoManager extends TaskKitManager {

    void addCommunityPoiCategoriesListener(PoiInfoManager$CommunityPoiCategoriesAvailableListener listener);

    void removeCommunityPoiCategoriesListener(PoiInfoManager$CommunityPoiCategoriesAvailableListener listener);

    void getCommunityPoiCategories(PoiCategoryInternals$CommunityPoiInfoCallback callback);

    /**
     * Records that the user was told about these categories.
     */
    void haveNotifiedUserAboutCommunityPoiCategories(List<FtsIndexing$CommunityPoiCategoryRecord> poiCategories);
}
