package com.obsatro.navui.sigviewkit;

import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Keeps the glove friendly mode, which a state restore keeps; the mode shows the control center
 * button.
 */
final class SigHomeViewGloveFriendlyModeListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewGloveFriendlyModeListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.gloveFriendlyMode = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.GLOVE_FRIENDLY_MODE));
        if (view.gloveFriendlyMode) {
            SigHomeView.updateControlCenterButton(view, View.VISIBLE);
        }
    }

}
