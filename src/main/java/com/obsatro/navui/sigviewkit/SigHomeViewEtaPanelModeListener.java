package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavEtaPanelView;

/**
 * Keeps the ETA panel mode, which sets the condensed panel offset, and measures the start positions again.
 */
final class SigHomeViewEtaPanelModeListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewEtaPanelModeListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        view.etaPanelMode = (NavEtaPanelView.EtaPanelMode) view.model.getEnum(NavHomeView.Attributes.ETA_PANEL_MODE);
        view.animationManager.updateStartPositions();
    }

}
