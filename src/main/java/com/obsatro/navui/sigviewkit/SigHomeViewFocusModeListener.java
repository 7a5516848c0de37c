package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Focus mode leaves the map alone on screen; leaving it brings all views back.
 */
final class SigHomeViewFocusModeListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewFocusModeListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final boolean focus = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.FOCUS_MODE));
        view.animationManager.setVisibleViews(focus ? SigHomeView$VisibleViews.NONE : SigHomeView$VisibleViews.ALL);
    }

}
