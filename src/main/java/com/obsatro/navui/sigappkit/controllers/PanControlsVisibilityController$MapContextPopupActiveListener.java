/*
 * Hides pan controls while the screen model's map-context-popup flag is set, and shows them again
 * when it clears if the shared interactive flag allows it. It subscribes to that single model
 * attribute and writes visibility through the controller's applyVisibility, which still forces
 * GONE while hiddenInOverview is set.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Listener which subscribes to map context popup active property.
 */
class PanControlsVisibilityController$MapContextPopupActiveListener implements Model.ModelChangedListener,
        PanControlsVisibilityController$Listener {
    final PanControlsVisibilityController controller;

    PanControlsVisibilityController$MapContextPopupActiveListener(final PanControlsVisibilityController controller) {
        this.controller = controller;
    }

    @Override
    public void onModelChanged() {
        if (controller.screenModel.getBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE)) {
            controller.applyVisibility(Visibility.GONE);
        } else {
            // The interactive field is written only by the non-interactive-mode listener; without
            // that capability it keeps its default false, and closing the popup changes nothing.
            if (controller.interactive) { // does only make sense in interactive mode
                controller.applyVisibility(Visibility.VISIBLE);
            }
        }
    }

    @Override
    public void register() {
        controller.screenModel.addModelChangedListener(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, this);
    }

    @Override
    public void unregister() {
        controller.screenModel.removeModelChangedListener(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, this);
    }
}
