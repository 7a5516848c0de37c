package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapCameraControl;

/**
 * Tells a focus listener, on the client thread, that its focus ended.
 */
public class BaseCameraObserver$FocusFinished implements Runnable {
    private final MapCameraControl.CameraFocusListener listener;
    private final boolean reached;

    public BaseCameraObserver$FocusFinished(final MapCameraControl.CameraFocusListener listener, final boolean reached) {
        this.listener = listener;
        this.reached = reached;
    }

    @Override
    public void run() {
        listener.onFocusFinished(reached);
    }
}
