package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;

/**
 * Updates the work smart panel visibility when the model changes.
 */
class SigHomeScreen$6 implements Model.ModelChangedListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$6(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onModelChanged() {
        // Visibility is updated first, then the junctions view is cleared. Both run on each model
        // change.
        this.outerScreen.updateWorkSmartPanelVisibility();
        this.outerScreen.clearJunctionsView2();
    }
}
