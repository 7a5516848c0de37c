/*
 * Model listener that reads the work smart panel's orientation and visibility from the home view
 * model and hands both to SigHomeView's static layout routine.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Orientation;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Lays the work smart panel and its neighbours out for the panel's orientation and visibility.
 */
final class SigHomeViewWorkSmartPanelListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewWorkSmartPanelListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final NavWorkSmartPanelView$Orientation orientation = (NavWorkSmartPanelView$Orientation) view.model
                .getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION);
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.WORK_SMART_PANEL_VISIBILITY);
        // Both attributes are read on every change, so the layout always gets the current pair
        // even when only one of them changed.
        SigHomeView.updateWorkSmartPanelLayout(view, orientation, visibility);
    }

}
