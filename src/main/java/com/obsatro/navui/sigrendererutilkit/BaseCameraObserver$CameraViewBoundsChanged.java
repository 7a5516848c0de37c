/*
 * Each run builds two corner coordinates from the stored micro degree values and passes them to
 * every listener in the list it was built with.
 */
package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;

import java.util.List;

/**
 * Tells view bounds listeners, on the client thread, the area the camera now shows, in micro
 * degrees.
 */
public class BaseCameraObserver$CameraViewBoundsChanged implements Runnable {
    private final int top;
    private final int left;
    private final int bottom;
    private final int right;
    private final List<MapCameraControl.CameraViewBoundsListener> listeners;

    public BaseCameraObserver$CameraViewBoundsChanged(final int top, final int left, final int bottom, final int right,
            final List<MapCameraControl.CameraViewBoundsListener> listeners) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        // The list is kept, not copied, so run reaches the listeners present when it runs.
        this.listeners = listeners;
    }

    @Override
    public void run() {
        for (final MapCameraControl.CameraViewBoundsListener listener : listeners) {
            // Top and left make the first corner, bottom and right the second; new coordinate
            // objects are made for each listener, so no two listeners share an instance.
            listener.onCameraViewBoundsChanged(new Wgs84CoordinateImpl(top, left), new Wgs84CoordinateImpl(bottom, right));
        }
    }
}
