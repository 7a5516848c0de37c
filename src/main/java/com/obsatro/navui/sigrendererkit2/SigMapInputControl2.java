/*
 * Turns raw touch events into map actions. onTouch feeds each MotionEvent to a MapGestureDetector,
 * which calls the gesture methods here back. Most gestures are offered first to an optional
 * MapGestureDelegate. The default camera action or map selection runs only when no delegate is set
 * or the delegate returns false. A single tap leads to selectMap, which queries the map viewer
 * under the renderer's lock and reports results through a MapSelectionHandler built on the base
 * class's listener list. Afterwards, each gesture calls its base class method or a base class
 * notify method.
 */
package com.obsatro.navui.sigrendererkit2;

import android.view.MotionEvent;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SelectableElementType;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.navui.rendererkit.MapInputControl.MapGestureDelegate;
import com.obsatro.navui.sigrendererutilkit.BaseMapInputControl;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.Map;

/**
 * Implementation of the MapInputControl interface.
 */
class SigMapInputControl2 extends BaseMapInputControl implements MapGestureDetector.GestureListener {

    // CHECKSTYLE:OFF
    private static final TiMapViewer2SelectableElementType [] noSelectableTypes =
            new TiMapViewer2SelectableElementType[0];

    /** SigMapRenderer reference. */
    private final SigMapRenderer2 mapRenderer;

    /** SigMapCameraControl reference. */
    private final SigMapCameraControl2 cameraControl;

    /** Gesture detection. */
    private final MapGestureDetector gestureDetector;

    /** Selection notifications. */
    private final MapSelectionHandler selectionHandler;

    /** Gesture callbacks. */
    private MapGestureDelegate gestureDelegate;
    // CHECKSTYLE:ON


    /**
     * Create a new SigMapInputControl2 object.
     * 
     * @param context the current renderer context
     * @param mapRenderer the map renderer currently in use
     * @param cameraControl current map camera control
     * @param customMarkers Custom map markers keyed by handle.
     */
    SigMapInputControl2(SigRendererContext2 context, SigMapRenderer2 mapRenderer, SigMapCameraControl2 cameraControl,
            Map<Long, BaseCustomMapMarker> customMarkers) {

        // The constructor must run on the client thread, which is checked only in debug builds.
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        this.mapRenderer = mapRenderer;
        this.cameraControl = cameraControl;
        // The detector gets this object as its gesture listener, together with the renderer
        // density from the system adaptation.
        this.gestureDetector = new MapGestureDetector(context.getContext(), this, context.getSystemAdaptation()
                .getRendererDensity());
        // The handler is given the list from getMapItemSelectionListeners(), which it reads when a
        // selection batch ends. The custom marker map is shared with it for custom-element
        // lookups.
        this.selectionHandler = new MapSelectionHandler(context, getMapItemSelectionListeners(), customMarkers);
    }

