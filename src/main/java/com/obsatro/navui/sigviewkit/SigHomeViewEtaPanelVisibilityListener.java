package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * The ETA panel decides whether the map scale is hidden and where the animations start.
 */
final class SigHomeViewEtaPanelVisibilityListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewEtaPanelVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        SigHomeView.updateMapScaleVisibility(view);
        view.animationManager.updateStartPositions();
    }

}
