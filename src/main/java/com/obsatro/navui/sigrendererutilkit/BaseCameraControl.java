/*
 * Camera mode, the auto-switch set and the mode and scale listener lists change only through this
 * class's methods. A subclass stores a new mode with updateCameraMode and reports it separately
 * with notifyCameraModeChanged, since neither method calls the other. Listener calls run on the
 * caller's thread, while postRunnable hands work to the system adaptation instead.
 */
package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for the MapCameraControl implementations: it keeps the camera mode, the modes that switch to
 * FREE on user interaction, and the camera mode and scale listeners. Movement and view bounds
 * listeners are kept by the camera observer.
 *
 * @param <TCameraObserver> the type of the camera observer.
 */
public abstract class BaseCameraControl<TCameraObserver extends BaseCameraObserver> implements MapCameraControl {
    private final TCameraObserver cameraObserver;
    private final RendererContext.SystemAdaptation systemAdaptation;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot: a listener added or removed during a
     * notification doesn't change that pass and throws no ConcurrentModificationException.
     */
    private final List<CameraModeListener> cameraModeListeners = new CopyOnWriteArrayList<CameraModeListener>();
    private final List<CameraScaleListener> cameraScaleListeners = new CopyOnWriteArrayList<CameraScaleListener>();
    /**
     * Starts as FREE and is changed only through updateCameraMode, which doesn't notify listeners.
     */
    private CameraMode cameraMode = CameraMode.FREE;
    /**
     * Starts empty, so isFreeCameraModeAutoSwitchAllowed is false in every mode until
     * autoSwitchToFreeCameraMode is given a set.
     */
    private EnumSet<CameraMode> freeCameraModeAutoSwitchModes = EnumSet.noneOf(CameraMode.class);

    protected BaseCameraControl(final TCameraObserver cameraObserver, final RendererContext.SystemAdaptation systemAdaptation) {
        this.cameraObserver = cameraObserver;
        this.systemAdaptation = systemAdaptation;
    }

    public final TCameraObserver getCameraObserver() {
        return cameraObserver;
    }

    @Override
    public CameraMode getCameraMode() {
        return cameraMode;
    }

    /**
     * Switches the mode and keeps the current scale.
     */
    @Override
    public void setCameraMode(final CameraMode cameraMode) {
        setCameraMode(cameraMode, 0);
    }

    @Override
    public void autoSwitchToFreeCameraMode(final EnumSet<CameraMode> cameraModes) {
        // Replaces the whole set rather than adding to it, and null means no mode switches. The
        // copy keeps later changes to the caller's set from reaching this control.
        freeCameraModeAutoSwitchModes = (cameraModes == null) ? EnumSet.noneOf(CameraMode.class) : EnumSet.copyOf(cameraModes);
    }

    /**
     * @return true if panning or zooming in the current mode switches the camera to FREE.
     */
    protected final boolean isFreeCameraModeAutoSwitchAllowed() {
        // Checks the mode at the time of the call: with the set {FREE}, this is true only while
        // the camera is FREE.
        return freeCameraModeAutoSwitchModes.contains(cameraMode);
    }

    protected final void updateCameraMode(final CameraMode cameraMode) {
        // Only stores the mode; listeners learn of it only when notifyCameraModeChanged is called.
        this.cameraMode = cameraMode;
    }

    protected final void notifyCameraModeChanged(final CameraMode cameraMode) {
        for (final CameraModeListener listener : cameraModeListeners) {
            listener.onCameraModeChanged(cameraMode);
        }
    }

    protected final void notifyCameraScaleChanged(final long scale) {
        for (final CameraScaleListener listener : cameraScaleListeners) {
            listener.onCameraScaleChanged(scale);
        }
    }

    @Override
    public void addCameraModeListener(final CameraModeListener listener) {
        // The contains check keeps a listener from being added twice, so each notification reaches
        // it once.
        if (!cameraModeListeners.contains(listener)) {
            cameraModeListeners.add(listener);
        }
    }

    @Override
    public void removeCameraModeListener(final CameraModeListener listener) {
        cameraModeListeners.remove(listener);
    }

    @Override
    public void addCameraScaleListener(final CameraScaleListener listener) {
        if (!cameraScaleListeners.contains(listener)) {
            cameraScaleListeners.add(listener);
        }
    }

    @Override
    public void removeCameraScaleListener(final CameraScaleListener listener) {
        cameraScaleListeners.remove(listener);
    }

    @Override
    public void addCameraMovementListener(final CameraMovementListener listener) {
        // Movement and view bounds listeners live in the observer, whose
        // removeCameraMovementListener also drops calls already posted for that listener.
        cameraObserver.addCameraMovementListener(listener);
    }

    @Override
    public void removeCameraMovementListener(final CameraMovementListener listener) {
        cameraObserver.removeCameraMovementListener(listener);
    }

    @Override
    public void addCameraViewBoundsListener(final CameraViewBoundsListener listener) {
        cameraObserver.addCameraViewBoundsListener(listener);
    }

    @Override
    public void removeCameraViewBoundsListener(final CameraViewBoundsListener listener) {
        cameraObserver.removeCameraViewBoundsListener(listener);
    }

    protected final void postRunnable(final Runnable runnable, final Object token) {
        // The token groups runnables, so removeCallbacks with the same token drops those that
        // haven't run yet.
        systemAdaptation.postRunnable(runnable, token);
    }

    protected final void removeCallbacks(final Object token) {
        systemAdaptation.removeCallbacks(token);
    }

    /**
     * Forgets the camera mode and scale listeners; called when the renderer shuts down.
     */
    protected final void shutdown3() {
        // Leaves the camera mode, the auto-switch set and the observer's listeners as they are.
        cameraModeListeners.clear();
        cameraScaleListeners.clear();
    }
}
