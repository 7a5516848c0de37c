package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for the observers of a renderer's camera: it holds the camera movement and view bounds
 * listeners and the pending focus listener, and posts their calls on the client thread.
 */
public class BaseCameraObserver {
    private final RendererContext.SystemAdaptation systemAdaptation;
    private final List<MapCameraControl.CameraMovementListener> movementListeners =
            new CopyOnWriteArrayList<MapCameraControl.CameraMovementListener>();
    private final List<MapCameraControl.CameraViewBoundsListener> viewBoundsListeners =
            new CopyOnWriteArrayList<MapCameraControl.CameraViewBoundsListener>();
    /**
     * Guards the focus listener and the camera state the subclass keeps.
     */
    private final Object focusLock = new Object();
    /**
     * The token the focus runnables are posted with, so they can be removed together.
     */
    private final Object focusToken = new Object();
    private MapCameraControl.CameraFocusListener focusListener;

    public BaseCameraObserver(final RendererContext.SystemAdaptation systemAdaptation) {
        this.systemAdaptation = systemAdaptation;
    }

    public void addCameraMovementListener(final MapCameraControl.CameraMovementListener listener) {
        if (!movementListeners.contains(listener)) {
            movementListeners.add(listener);
        }
    }

    /**
     * Also drops the movement calls posted for the listener alone.
     */
    public void removeCameraMovementListener(final MapCameraControl.CameraMovementListener listener) {
        movementListeners.remove(listener);
        systemAdaptation.removeCallbacks(listener);
    }

    public void addCameraViewBoundsListener(final MapCameraControl.CameraViewBoundsListener listener) {
        if (!viewBoundsListeners.contains(listener)) {
            viewBoundsListeners.add(listener);
        }
    }

    public void removeCameraViewBoundsListener(final MapCameraControl.CameraViewBoundsListener listener) {
        viewBoundsListeners.remove(listener);
    }

    /**
     * Ends the pending focus: its listener is told that the focus was not reached.
     */
    public void clearFocusTarget() {
        synchronized (focusLock) {
            if (focusListener != null) {
                postRunnable(new BaseCameraObserver$FocusFinished(focusListener, false), focusToken);
                focusListener = null;
            }
        }
    }

    /**
     * Drops the focus calls that were posted and did not run yet.
     */
    public void clearCameraFocusRunnables() {
        systemAdaptation.removeCallbacks(focusToken);
    }

    public void postRunnable(final Runnable runnable) {
        systemAdaptation.postRunnable(runnable);
    }

    public void postRunnable(final Runnable runnable, final Object token) {
        systemAdaptation.postRunnable(runnable, token);
    }

    public final Object getFocusLock() {
        return focusLock;
    }

    protected final Object getFocusToken() {
        return focusToken;
    }

    protected final MapCameraControl.CameraFocusListener getFocusListener() {
        return focusListener;
    }

    protected final void setFocusListener(final MapCameraControl.CameraFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    protected final List<MapCameraControl.CameraMovementListener> getMovementListeners() {
        return movementListeners;
    }

    public final List<MapCameraControl.CameraViewBoundsListener> getViewBoundsListeners() {
        return viewBoundsListeners;
    }

    protected final long getElapsedTimeMicros() {
        return systemAdaptation.elapsedTimeMicros();
    }

    /**
     * Drops the pending focus and the focus calls not yet run, and forgets the listeners.
     */
    protected final void shutdownBase() {
        synchronized (focusLock) {
            focusListener = null;
        }
        clearCameraFocusRunnables();
        movementListeners.clear();
        viewBoundsListeners.clear();
    }
}
