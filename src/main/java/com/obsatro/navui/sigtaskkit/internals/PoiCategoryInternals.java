package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.location.FtsIndexing.IndexStatus;

import java.util.List;

public interface PoiCategoryInternals extends Internal
{
    /**
     * Errors arrive as an int code in a separate callback, not as an exception.
     */
    public interface PoiCategoryListener {

        void onPoiCategory(PoiCategory response);
        void onPoiCategoryError(int errorCode);
    }

    public interface PoiCategoriesListener {

        void onPoiCategories(List<SigPoiCategory> response);
        void onPoiCategoriesError(int errorCode);
    }

    /**
     * All fields are final and have no setters, so changing the index status means building a new
     * instance with the copying constructor.
     */
    public final class CommunityPoiInfo {
        public final String name;
        public final String description;
        public final long id;
        public final IndexStatus indexStatus;

        /**
         * Stores the arguments as given, without null checks.
         */
        public CommunityPoiInfo(final String name, final String description, final long id, final IndexStatus status) {
            this.name = name;
            this.description = description;
            this.id = id;
            this.indexStatus = status;
        }

        /**
         * Copies name, description and id from info and replaces only the index status; info must
         * not be null because it is dereferenced.
         */
        public CommunityPoiInfo(final CommunityPoiInfo info, final IndexStatus status)
        {
            this.name = info.name;
            this.description = info.description;
            this.id = info.id;
            this.indexStatus = status;
        }
    }

    public interface CommunityPoiInfoCallback {

        void onCommunityPois(List<CommunityPoiInfo> response);
        void onCommunityPoisError(int errorCode);
    }
    
    void setLocationProvider(final LocationProvider la);

    /**
     * The category id here is a long, while getPoiInformationByStandardId takes an int.
     */
    void getPoiInformationByCategoryId(final long id, final PoiCategoryListener callback);

    void getPoiInformationByIds(final List<Long> id, final PoiCategoriesListener callback);

    void getPoiInformationByStandardId(final int id, final PoiCategoriesListener callback);

    void getPoiInformationBySearch(final String searchText, final PoiCategoriesListener callback);

    void getStandardPoiCategory(final CategoryType type, final PoiCategoriesListener callback);

    void getCommunityPoiCategories(final CommunityPoiInfoCallback callback);

    void subscribeToCategoryChangedNotifications();

    void unsubscribeFromCategoryChangedNotifications();

}
