/*
 * Forwards the home view model's current screen mode, as read, to the interaction controller on
 * every model change. A null value is passed along unchanged.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Passes screen mode changes of the model on to the interaction controller.
 */
class SigHomeScreen$5 implements Model.ModelChangedListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$5(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onModelChanged() {
        NavHomeView.ScreenMode screenMode = (NavHomeView.ScreenMode) this.outerScreen.homeViewModel.getEnum(NavHomeView.Attributes.SCREEN_MODE);
        this.outerScreen.interactionController.setScreenMode(screenMode);
    }
}
