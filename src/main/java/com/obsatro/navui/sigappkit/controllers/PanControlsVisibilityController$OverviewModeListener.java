/*
 * Follows camera mode changes and keeps the controller's hiddenInOverview flag, which makes
 * applyVisibility write GONE for every request while the camera is outside overview mode.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.sigappkit.maprenderer.CameraFocusPolicy;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Listener which subscribes to {@link MapCameraControl.CameraMode} changes.
 */
class PanControlsVisibilityController$OverviewModeListener implements MapCameraControl.CameraModeListener,
        PanControlsVisibilityController$Listener {
    final PanControlsVisibilityController controller;

    PanControlsVisibilityController$OverviewModeListener(final PanControlsVisibilityController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraModeChanged(MapCameraControl.CameraMode cameraMode) {
        // Entering overview only clears the flag and shows nothing; controls reappear on the next
        // applyVisibility call from another listener, e.g. a change to interactive mode.
        if (CameraFocusPolicy.isOverviewMode(cameraMode)) {
            /* allow controls to be shown again */
            controller.hiddenInOverview = false;
        } else {
            // Set before hiding so any later VISIBLE request is overridden.
            controller.hiddenInOverview = true;
            /* hide controls */
            controller.applyVisibility(Visibility.GONE);
        }
    }

    @Override
    public void register() {
        controller.cameraControl.addCameraModeListener(this);
    }

    @Override
    public void unregister() {
        controller.cameraControl.removeCameraModeListener(this);
    }
}
