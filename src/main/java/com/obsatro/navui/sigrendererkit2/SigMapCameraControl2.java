/*
 * Drives the map viewer's camera from client-thread requests: camera modes, the safe area, pan and
 * pinch gestures, step and absolute zoom, and focusing on coordinates, bounding boxes, layers,
 * route offsets and headings. Most requests take the renderer's map viewer lock, fetch the view
 * control and act only when a viewer exists; otherwise the request is stored (pendingScale,
 * pendingFocusRunnable, the safe area fields, cameraBehavior) so initialize() can replay it.
 * suspend() on the rendering thread saves scale or position and clears the ready flag,
 * initialize() restores that state and sets the flag again, and release() drops deferred focus
 * work and shuts the observer down. Animated focusing is handed to the CameraObserver, and direct
 * view-control calls are the fallback whenever the observer reports that no animation was started.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2AnimationMode;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2CameraBehavior;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraFocusListener;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMode;
import com.obsatro.navui.rendererkit.MapCameraControl.DirectionUpModifier;
import com.obsatro.navui.rendererkit.RendererContext.SystemAdaptation;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigrendererkit2.visual.SigMapLayer2;
import com.obsatro.navui.sigrendererutilkit.BaseCameraControl;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

/**
 * Camera control bound to one SigMapRenderer2, whose map viewer lock guards every view-control
 * call made here; the CameraObserver held by the base class tracks scale and position and runs
 * focus animations.
 */
class SigMapCameraControl2 extends BaseCameraControl<CameraObserver> {

    /**
     * Animation mode set before each step zoom and restored by translationEnd() after a pinch
     * switched to instantaneous animation.
     */
    private static final TiMapViewer2AnimationMode fastAnimationMode = TiMapViewer2AnimationMode.EiMapViewer2AnimationFast;

    private final SigMapRenderer2 renderer;

    /**
     * Volatile because setCameraBehavior2() writes it on the client thread while applyToViewer()
     * reads it on the rendering thread.
     */
    private volatile TiMapViewer2CameraBehavior cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2ManualCamera2D;
    /**
     * Kept even outside the direction-up modes, so that a later switch to one of them picks the
     * matching behavior.
     */
    private DirectionUpModifier directionUpModifier = DirectionUpModifier.NONE;
    /**
     * Scale to apply once a viewer is available; 0 means none is pending. Set by setCameraScale()
     * without a viewer and by suspend(), consumed and cleared by initialize().
     */
    private volatile int pendingScale;
    /**
     * Scale captured by suspend(); a deferred focusCameraOnCoordinate() with scale 0 uses it
     * instead.
     */
    private volatile int savedAbsoluteScale;
    /**
     * Center and scale saved by suspend() in FREE mode only; initialize() restores it when no
     * deferred focus is waiting, then clears it.
     */
    private CameraObserver$LatLonScale savedLatLonScale;
    /**
     * Latest focus request made while no ready viewer existed; each new deferred request replaces
     * the previous one, so only the last is replayed.
     */
    private Runnable pendingFocusRunnable;
    /**
     * Token passed to postRunnable() and removeCallbacks(), so the posted focus runnable can be
     * cancelled by removeCameraFocusRunnables().
     */
    private final Object pendingFocusLock = new Object();
    /**
     * True only between a completed initialize() and the next suspend(); focus requests need it as
     * well as a non-null viewer.
     */
    private volatile boolean mapViewerReady;

    /**
     * Safe area in the screen coordinates accepted by renderer.toViewportCoordinates(); all four
     * stay 0 until setSafeArea() succeeds.
     */
    private int safeAreaLeft;
    private int safeAreaTop;
    private int safeAreaRight;
    private int safeAreaBottom;

    /**
     * True from the first translate() of a gesture until translationEnd(), or until zoom() stops
     * panning; it decides whether StartPanning must be called.
     */
    private boolean panning;
    /**
     * Last end point passed to translate(), used to finish the pan in translationEnd() and zoom().
     */
    private int panEndX;
    private int panEndY;
    /**
     * Normalized scale in the range 0 to 1, read from the viewer in translationBegin() and then
     * adjusted step by step by zoom().
     */
    private float normalizedScale;

    /**
     * Set by the first zoom() of a gesture after it switches to instantaneous animation, so later
     * zoom() calls skip the switch; cleared by translationEnd().
     */
    private boolean instantAnimationActive;

