/*
 * Opens the city search controller when the view model's edit mode is LOCATION_MODIFIER at a
 * change that is not ignored, that is, when the controller is active and no one-shot skip is set.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$EditMode;

public final class BaseSearchController$EditModeChangeListener extends BaseSearchController$ModifierListener {
    final BaseSearchController searchController;

    protected BaseSearchController$EditModeChangeListener(BaseSearchController controller) {
        super(controller);
        this.searchController = controller;
    }

    @Override
    public final void onModelChanged() {
        // isIgnoringChange runs first and resets the skip flag on every call.
        if (!isIgnoringChange() && this.searchController.viewModel.getEditMode() == NavSearchView$EditMode.LOCATION_MODIFIER) {
            this.searchController.masterController.pushNewController(MasterController.ControllerType.CITY_SEARCH, null);
        }
    }
}
