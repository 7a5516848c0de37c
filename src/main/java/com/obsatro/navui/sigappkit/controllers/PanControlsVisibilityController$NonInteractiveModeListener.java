/*
 * Tracks the map interaction controller's interactive mode, storing it in the controller's shared
 * interactive field, and shows pan controls in interactive mode and hides them otherwise. The
 * popup listener reads that same field.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.viewkit.Visibility;

/**
 * Listener which subscribes to interactive mode changes.
 */
class PanControlsVisibilityController$NonInteractiveModeListener
        implements MapInteractionController$InteractiveModeListener, PanControlsVisibilityController$Listener {
    final PanControlsVisibilityController controller;

    PanControlsVisibilityController$NonInteractiveModeListener(final PanControlsVisibilityController controller) {
        this.controller = controller;
    }

    @Override
    public void onInteractiveModeChanged(boolean interactive, boolean isPip) {
        // Stored before applying visibility so the popup listener's later check sees the current
        // mode; a VISIBLE request still becomes GONE while hiddenInOverview is set.
        controller.interactive = interactive;
        if (controller.interactive) {
            controller.applyVisibility(Visibility.VISIBLE);
        } else {
            /* hide controls */
            controller.applyVisibility(Visibility.GONE);
        }
    }

    @Override
    public void register() {
        controller.interactionController.addInteractiveModeListener(this);
    }

    @Override
    public void unregister() {
        controller.interactionController.removeInteractiveModeListener(this);
    }
}
