package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavOnViewVisibilityChangedListener;

/**
 * The speed bubble overlays the map scale: while it shows, the map scale and the main menu text give way.
 */
final class SigHomeViewSpeedBubbleVisibilityListener implements NavOnViewVisibilityChangedListener {

    private final SigHomeView view;

    SigHomeViewSpeedBubbleVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onViewVisibilityChanged(final int visibility) {
        view.overlayVisibility = visibility;
        SigHomeView.updateMapScaleVisibility(view);
        SigHomeView.updateMainMenuButton(view);
    }

}
