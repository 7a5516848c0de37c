package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import android.view.View;

/**
 * The control center button is shown while a route is active, and in glove friendly mode.
 */
final class SigHomeViewRouteActiveListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewRouteActiveListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final boolean active = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.ROUTE_ACTIVE));
        SigHomeView.updateControlCenterButton(view, active || view.gloveFriendlyMode ? View.VISIBLE : View.GONE);
    }

}
