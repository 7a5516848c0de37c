/*
 * Reacts to selection-mode changes on the owning country-modifier controller: when a change is not
 * being ignored and the mode is no longer MAP_AREA, it pops the controller stack back to its root.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.viewkit.NavSearchView;

final class CountryModifierSearchController$SelectionModeListener extends BaseSearchController$ModifierListener {
    final CountryModifierSearchController searchController;

    private CountryModifierSearchController$SelectionModeListener(CountryModifierSearchController countryModifierSearchController) {
        super(countryModifierSearchController);
        this.searchController = countryModifierSearchController;
    }

    /**
     * The extra byte argument only tells this constructor apart from the private one, to which it
     * delegates; the outer class calls it with 0.
     */
    CountryModifierSearchController$SelectionModeListener(CountryModifierSearchController countryModifierSearchController, byte b) {
        this(countryModifierSearchController);
    }

    @Override
    public final void onModelChanged() {
        if (!isIgnoringChange() && this.searchController.viewModel.getSelectionMode() != NavSearchView.SelectionMode.MAP_AREA) {
            this.searchController.masterController.popToRootController();
        }
    }
}
