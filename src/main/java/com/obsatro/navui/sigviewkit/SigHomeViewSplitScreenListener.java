/*
 * Model listener that stores whether the split screen for the synthetic junctions view is on, then
 * reports the synthetic view's area again.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewType;

/**
 * Switches the split screen for the synthetic junctions view and reports its new area.
 */
final class SigHomeViewSplitScreenListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewSplitScreenListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        // Only true turns the split screen on; false or null turn it off. The flag is stored
        // before the area is recomputed on the next line.
        view.splitScreenActive = Boolean.TRUE.equals(view.model.getBoolean(NavHomeView.Attributes.SPLIT_SCREEN_FOR_SYNTHETIC_JUNCTIONS_VIEW));
        view.updateJunctionsViewArea(JunctionsViewType.SYNTHETIC_VIEW, view.getJunctionsViewArea(JunctionsViewType.SYNTHETIC_VIEW));
    }

}
