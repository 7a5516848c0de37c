/*
 * Copies the view model's new location modifier into the controller's saved modifier, but only for
 * a change flagged by setIgnoreNextModelChange while the controller is active.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.LocationModifiers;

public final class BaseSearchController$LocationModifierSaver extends BaseSearchController$ModifierListener {
    final BaseSearchController searchController;

    protected BaseSearchController$LocationModifierSaver(BaseSearchController controller) {
        super(controller);
        this.searchController = controller;
    }

    @Override
    public final void onModelChanged() {
        LocationModifiers.LocationModifierType newType = this.searchController.viewModel.getLocationModifierType();
        // Inactive changes also count as ignored, hence the separate isActive test.
        if (isIgnoringChange() && this.searchController.isActive()) {
            this.searchController.setSavedModifier(newType);
        }
    }
}
