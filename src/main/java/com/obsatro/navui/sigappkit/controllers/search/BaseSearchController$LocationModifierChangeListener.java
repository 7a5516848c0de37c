/*
 * Reacts to location modifier changes in the view model. Switching to IN_CITY pushes the city
 * search controller, and switching to any other modifier pops the current controller.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.LocationModifiers;

public final class BaseSearchController$LocationModifierChangeListener extends BaseSearchController$ModifierListener {
    private LocationModifiers.LocationModifierType lastModifier;
    final BaseSearchController searchController;

    protected BaseSearchController$LocationModifierChangeListener(BaseSearchController controller) {
        super(controller);
        this.searchController = controller;
    }

    @Override
    public final void onModelChanged() {
        LocationModifiers.LocationModifierType modifier = this.searchController.viewModel.getLocationModifierType();
        // Skips ignored changes and repeats of the last modifier. lastModifier is still updated
        // below, so a skipped change is not acted on later.
        if (!isIgnoringChange() && modifier != this.lastModifier) {
            if (modifier == LocationModifiers.LocationModifierType.IN_CITY) {
                this.searchController.masterController.pushNewController(MasterController.ControllerType.CITY_SEARCH, null);
            } else {
                this.searchController.masterController.popCurrentController();
            }
        }
        this.lastModifier = modifier;
    }
}
