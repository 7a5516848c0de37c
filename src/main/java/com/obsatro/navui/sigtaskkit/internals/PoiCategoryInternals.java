/*
 * Declares POI category lookups by category id, by a list of ids, by standard id, by search text,
 * by CategoryType, and for community categories. Each lookup returns void and takes a callback. A
 * location provider is set separately, and category-change notifications are switched on and off
 * by a subscribe/unsubscribe pair.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;

import java.util.List;

public interface PoiCategoryInternals extends Internal
{



    
    void setLocationProvider(final LocationProvider la);

    /**
     * This is the only lookup with the single-category listener. The others use the plural
     * PoiCategoriesListener or the community callback.
     */
    void getPoiInformationByCategoryId(final long id, final PoiCategoryInternals$PoiCategoryListener callback);

    void getPoiInformationByIds(final List<Long> id, final PoiCategoryInternals$PoiCategoriesListener callback);

    void getPoiInformationByStandardId(final int id, final PoiCategoryInternals$PoiCategoriesListener callback);

    void getPoiInformationBySearch(final String searchText, final PoiCategoryInternals$PoiCategoriesListener callback);

    void getStandardPoiCategory(final CategoryType type, final PoiCategoryInternals$PoiCategoriesListener callback);

    void getCommunityPoiCategories(final PoiCategoryInternals$CommunityPoiInfoCallback callback);

    void subscribeToCategoryChangedNotifications();

    void unsubscribeFromCategoryChangedNotifications();

}
