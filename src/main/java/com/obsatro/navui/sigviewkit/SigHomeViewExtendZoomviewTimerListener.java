package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Keeps whether the glove friendly zoom view timer is extended, which a state restore keeps.
 */
final class SigHomeViewExtendZoomviewTimerListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewExtendZoomviewTimerListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.extendGloveFriendlyTimer = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER));
    }

}
