/*
 * Reacts to search-string changes on the country list: unless the change is marked as ignored, it
 * rebuilds the area list through the owning controller's getPoiIconTask.
 */
package com.obsatro.navui.sigappkit.controllers.search;

class CountryModifierSearchController$1 extends BaseSearchController$ModifierListener {
    final CountryModifierSearchController searchController;

    CountryModifierSearchController$1(CountryModifierSearchController countryModifierSearchController) {
        super(countryModifierSearchController);
        this.searchController = countryModifierSearchController;
    }

    @Override
    public void onModelChanged() {
        if (!isIgnoringChange()) {
            this.searchController.getPoiIconTask();
        }
    }
}
