/*
 * Waits for the camera move started by focusOnLocation, then opens the map context popup as an
 * item at the location captured when the move began. The popup opens whether or not the end point
 * was reached.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigBaseSearchScreen$4 implements MapCameraControl.CameraFocusListener {

    SigBaseSearchScreen$4(final SigBaseSearchScreen screen, final Location2 location) {
        this.screen = screen;
        this.location = location;
    }

    @Override
    public void onFocusFinished(final boolean endPointReached) {
        screen.showMapCtxPopup(MapElement.Type.ITEM, location);
    }

    final SigBaseSearchScreen screen;
    final Location2 location;
}