    /**
     * Shuts down the input control on the client thread.
     */
    final void refreshOnClientThread() {

        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        this.shutdown();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(final MotionEvent event) {

        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        // The result is whatever the gesture detector reports for the event.
        return gestureDetector.onTouch(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMapGestureDelegate(MapGestureDelegate gestureDelegate) {

        if (Log.ENTRY) {
            new StringBuilder("setMapGestureDelegate(), delegate: ").append(gestureDelegate);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        // A null delegate is allowed. In that case every gesture falls back to its default camera
        // or selection behavior.
        this.gestureDelegate = gestureDelegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectMap(int x, int y) {

        if (Log.ENTRY) {
            new StringBuilder("selectMap(), x: ").append(x).append(", y: ").append(y);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        // Synchronize on the map viewer lock
        synchronized (mapRenderer.getMapViewer2Lock()) {
            // The viewer is read and queried while holding the renderer's viewer lock. If no
            // viewer exists, the tap selects nothing and no listener is notified.
            CMapViewer2 mapViewer = mapRenderer.getMapViewer2();
            if (mapViewer != null) {
                // Stop any currently active camera animation.
                mapViewer.GetViewControl().StopCameraAnimation();

                // Convert our x and y screen coordinate to a viewport coordinate.
                TiMapViewer2ViewportCoordinates vpCoordinates = mapRenderer.toViewportCoordinates(x, y);

                // If the screen point cannot be converted, no query is made. Otherwise results
                // arrive through selectionHandler's callbacks, and the native viewport coordinates
                // are deleted right after the call.
                if (vpCoordinates != null) {
                    // The max error determines how far the element can be away from the
                    // position we are selecting from and still be selected.
                    long maxError = 10;

                    // We wish to select any supported map element.
                    mapViewer.SelectElementsViaViewport(vpCoordinates, noSelectableTypes, maxError, selectionHandler);

                    // Release the native coordinates.
                    vpCoordinates.delete();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTap(final int x, final int y) {

        // User interaction is reported to the camera observer before the delegate sees the tap.
        cameraControl.getCameraObserver().onUserInteraction();

        // A delegate returning true consumes the tap and skips map selection. super.onTap still
        // runs either way.
        if (gestureDelegate == null || !gestureDelegate.onTap(x, y)) {
            selectMap(x, y);
        }

        super.onTap(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTwoPointerTap(final int x, final int y) {

        cameraControl.getCameraObserver().onUserInteraction();

        // A two-pointer tap not consumed by the delegate zooms out around the tap point.
        if (gestureDelegate == null || !gestureDelegate.onTwoPointerTap(x, y)) {
            cameraControl.zoomOut(x, y);

        }

        super.onTwoPointerTap(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLongPress(final int x, final int y) {

        cameraControl.getCameraObserver().onUserInteraction();

        // A long press has no default action. It only reaches the delegate, and only when the
        // screen point converts to a world coordinate.
        if (gestureDelegate != null) {
            Wgs84Coordinate worldCoord = mapRenderer.convertScreenPointToWorldCoordinate(x, y);
            if (worldCoord != null) {
                gestureDelegate.onLongPress(x, y, worldCoord.getLatitude(), worldCoord.getLongitude());
            }
        }

        super.onLongPress(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLongPressReleased(final int x, final int y) {

        // Unlike the press itself, the release does not report user interaction to the camera
        // observer.
        if (gestureDelegate != null) {
            Wgs84Coordinate worldCoord = mapRenderer.convertScreenPointToWorldCoordinate(x, y);
            if (worldCoord != null) {
                gestureDelegate.onLongPressReleased(x, y, worldCoord.getLatitude(), worldCoord.getLongitude());
            }
        }

        super.onLongPressReleased(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDoubleTap(final int x, final int y) {

        cameraControl.getCameraObserver().onUserInteraction();

        // A double tap not consumed by the delegate zooms in around the tap point.
        if (gestureDelegate == null || !gestureDelegate.onDoubleTap(x, y)) {
            cameraControl.zoomIn(x, y);
        }

        super.onDoubleTap(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPinch(final int x, final int y, final float zoomFactor) {

        // notifyPinch and the event log run even when the delegate consumes the pinch.
        if (gestureDelegate == null || !gestureDelegate.onPinch()) {
            cameraControl.zoom(x, y, zoomFactor);
        }
        
        notifyPinch();
        
        if (EventLog.enabled) {
            // A zoom factor above 1, such as 1.2, is logged as a pinch out. A factor of 0.8 or
            // exactly 1.0 is logged as a pinch in.
            if (zoomFactor > 1.0f) {
                EventLog.logEventDelayed(EventType.PINCH_OUT, 3000);
            } else {
                EventLog.logEventDelayed(EventType.PINCH_IN, 3000);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDrag(int x, int y, int deltaX, int deltaY) {
        // The drag is translated by the camera unless the delegate consumes it. notifyDrag is
        // called in both cases.
        if ((gestureDelegate == null || !gestureDelegate.onDrag())) {
            cameraControl.translate(x, y, deltaX, deltaY);
        }
        notifyDrag();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMovementGesture(boolean started) {
        // The start and end of a movement gesture bracket the frame-rate throttler's user
        // interaction and the camera translation. The delegate is told only after these calls and
        // cannot prevent them.
        if (started) {
            mapRenderer.getFrameRateThrottler().startUserInteraction();
            cameraControl.getCameraObserver().onUserInteraction();
            cameraControl.translationBegin();
        } else {
            mapRenderer.getFrameRateThrottler().endUserInteraction();
            cameraControl.translationEnd(false);
        }
        
        if (gestureDelegate != null) {
            gestureDelegate.onMovementGesture(started);
        }
        
        super.onMovementGesture(started);
    }
}
