/*
 * Camera-focus callback for one location. When the camera finishes focusing, it opens the screen's
 * custom push-pin context popup at that location, but only if the screen's task context exists and
 * reports ready.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.rendererkit.MapCameraControl;


import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class MobileLocationPreviewScreen$1 implements MapCameraControl.CameraFocusListener {
    final Location2 location;
    final MobileLocationPreviewScreen screen;

    MobileLocationPreviewScreen$1(MobileLocationPreviewScreen screen, Location2 location2) {
        this.screen = screen;
        this.location = location2;
    }

    @Override
    public void onFocusFinished(boolean wasKilled) {
        // The popup opens even when wasKilled is true; only the task context gates it.
        if (this.screen.taskContext != null && this.screen.taskContext.isReady()) {
            this.screen.showMapCtxPopup(MapElement.Type.CUSTOM_PUSH_PIN, this.location);
        }
    }
}
