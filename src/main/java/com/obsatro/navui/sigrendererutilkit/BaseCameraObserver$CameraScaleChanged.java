package com.obsatro.navui.sigrendererutilkit;

/**
 * Hands a new scale of the camera, on the client thread, to the renderer.
 */
public class BaseCameraObserver$CameraScaleChanged implements Runnable {
    private final int scale;
    private final ScaleChangedListener listener;

    public BaseCameraObserver$CameraScaleChanged(final int scale, final ScaleChangedListener listener) {
        this.scale = scale;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onScaleChanged(scale);
    }
}
