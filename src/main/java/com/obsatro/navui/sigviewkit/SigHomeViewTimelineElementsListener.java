package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * New timeline elements change the route bar, so the animation start positions are measured again.
 */
final class SigHomeViewTimelineElementsListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewTimelineElementsListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.animationManager.updateStartPositions();
    }

}
