package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * The driving direction info changes the zoom view size, so the animation start positions are measured again.
 */
final class SigHomeViewDrivingDirectionInfoListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewDrivingDirectionInfoListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.animationManager.updateStartPositions();
    }

}
