/*
 * Model listener that enables or disables the search button and the search bar together, following
 * SAFE_DRIVE_MODE.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Safe drive mode disables the search button and the search bar.
 */
final class SigHomeViewSafeDriveModeListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewSafeDriveModeListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        // Only an explicit true counts as safe drive. False or null enable both controls again.
        final boolean safeDrive = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.SAFE_DRIVE_MODE));
        view.searchButton.getView().setEnabled(!safeDrive);
        view.searchBar.getView().setEnabled(!safeDrive);
    }

}
