package com.obsatro.navui.sigtaskkit.managers.location;

/**
 * A listener for poi category lists.
 */
public interface LocationProvider$PoiCategoryListListener {

    /**
     * Called when the a poi category list is retrieved.
     *
     * @param listReference The reference to the list of POI categories.
     */
    void onListComplete(int listReference);
}
