/*
 * Model listener that copies ZOOM_MAP_MODE_ANIMATION_ENABLED into the home view's
 * mapModeSwitchEnabled flag; Boolean.TRUE.equals makes a null or missing value count as false.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Keeps whether the map mode switch animates.
 */
final class SigHomeViewZoomMapModeAnimationListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewZoomMapModeAnimationListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.mapModeSwitchEnabled = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.ZOOM_MAP_MODE_ANIMATION_ENABLED));
    }

}
