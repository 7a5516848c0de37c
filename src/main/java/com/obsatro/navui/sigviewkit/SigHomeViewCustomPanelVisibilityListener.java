/*
 * Model listener that reads CUSTOM_PANEL_VISIBILITY and slides the custom panel in or out through
 * SigHomeView's static show and hide helpers.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Slides the custom panel in or out.
 */
final class SigHomeViewCustomPanelVisibilityListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewCustomPanelVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.CUSTOM_PANEL_VISIBILITY);
        // Only VISIBLE shows the panel. INVISIBLE, GONE and a null value all take the hide path.
        if (visibility == Visibility.VISIBLE) {
            SigHomeView.showCustomPanel(view);
        } else {
            SigHomeView.hideCustomPanel(view);
        }
    }

}
