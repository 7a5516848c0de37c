/*
 * Registered on ITEM_SCREEN_MODE changes, it updates the map render mode every time. It does not
 * check isIgnoringChange, so it also runs while the controller is inactive.
 */
package com.obsatro.navui.sigappkit.controllers.search;

class BaseSearchController$ScreenModeFramerateCapAdjuster extends BaseSearchController$ModifierListener {
    final BaseSearchController searchController;

    BaseSearchController$ScreenModeFramerateCapAdjuster(BaseSearchController controller) {
        super(controller);
        this.searchController = controller;
    }

    @Override
    public void onModelChanged() {
        this.searchController.updateMapRenderMode();
    }
}
