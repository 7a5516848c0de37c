/*
 * Each run calls onCameraMovementFinished on every listener in the list it was built with, in list
 * order.
 */
package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapCameraControl;

import java.util.List;

/**
 * Tells movement listeners, on the client thread, that the camera stopped moving.
 */
public class BaseCameraObserver$CameraMovementFinished implements Runnable {
    private final List<MapCameraControl.CameraMovementListener> listeners;

    public BaseCameraObserver$CameraMovementFinished(final List<MapCameraControl.CameraMovementListener> listeners) {
        // Keeps the list itself, not a copy, so run reaches the listeners present when it runs,
        // not those present when it was posted.
        this.listeners = listeners;
    }

    @Override
    public void run() {
        for (final MapCameraControl.CameraMovementListener listener : listeners) {
            listener.onCameraMovementFinished();
        }
    }
}