    /**
     * Client-thread constructor; it builds the CameraObserver from the same adaptation and
     * renderer and hands it to the base class, which getCameraObserver() then returns.
     */
    SigMapCameraControl2(SystemAdaptation systemAdaptation, SigMapRenderer2 sigMapRenderer) {
        super(new CameraObserver(systemAdaptation, sigMapRenderer), systemAdaptation);

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        renderer = sigMapRenderer;
    }

    /*
     * Applies the current camera behavior to the given map viewer.
     */
    final void applyToViewer(CMapViewer2 mapViewer) {
        // Runs on the rendering thread; it reapplies the stored cameraBehavior, so a behavior
        // chosen while no viewer existed reaches the viewer here.
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }
        CMapViewer2ViewControl viewControl = mapViewer.GetViewControl();
        applyCameraBehavior(viewControl, cameraBehavior);
    }

    /**
     * Replays client-side state onto a newly available viewer in a fixed order: safe area first,
     * since applyAbsoluteScale() anchors on its center, then pending scale, observer start, and
     * finally deferred focus or saved position. Does nothing while the renderer has no viewer.
     */
    public void initialize() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();

                // A safe area is reapplied here whenever setSafeArea() has stored one, including
                // areas with left or top of 0. The default all-zero area is not applied.
                if (safeAreaRight > safeAreaLeft && safeAreaBottom > safeAreaTop) {
                    applySafeArea(viewControl, safeAreaLeft, safeAreaBottom, safeAreaRight, safeAreaTop);
                }

                // Example: suspend() in CURRENT_POSITION_DIRECTION_UP with the SCALE_WITH_SPEED
                // modifier stores a pendingScale, but here it is dropped because both conditions
                // hold; with modifier NONE the same scale is applied.
                if (pendingScale != 0) {
                    // Skip the pending scale when a direction up mode with a modifier is active.
                    boolean currentIsDirectionUp = getCameraMode() == CameraMode.CURRENT_POSITION_DIRECTION_UP ||
                            getCameraMode() == CameraMode.CURRENT_POSITION_DIRECTION_UP_3D;
                    boolean directionUpModifierIsSet = directionUpModifier != DirectionUpModifier.NONE;
                    if (!currentIsDirectionUp || !directionUpModifierIsSet) {
                        applyAbsoluteScale(viewControl, pendingScale);
                    }
                }

                // The observer is started before the deferred focus is posted, because the focus
                // methods animate through it.
                getCameraObserver().initialize();

                // A deferred focus request wins over the saved FREE position; it is posted rather
                // than run inline, so it executes later, after this lock is released and
                // mapViewerReady is true.
                if (pendingFocusRunnable != null) {
                    postRunnable(pendingFocusRunnable, pendingFocusLock);
                    pendingFocusRunnable = null;
                } else if (savedLatLonScale != null && getCameraMode() == CameraMode.FREE) {
                    // An explicit pendingScale has already been applied above, so the saved scale
                    // is used only when none was set.
                    if (pendingScale == 0) {
                        applyAbsoluteScale(viewControl, savedLatLonScale.absoluteScale);
                    }
                    applyWorldCenter(viewControl, savedLatLonScale.lat, savedLatLonScale.lon);
                }

                // Both are cleared whether or not they were used, so a later initialize() cannot
                // replay stale state.
                pendingScale = 0;
                savedLatLonScale = null;

                mapViewerReady = true;
            }
        }
    }

    /**
     * Rendering-thread counterpart of initialize(): focus requests made from now on are deferred,
     * and enough state is saved to restore the view later.
     */
    final void suspend() {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        synchronized (renderer.getMapViewer2Lock()) {
            mapViewerReady = false;
            // Save the current absolute scale, for focusing later (if no absolute scale is set there).
            savedAbsoluteScale = getCameraObserver().getAbsoluteScale();
        }
        // FREE mode keeps center and scale, REMAINING_ROUTE keeps nothing, and every other mode
        // keeps only the absolute scale in pendingScale.
        if (getCameraMode() == CameraMode.FREE) {
            savedLatLonScale = new CameraObserver$LatLonScale();
            getCameraObserver().getLatLonScale(savedLatLonScale);
        } else if (getCameraMode() != CameraMode.REMAINING_ROUTE) {
            // For all other modes, except "Remaining route", save the current absolute map scale, so it can be reapplied
            // at initialize().
            pendingScale = getCameraObserver().getAbsoluteScale();
        }

        // The observer is told last, after its scale and position have been read above.
        getCameraObserver().onMapRendererUnavailable();
    }

    /**
     * Deferred focus work is removed first, so nothing is posted or replayed while the observer
     * and base class are shutting down.
     */
    final void release() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        removeCameraFocusRunnables();

        synchronized (renderer.getMapViewer2Lock()) {
            if (renderer.getMapViewer2() != null) {
                getCameraObserver().shutdown();
            }
        }

        shutdown3();
    }

    @Override
    public void setCameraMode(CameraMode cameraMode, int scale) {
        if (Log.entryEnabled) {
            new StringBuilder().append("setCameraMode(), cameraMode: ").append(cameraMode).append(", scale: ").append(scale);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        if (cameraMode != getCameraMode()) {
            if (Log.debugEnabled) {
                new StringBuilder().append("CameraMode changed from: ").append(getCameraMode()).append(", to: ").append(cameraMode);
            }
            updateCameraMode(cameraMode);
            // A scale stored for the old mode must not carry over; a scale passed with this call
            // is applied after the switch by setCameraScale() below.
            pendingScale = 0;
            switch (cameraMode) {
                case FREE:
                    setCameraBehavior2(TiMapViewer2CameraBehavior.EiMapViewer2ManualCamera2D);
                    // Entering FREE resets the heading to 0; with no ready viewer this turns into
                    // a deferred focus request.
                    focusCameraOnHeading(0, null);
                    break;
                case REMAINING_ROUTE:
                    setCameraBehavior2(TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DNorthUpShowRemainingRoute);
                    break;
                case CURRENT_POSITION_NORTH_UP:
                    setCameraBehavior2(TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DNorthUpManualScale);
                    break;
                case CURRENT_POSITION_DIRECTION_UP:
                    // The true argument selects the 2D behavior set in getCameraBehavior(), the
                    // false one below the 3D set.
                    setCameraBehavior2(getCameraBehavior(directionUpModifier, true));
                    break;
                case CURRENT_POSITION_DIRECTION_UP_3D:
                    setCameraBehavior2(getCameraBehavior(directionUpModifier, false));
                    break;
                default:
                    break;
            }

            ((SigMapThemeControl2) renderer.getMapThemeControl()).updateColorSchemeForCameraMode(cameraMode);
            ((SigMapVisualControl2) renderer.getMapVisualControl()).handleCameraModeChange(cameraMode);

            notifyCameraModeChanged(cameraMode);
        }

        // A scale of 0 means keep the current scale.
        if (scale != 0) {
            setCameraScale(scale);
        }
    }

    @Override
    public void setCameraModeDirectionUpModifier(DirectionUpModifier modifier) {
        if (Log.entryEnabled) {
            new StringBuilder().append("setCameraModeDirectionUpModifier(), directionUpModifier: ").append(modifier);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        if (modifier != directionUpModifier) {
            if (Log.debugEnabled) {
                new StringBuilder().append("DirectionUpModifier changed from: ").append(directionUpModifier).append(", to: ").append(modifier);
            }

            directionUpModifier = modifier;
            if (getCameraMode() == CameraMode.CURRENT_POSITION_DIRECTION_UP) {
                setCameraBehavior2(getCameraBehavior(directionUpModifier, true));
            } else if (getCameraMode() == CameraMode.CURRENT_POSITION_DIRECTION_UP_3D) {
                setCameraBehavior2(getCameraBehavior(directionUpModifier, false));
            }
        }
    }

    @Override
    public void setSafeArea(int left, int bottom, int right, int top) {
        if (Log.entryEnabled) {
            new StringBuilder().append("setSafeArea(), left: ").append(left).append(", bottom: ").append(bottom).append(", right: ")
                    .append(right).append(", top: ").append(top);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Accepts only a non-empty area with non-negative left and top: (left 0, bottom 480, right
        // 800, top 0) passes, while top 100 with bottom 100 throws because bottom must exceed top.
        if (left < 0 || top < 0 || right <= left || bottom <= top) {
            throw new IllegalArgumentException("left: " + left + ", bottom: " + bottom + ", right: " + right + ", top: " + top);
        }

        safeAreaLeft = left;
        safeAreaBottom = bottom;
        safeAreaRight = right;
        safeAreaTop = top;

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applySafeArea(viewControl, safeAreaLeft, safeAreaBottom, safeAreaRight, safeAreaTop);
            }
        }
    }

    @Override
    public void translationBegin() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // If we're allowed to switch to Free camera mode automatically, do it now.
        if (isFreeCameraModeAutoSwitchAllowed()) {
            setCameraMode(CameraMode.FREE);
        }

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                normalizedScale = viewControl.GetNormalizedScale();
            }
        }
    }

    /*
     * Perform a map translation (panning) from some start position to some end position.
     */
    @Override
    public void translate(final int xStart, final int yStart, final int xEnd, final int yEnd) {
        if (Log.verboseEnabled) {
            new StringBuilder().append("translate(), xStart: ").append(xStart).append(", yStart: ").append(yStart).append(", xEnd: ")
                    .append(xEnd).append(", yEnd: ").append(yEnd);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                if (!panning) {
                    viewControl.StopCameraAnimation();
                    TiMapViewer2ViewportCoordinates viewportCoordinates = renderer.toViewportCoordinates(xStart, yStart);
                    if (viewportCoordinates != null) {
                        viewControl.StartPanning(viewportCoordinates);
                        viewportCoordinates.delete();
                    }
                    // Set even when the start point cannot be converted, so StartPanning is not
                    // retried on later calls of the same gesture.
                    panning = true;
                }
                TiMapViewer2ViewportCoordinates viewportCoordinates = renderer.toViewportCoordinates(xEnd, yEnd);
                if (viewportCoordinates != null) {
                    viewControl.PanTo(viewportCoordinates);
                    viewportCoordinates.delete();
                }
                panEndX = xEnd;
                panEndY = yEnd;
            }
        }
    }

    @Override
    public void translationEnd(boolean doTranslation) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                if (panning) {
                    if (doTranslation) {
                        TiMapViewer2ViewportCoordinates coordinates = renderer.toViewportCoordinates(panEndX, panEndY);
                        if (coordinates != null) {
                            viewControl.StopCameraAnimation();
                            // Pan to the last end position repeatedly before panning is stopped
                            viewControl.PanTo(coordinates);
                            viewControl.PanTo(coordinates);
                            viewControl.PanTo(coordinates);
                            coordinates.delete();
                        }
                    }
                    TiMapViewer2ViewportCoordinates coordinates =
                            renderer.toViewportCoordinates(panEndX, panEndY);
                    if (coordinates != null) {
                        viewControl.StopPanning(coordinates);
                        coordinates.delete();
                    }
                }
                if (instantAnimationActive) {
                    // Restore animation to fast mode
                    applyAnimationMode(viewControl, fastAnimationMode);
                }
            }
            // Both flags are reset even when no viewer exists, so the next gesture always starts
            // with a fresh StartPanning and animation switch.
            panning = false;
            instantAnimationActive = false;
        }
    }

    @Override
    public void zoomIn() {
        if (Prof.timingEnabled) {
            Prof.timestamp("SigMapCameraControl2", "KPI:zoomStart:in");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applyAnimationMode(viewControl, fastAnimationMode);
                applyZoomAnchor(viewControl, -1, -1);
                viewControl.DecreaseScale();
            }
        }

        // The zoom event is logged with a delay rather than immediately.
        if (EventLog.enabled) {
            EventLog.logEventDelayed(EventType.ZOOM_IN, 3000);
        }
    }

    @Override
    public void zoomIn(int xAnchor, int yAnchor) {
        if (Prof.timingEnabled) {
            Prof.timestamp("SigMapCameraControl2", "KPI:zoomStart:in");
        }

        if (Log.entryEnabled) {
            new StringBuilder().append("zoomIn(), xAnchor: ").append(xAnchor).append(", yAnchor: ").append(yAnchor);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applyAnimationMode(viewControl, fastAnimationMode);
                applyZoomAnchor(viewControl, xAnchor, yAnchor);
                viewControl.DecreaseScale();
            }
        }

        if (EventLog.enabled) {
            EventLog.logEventDelayed(EventType.ZOOM_IN, 3000);
        }
    }

    @Override
    public void zoomOut() {
        if (Prof.timingEnabled) {
            Prof.timestamp("SigMapCameraControl2", "KPI:zoomStart:out");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applyAnimationMode(viewControl, fastAnimationMode);
                applyZoomAnchor(viewControl, -1, -1);
                viewControl.IncreaseScale();
            }
        }

        if (EventLog.enabled) {
            EventLog.logEventDelayed(EventType.ZOOM_OUT, 3000);
        }
    }

    @Override
    public void zoomOut(int xAnchor, int yAnchor) {
        if (Prof.timingEnabled) {
            Prof.timestamp("SigMapCameraControl2", "KPI:zoomStart:out");
        }

        if (Log.entryEnabled) {
            new StringBuilder().append("zoomOut(), xAnchor: ").append(xAnchor).append(", yAnchor: ").append(yAnchor);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applyAnimationMode(viewControl, fastAnimationMode);
                applyZoomAnchor(viewControl, xAnchor, yAnchor);
                viewControl.IncreaseScale();
            }
        }

        if (EventLog.enabled) {
            EventLog.logEventDelayed(EventType.ZOOM_OUT, 3000);
        }
    }

    @Override
    public void zoom(int xAnchor, int yAnchor, float scaleFactor) {
        if (Log.entryEnabled) {
            new StringBuilder().append("zoom(), xAnchor: ").append(xAnchor).append(", yAnchor: ").append(yAnchor).append(", scaleFactor: ")
                    .append(scaleFactor);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // If we're allowed to switch to Free camera mode automatically, do it now.
        if (isFreeCameraModeAutoSwitchAllowed()) {
            setCameraMode(CameraMode.FREE);
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                if (!instantAnimationActive) {
                    viewControl.StopCameraAnimation();
                    applyAnimationMode(viewControl, TiMapViewer2AnimationMode.EiMapViewer2AnimationInstantaneous);
                    instantAnimationActive = true;
                    // The pan is stopped so pan and pinch do not both drive the camera; with
                    // panning false the next translate() starts a new pan from its own start
                    // point.
                    if (panning) {
                        TiMapViewer2ViewportCoordinates coordinates = renderer.toViewportCoordinates(panEndX, panEndY);
                        if (coordinates != null) {
                            viewControl.StopPanning(coordinates);
                            coordinates.delete();
                        }
                        panning = false;
                    }
                }
                applyZoomAnchor(viewControl, xAnchor, yAnchor);
                // Map the scale factor onto the normalized scale, which is logarithmic over the range max/min scale.
                long minScale = viewControl.GetMinScale();
                long maxScale = viewControl.GetMaxScale();
                float quotient = (float) maxScale / minScale;
                normalizedScale += Math.log(scaleFactor) / Math.log(quotient);

                // A scaleFactor of 1 adds nothing, and a factor of 0 gives negative infinity,
                // which this clamp turns into 0.
                if (normalizedScale < 0) {
                    normalizedScale = 0;
                } else if (normalizedScale > 1) {
                    normalizedScale = 1;
                }
                viewControl.SetNormalizedScale(normalizedScale);
            }
        }
    }

    @Override
    public void setCameraScale(int mapScale) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Setting a scale also stops any running focus animations.
        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applyAbsoluteScale(viewControl, mapScale);
            } else {
                pendingScale = mapScale;
            }
        }
    }

    @Override
    public int getCameraScale() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return getCameraObserver().getAbsoluteScale();
    }

    @Override
    public void focusCameraOnCoordinate(final Wgs84Coordinate coord, int scaleMn, final CameraFocusListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder().append("focusCameraOnCoordinate(), coord: ").append(coord).append(", scale: ").append(scaleMn)
                    .append(", listener: ").append(listener);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        // Focusing requires the Free camera mode; switch to it first if needed.
        if (getCameraMode() != CameraMode.FREE) {
            setCameraMode(CameraMode.FREE);
        }

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null && mapViewerReady) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                int latitudeMicroDegrees = coord.getLatitude();
                int longitudeMicroDegrees = coord.getLongitude();
                // Try to animate the map
                if (!getCameraObserver().setFocusTargetForCoordinate(listener, latitudeMicroDegrees, longitudeMicroDegrees, scaleMn)) {
                    // No animation takes place. Apply new center w/o animation.
                    if (scaleMn != 0) {
                        applyAbsoluteScale(viewControl, scaleMn);
                    }
                    applyWorldCenter(viewControl, latitudeMicroDegrees, longitudeMicroDegrees);
                }
            } else {
                // savedAbsoluteScale is read now, when the request is deferred, not when the
                // runnable later runs.
                final int finalScaleMn = scaleMn == 0 ? savedAbsoluteScale : scaleMn;
                pendingFocusRunnable = new Runnable() {
                    @Override
                    public void run() {
                        focusCameraOnCoordinate(coord, finalScaleMn, listener);
                    }
                };
            }
        }
    }

    @Override
    public void focusCameraOnBoundingBox(final BoundingBox boundingBox, final CameraFocusListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder().append("focusCameraOnBoundingBox(), boundingBox: ").append(boundingBox).append(", listener: ")
                    .append(listener);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        // Focusing requires the Free camera mode; switch to it first if needed.
        if (getCameraMode() != CameraMode.FREE) {
            setCameraMode(CameraMode.FREE);
        }

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null && mapViewerReady) {
                doFocusOnBoundingBox(mapViewer2.GetViewControl(), boundingBox, listener);
            } else {
                pendingFocusRunnable = new Runnable() {
                    @Override
                    public void run() {
                        focusCameraOnBoundingBox(boundingBox, listener);
                    }
                };
            }
        }
    }

    @Override
    public void focusCameraOnMapLayer(final MapLayer mapLayer, final CameraFocusListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder().append("focusCameraOnMapLayer(), mapLayer: ").append(mapLayer).append(", listener: ").append(listener);
        }

        // Uses a default padding factor of 1.25.
        focusCameraOnMapLayer(mapLayer, listener, 1.25f);
    }

    @Override
    public void focusCameraOnMapLayer(final MapLayer mapLayer, final CameraFocusListener focusListener, final float paddingLength) {
        if (Log.entryEnabled) {
            new StringBuilder().append("focusCameraOnMapLayer(), mapLayer: ").append(mapLayer).append(", listener: ")
                    .append(focusListener).append(", paddingFactor: ").append(paddingLength);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        if (!mapLayer.isEmpty()) {
            getCameraObserver().clearFocusTarget();

            // Focusing requires the Free camera mode; switch to it first if needed.
            if (getCameraMode() != CameraMode.FREE) {
                setCameraMode(CameraMode.FREE);
            }

            synchronized (renderer.getMapViewer2Lock()) {
                CMapViewer2 mapViewer2 = renderer.getMapViewer2();
                if (mapViewer2 != null && mapViewerReady) {
                    BoundingBox boundingBox = ((SigMapLayer2) mapLayer).calculateBoundingBoxes();
                    boundingBox = boundingBox.applyPadding(paddingLength);
                    doFocusOnBoundingBox(mapViewer2.GetViewControl(), boundingBox, focusListener);
                } else {
                    pendingFocusRunnable = new Runnable() {
                        @Override
                        public void run() {
                            focusCameraOnMapLayer(mapLayer, focusListener, paddingLength);
                        }
                    };
                }
            }
        }
    }

    @Override
    public void focusCameraOnRouteOffset(final Route route, final int routeOffsetMn, final boolean
            angleCameraToRoute, final CameraFocusListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder().append("focusCameraOnRouteOffset(), route: ").append(route).append(", offset: ")
                    .append(routeOffsetMn).append(", rotateToDirectionUp? ").append(angleCameraToRoute)
                    .append(", listener: ").append(listener);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        // Focusing requires the Free camera mode; switch to it first if needed.
        if (getCameraMode() != CameraMode.FREE) {
            setCameraMode(CameraMode.FREE);
        }

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 == null || !mapViewerReady) {
                pendingFocusRunnable = new Runnable() {
                    @Override
                    public void run() {
                        focusCameraOnRouteOffset(route, routeOffsetMn, angleCameraToRoute, listener);
                    }
                };
                return;
            }
            CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();

            viewControl.SetLookAtPointViaRoutePosition(route.getRouteHandle(), routeOffsetMn, angleCameraToRoute);
        }
    }

    @Override
    public void focusCameraOnHeading(final int zRotationMdeg, final CameraFocusListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder().append("focusCameraOnHeading(), heading: ").append(zRotationMdeg).append(", listener: ").append(listener);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        getCameraObserver().clearFocusTarget();

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null && mapViewerReady) {
                // Try to animate the map
                if (!getCameraObserver().setFocusTargetForHeading(listener, zRotationMdeg)) {
                    // No animation takes place. Apply new heading w/o animation.
                    applyHeading(mapViewer2.GetViewControl(), zRotationMdeg);
                }
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_ROTATED);
                }
            } else {
                pendingFocusRunnable = new Runnable() {
                    @Override
                    public void run() {
                        focusCameraOnHeading(zRotationMdeg, listener);
                    }
                };
            }
        }
    }

    @Override
    public void removeCameraFocusRunnables() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        pendingFocusRunnable = null;
        removeCallbacks(pendingFocusLock);
        getCameraObserver().clearCameraFocusRunnables();
    }

    /**
     * Needs the map viewer lock held by the caller. The observer gets the first chance to animate;
     * failing that, the box corners in microdegrees are fitted into the safe area corners
     * converted to viewport coordinates. If either corner conversion fails, no fit happens and the
     * focus target is cleared.
     */
    private void doFocusOnBoundingBox(CMapViewer2ViewControl viewControl, BoundingBox boundingBox, CameraFocusListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder().append("doFocusOnBoundingBox(), viewControl: ").append(viewControl).append(", boundingBox: ")
                    .append(boundingBox).append(", listener: ").append(listener);
        }

        Wgs84Coordinate topLeft = boundingBox.getTopLeft();
        Wgs84Coordinate bottomRight = boundingBox.getBottomRight();
        final int latitudeTopMicroDegrees = topLeft.getLatitude();
        final int longitudeTopMicroDegrees = topLeft.getLongitude();
        final int latitudeBottomMicroDegrees = bottomRight.getLatitude();
        final int longitudeBottomMicroDegrees = bottomRight.getLongitude();

        // Try to animate the map
        if (!getCameraObserver().setFocusTargetForBoundingBox(listener,
                latitudeTopMicroDegrees, longitudeTopMicroDegrees,
                latitudeBottomMicroDegrees, longitudeBottomMicroDegrees)) {
            if (Log.entryEnabled) {
                new StringBuilder().append("doFitMapArea(), lat1: ").append(latitudeTopMicroDegrees).append(", lon1: ")
                        .append(longitudeTopMicroDegrees).append(", lat2: ").append(latitudeBottomMicroDegrees).append(", lon2: ")
                        .append(longitudeBottomMicroDegrees);
            }

            boolean animatedCall = false;
            // Each coordinate object created or returned here is released with delete() after its
            // last use.
            TiMapViewer2WorldCoordinates worldCoordsTopLeft = new TiMapViewer2WorldCoordinates();
            worldCoordsTopLeft.setLatitudeMicroDegrees(latitudeTopMicroDegrees);
            worldCoordsTopLeft.setLongitudeMicroDegrees(longitudeTopMicroDegrees);
            TiMapViewer2WorldCoordinates worldCoordsBottomRight = new TiMapViewer2WorldCoordinates();
            worldCoordsBottomRight.setLatitudeMicroDegrees(latitudeBottomMicroDegrees);
            worldCoordsBottomRight.setLongitudeMicroDegrees(longitudeBottomMicroDegrees);
            TiMapViewer2ViewportCoordinates viewportTopLeft = renderer.toViewportCoordinates(safeAreaLeft, safeAreaTop);
            TiMapViewer2ViewportCoordinates viewportBottomRight = renderer.toViewportCoordinates(safeAreaRight, safeAreaBottom);

            if (viewportTopLeft != null) {
                if (viewportBottomRight != null) {
                    if (Log.debugEnabled) {
                        new StringBuilder().append("Call fit map area with parameters: viewportTl=(")
                                .append(viewportTopLeft.getViewportX()).append(",").append(viewportTopLeft.getViewportY())
                                .append("), viewportBr=(").append(viewportBottomRight.getViewportX()).append(",")
                                .append(viewportBottomRight.getViewportY()).append(")");
                    }
                    viewControl.FitMapArea(worldCoordsTopLeft, worldCoordsBottomRight, viewportTopLeft, viewportBottomRight);
                    animatedCall = true;
                    viewportBottomRight.delete();
                }
                viewportTopLeft.delete();
            }

            worldCoordsTopLeft.delete();
            worldCoordsBottomRight.delete();

            if (!animatedCall) {
                getCameraObserver().clearFocusTarget();
            }

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_FOCUSED_ON_BOUNDINGBOX);
            }
        }
    }

    /**
     * Maps the modifier to a follow-vehicle direction-up behavior in 2D or 3D; NONE and any
     * unlisted modifier give the manual-scale behavior.
     */
    private static TiMapViewer2CameraBehavior getCameraBehavior(DirectionUpModifier directionUpModifier, boolean is2d) {
        TiMapViewer2CameraBehavior cameraBehavior;
        if (is2d) {
            switch (directionUpModifier) {
                case SCALE_WITH_SPEED:
                    cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DDirectionUpScaleWithSpeed;
                    break;
                case SCALE_TO_NEXT_INSTRUCTION:
                    cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DDirectionUpScaleToNextInstruction;
                    break;
                case NONE:
                default:
                    cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DDirectionUpManualScale;
            }
        } else {
            switch (directionUpModifier) {
                case SCALE_WITH_SPEED:
                    cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle3DDirectionUpScaleWithSpeed;
                    break;
                case SCALE_TO_NEXT_INSTRUCTION:
                    cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle3DDirectionUpScaleToNextInstruction;
                    break;
                case NONE:
                default:
                    cameraBehavior = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle3DDirectionUpManualScale;
            }
        }

        return cameraBehavior;
    }

    /**
     * Stores the behavior before taking the lock, so that with no viewer applyToViewer() still
     * applies it later.
     */
    private void setCameraBehavior2(TiMapViewer2CameraBehavior cameraBehavior) {
        if (Log.entryEnabled) {
            new StringBuilder().append("setCameraBehavior(), cameraBehavior: ").append(cameraBehavior);
        }

        this.cameraBehavior = cameraBehavior;

        synchronized (renderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = renderer.getMapViewer2();
            if (mapViewer2 != null) {
                CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                applyCameraBehavior(viewControl, cameraBehavior);
            }
        }
    }

    private static void applyCameraBehavior(CMapViewer2ViewControl viewControl, TiMapViewer2CameraBehavior cameraBehavior) {
        if (Log.entryEnabled) {
            new StringBuilder().append("doSetCameraBehavior(), cameraBehavior: ").append(cameraBehavior);
        }
        viewControl.SetCameraBehavior(cameraBehavior);
    }

    private void applySafeArea(CMapViewer2ViewControl viewControl, int left, int bottom, int right, int top) {
        if (Log.entryEnabled) {
            new StringBuilder().append("doSetSafeArea(), left: ").append(left).append(", bottom: ").append(bottom).append(", right: ")
                    .append(right).append(", top: ").append(top);
        }
        TiMapViewer2ViewportCoordinates viewportTL = renderer.toViewportCoordinates(left, top);
        TiMapViewer2ViewportCoordinates viewportBR = renderer.toViewportCoordinates(right, bottom);
        if (viewportTL != null) {
            if (viewportBR != null) {
                viewControl.SetSafeArea(viewportTL, viewportBR);
                viewportBR.delete();
            }
            viewportTL.delete();
        }
    }

    /**
     * Anchoring at the safe area center first keeps that point fixed while the absolute scale
     * changes.
     */
    private void applyAbsoluteScale(CMapViewer2ViewControl viewControl, int absoluteScale) {
        applyZoomAnchor(viewControl, -1, -1);
        viewControl.SetAbsoluteScale(absoluteScale);
    }

    /*
     * A negative anchor means the center of the safe area.
     */
    private void applyZoomAnchor(CMapViewer2ViewControl viewControl, int anchorX, int anchorY) {
        // Only anchorX is tested for the negative case. Example: safe area left 0, top 0, right
        // 800, bottom 480 gives the anchor (400, 240); with the default all-zero area the anchor
        // becomes (0, 0).
        if (Log.entryEnabled) {
            new StringBuilder().append("doSetZoomAnchor(), xAnchor: ").append(anchorX).append(", yAnchor: ").append(anchorY);
        }

        boolean valid = true;
        if (anchorX < 0) {
            int w = safeAreaRight - safeAreaLeft;
            int h = safeAreaBottom - safeAreaTop;
            if (w >= 0 && h >= 0) {
                anchorX = (safeAreaLeft + safeAreaRight) / 2;
                anchorY = (safeAreaTop + safeAreaBottom) / 2;
            } else {
                valid = false;
            }
        }

        if (valid) {
            TiMapViewer2ViewportCoordinates viewportCoordinates = renderer.toViewportCoordinates(anchorX, anchorY);
            if (viewportCoordinates != null) {
                viewControl.SetAnchorPointViaViewport(viewportCoordinates);
                viewportCoordinates.delete();
            }
        }
    }

    /**
     * Always passes false as the second argument of SetAnimationMode.
     */
    static void applyAnimationMode(CMapViewer2ViewControl viewControl, TiMapViewer2AnimationMode animationMode) {
        if (Log.entryEnabled) {
            new StringBuilder().append("doSetAnimationMode(), mode: ").append(animationMode).append(", withIntertia? ").append(false);
        }
        viewControl.SetAnimationMode(animationMode, false);
    }

    static void applyHeading(CMapViewer2ViewControl viewControl, int headingMdeg) {
        viewControl.SetHeading(headingMdeg);
    }

    private static void applyWorldCenter(CMapViewer2ViewControl viewControl, int latitudeMicroDegrees, int longitudeMicroDegrees) {
        if (Log.entryEnabled) {
            new StringBuilder().append("doSetWorldCoordsAtViewportCenter(), lat: ").append(latitudeMicroDegrees).append(", lon: ")
                    .append(longitudeMicroDegrees);
        }
        // Coordinates are in microdegrees; the object is deleted once the viewer has taken the new
        // center.
        TiMapViewer2WorldCoordinates worldCoordinates = new TiMapViewer2WorldCoordinates();
        worldCoordinates.setLatitudeMicroDegrees(latitudeMicroDegrees);
        worldCoordinates.setLongitudeMicroDegrees(longitudeMicroDegrees);
        viewControl.SetWorldCoordsAtViewportCenter(worldCoordinates);
        worldCoordinates.delete();
    }

    /**
     * Forwards a scale value to the base class's scale change notification on the client thread;
     * nothing is applied to the viewer here.
     */
    final void setScale(long scale) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        notifyCameraScaleChanged(scale);
    }
}
