/*
 * Connects a GL rendering surface to a native map viewer wrapper and builds the render, camera,
 * input, visual, theme and junctions view controls around it. The core renderer callbacks run on
 * the rendering thread: surface creation tears down any old viewer and builds a new one, surface
 * change records the size, and each frame is drawn under the viewer lock between two throttler
 * calls. The viewer's connection observer applies the camera setup, marks the viewer active and
 * posts control initialization on connect, and suspends and resets the controls on loss.
 * Client-thread code reaches the viewer only through getMapViewer2 while holding mapViewerLock,
 * which yields it only once the surface is valid and the viewer is connected. Coordinate
 * conversions between microdegree positions and screen pixels go through the viewer, with a local
 * fallback for surface-to-viewport conversion.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.MapViewer2Wrapper;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SurfaceCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinatesCheckedResult;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinatesCheckedResult;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigrendererutilkit.ScaleChangedListener;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils$MovingAverage;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker;
import com.obsatro.navui.sigrendererutilkit.visual.SigMapVisualState;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Also listens for scale changes and forwards each one to the visual and camera controls.
 */
public class SigMapRenderer2 implements RendererContext.MapRenderer, ScaleChangedListener {

    /**
     * Static, so every renderer instance returns this same object from getBehaviorInfo.
     */
    private static final RendererContext.MapRenderer.BehaviorInfo behaviorInfo = new SigBehaviorInfo2();

    private final String name;

    final RendererContext.SystemAdaptation systemAdaptation;
    /**
     * Called before and after every drawn frame in onDrawFrame.
     */
    final FrameRateThrottler frameRateThrottler;

    private final SigRendererContext2 rendererContext;
    private final SigMapRenderControl2 renderControl;
    final SigMapCameraControl2 cameraControl;
    private final SigMapInputControl2 inputControl;
    final SigMapVisualControl2 visualControl;
    final SigMapThemeControl2 themeControl;
    final SigMapJunctionsViewControl2 junctionsViewControl;

    // Accessed from multiple threads
    MapViewer2Wrapper mapViewer;
    /**
     * Cleared at the start of onSurfaceCreated and set only after onSurfaceChanged has passed the
     * size to the viewer, so getMapViewer2 yields null in between.
     */
    volatile boolean surfaceValid;
    /**
     * Set by the connect callback and cleared on connection loss or surface recreation; it makes
     * the camera setup and the initialization runnable happen once per connection.
     */
    volatile boolean mapViewerConnected;
    /**
     * Guards mapViewer and the connection state; getMapViewer2 requires it to be held in debug
     * builds.
     */
    final Object mapViewerLock = new Object();

    /**
     * Zero until the first onSurfaceChanged, which makes the local viewport conversion return
     * null.
     */
    volatile int width;
    volatile int height;

    /**
     * The markers shared by the input and visual controls.
     */
    private final Map<Long, BaseCustomMapMarker> markers = new HashMap<Long, BaseCustomMapMarker>();

    // Accessed from rendering thread only
    RendererUtils$MovingAverage frameTimeAverage;
    /**
     * Zero means no earlier frame was timed, so the first verbose frame only records its time.
     */
    long lastFrameTimeMicros;
    long nextAverageResetMicros;
    /**
     * Counted only while event logging or profiling is on.
     */
    int frameCount = 0;

    /**
     * Implementation of MapViewer2ConnectionObserver.
     */
    final IMapViewer2ConnectionObserver connectionObserver = new IMapViewer2ConnectionObserver() {

        // Can be called more than once; SetActive runs every time, while the camera setup and
        // control initialization run only on the first call after a disconnect.
        @Override
        @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
        public void OnMapViewer2ConnectedToNavKit(final CMapViewer2 viewer) {
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }
            synchronized (mapViewerLock) {
                if (!mapViewerConnected) {
                    /*
                     * Apply the camera setup to the viewer, only if the map viewer was not
                     * connected already.
                     */
                    cameraControl.applyToViewer(mapViewer);
                }
                /*
                 * Report that the map viewer is now active.
                 */
                mapViewer.SetActive(true);

                // The flag is set after SetActive and inside the lock, so client code sees the
                // viewer through getMapViewer2 only once it is active.
                if (!mapViewerConnected) {
                    mapViewerConnected = true;

                    /*
                     * Initialize the controls asynchronously.
                     */
                    systemAdaptation.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            // Camera, theme, visual and junctions view controls are initialized in
                            // this fixed order on the thread postRunnable targets.
                            cameraControl.initialize();
                            themeControl.initialize();
                            visualControl.initialize();
                            junctionsViewControl.initialize();
                        }
                    });

                }
            }
        }

        // Does nothing when already disconnected, so repeated loss notifications are ignored.
        @Override
        @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
        public void OnMapViewer2ConnectionToNavKitLost(final CMapViewer2 viewer) {
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }
            synchronized (mapViewerLock) {
                if (mapViewerConnected) {
                    // Disconnecting...
                    mapViewerConnected = false;

                    // Suspend the camera
                    cameraControl.suspend();

                    // Notify the visual control
                    visualControl.notifyMapRendererUnavailable();

                    // Same three teardown steps as in onSurfaceCreated.
                    junctionsViewControl.resetJunctionsViewStates();
                }
            }
        }
    };

    /**
     * Handed out through getCoreRenderer; all three callbacks run on the rendering thread.
     */
    private final RendererContext.CoreRenderer coreRenderer = new RendererContext.CoreRenderer() {

        @Override
        public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
            // Registers the current thread as the rendering thread that the other callbacks and
            // the connection observer assert on, so it must come first.
            RendererUtils.setRenderingThread();
            surfaceValid = false;

            synchronized (mapViewerLock) {
                // A new surface is treated like a lost connection, with the same teardown, so the
                // controls are reinitialized when the new viewer connects.
                if (mapViewerConnected) {
                    /*
                     * Mark the map viewer as disconnected, suspend the camera and reset
                     * the visual and junctions view controls.
                     */
                    mapViewerConnected = false;

                    cameraControl.suspend();
                    visualControl.notifyMapRendererUnavailable();
                    junctionsViewControl.resetJunctionsViewStates();
                }

                /*
                 * Delete old map viewer to release the jni resources.
                 */
                if (mapViewer != null) {
                    mapViewer.delete();
                }

                // A new viewer is built only when a GL handle is given.
                if (gl != null) {
                    final String relDataPath = "SceneRenderer/";
                    // The directory is concatenated directly with the relative folder, so it needs
                    // a trailing separator for the folder to become a subdirectory.
                    final String dataPath = "file://" + systemAdaptation.getDataFilesDir() + relDataPath;
                    final int density = systemAdaptation.getRendererDensity();
                    final int port = systemAdaptation.getPort();
                    // Passing connectionObserver makes this viewer report its connect and loss
                    // events to the callbacks above.
                    mapViewer = new MapViewer2Wrapper(dataPath, density, port, connectionObserver,
                            systemAdaptation.getVisualCustomizationFilePath());
                    mapViewer.onSurfaceCreated(gl, config);
                }
            }
        }

        @Override
        public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
            if (Log.entryEnabled) {
                new StringBuilder("onSurfaceChanged(), width: ").append(width).append(", height: ").append(height);
            }
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }

            // Size and viewer update happen together under the lock, so a conversion holding the
            // lock never sees the new size with the old viewer state.
            synchronized (mapViewerLock) {
                SigMapRenderer2.this.width = width;
                SigMapRenderer2.this.height = height;
                mapViewer.onSurfaceChanged(gl, SigMapRenderer2.this.width, SigMapRenderer2.this.height);
            }
            // Set only after the viewer knows the size, which unblocks getMapViewer2 for clients.
            surfaceValid = true;
        }

        @Override
        public void onDrawFrame(final GL10 gl) {
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }
            // Observe time before this frame.
            frameRateThrottler.onDrawFrameBefore();
            synchronized (mapViewerLock) {
                mapViewer.onDrawFrame(gl);
            }

            // Called outside the lock after each frame is drawn, so the camera can react to the
            // finished frame.
            cameraControl.getCameraObserver().onDrawFrameAfter();

            if (Log.verboseEnabled) {
                long microsNow = systemAdaptation.elapsedTimeMicros();
                // Keeps a moving average over 25 frame intervals, each measured in microseconds
                // between successive frames.
                if (lastFrameTimeMicros != 0l) {
                    if (frameTimeAverage == null) {
                        frameTimeAverage = new RendererUtils$MovingAverage(25);
                    }
                    frameTimeAverage.average(microsNow - lastFrameTimeMicros);
                    if (microsNow >= nextAverageResetMicros) {
                        // 1000 × 1000 microseconds is one second, so the reset point moves one
                        // second ahead each time it is reached.
                        nextAverageResetMicros = microsNow + 1000l * 1000l;
                    }
                }
                lastFrameTimeMicros = microsNow;
            }
            /*
             * Throttle the frame rate.
             */
            frameRateThrottler.onDrawFrameAfter();

            if (EventLog.enabled || Prof.timingEnabled) {
                frameCount++;
                // Fires on frames 10, 20, 30 and so on, limiting the log to one entry per ten
                // frames.
                if (frameCount % 10 == 0) {
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_DRAWN);
                    }
                    if (Prof.timingEnabled) {
                        Prof.timestamp("SigMapRenderer2", "Map drawn");
                    }
                }
            }

        }

    };

    /**
     * Runs on the client thread; the markers map is handed to both input and visual controls, so
     * both work on the same instances.
     */
    public SigMapRenderer2(final String name, final SigRendererContext2 rendererContext, final SigMapVisualState mapVisualState) {
        if (Log.entryEnabled) {
            new StringBuilder("SigMapRenderer2(), name: ").append(name).append(", rendererContext: ").append(rendererContext);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        this.name = name;
        this.rendererContext = rendererContext;

        systemAdaptation = this.rendererContext.getSystemAdaptation();
        frameRateThrottler = new FrameRateThrottler(systemAdaptation);

        renderControl = new SigMapRenderControl2(this);
        cameraControl = new SigMapCameraControl2(systemAdaptation, this);
        // The input control takes the camera control, so the camera must be built first.
        inputControl = new SigMapInputControl2(this.rendererContext, this, cameraControl, markers);
        visualControl = new SigMapVisualControl2(this.rendererContext, this, mapVisualState, markers);
        themeControl = new SigMapThemeControl2(systemAdaptation, this);

        junctionsViewControl = new SigMapJunctionsViewControl2(this.rendererContext, this);
    }

    /**
     * Runs on the client thread; the controls are released before the viewer is deleted and its
     * reference cleared.
     */
    public void shutdown() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        cameraControl.release();
        visualControl.shutdown();
        junctionsViewControl.shutdown();
        inputControl.refreshOnClientThread();

        // Remove the map viewer.
        if (mapViewer != null) {
            mapViewer.delete();
            mapViewer = null;
        }
    }

    /**
     * Debug builds throw IllegalStateException unless the caller holds mapViewerLock; callers here
     * use the result inside that same synchronized block.
     */
    public CMapViewer2 getMapViewer2() {
        if (Log.debugEnabled) {
            if (!Thread.holdsLock(mapViewerLock)) {
                throw new IllegalStateException("MapViewer2 lock not held when requesting interface");
            }
        }
        return (surfaceValid && mapViewerConnected) ? mapViewer : null;
    }

    /**
     * Lets other classes synchronize on the same lock before calling getMapViewer2.
     */
    public Object getMapViewer2Lock() {
        return mapViewerLock;
    }

    public FrameRateThrottler getFrameRateThrottler() {
        return frameRateThrottler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the color of the map markers.
     *
     * @return The color value of the map markers.
     */
    public int getMapMarkersColor() {
        return themeControl.getMapMarkersColor();
    }

    public void refreshMapLayers() {
        visualControl.refreshLayers();
    }

    /**
     * The visual control is updated before the camera scale is set.
     */
    @Override
    public void onScaleChanged(final int mapScale) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        visualControl.onScaleChanged(mapScale);
        cameraControl.setScale(mapScale);
    }

    @Override
    public String toString() {
        // For name "main" this gives "\"main\" ... " followed by the default Object string.
        return "\"" + name + "\" ... " + super.toString();
    }

    @Override
    public BehaviorInfo getBehaviorInfo() {
        return behaviorInfo;
    }

    @Override
    public Point convertWorldCoordinateToScreen(final int lat, final int lon) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        Point result = null;
        synchronized (mapViewerLock) {
            CMapViewer2 mapViewer = getMapViewer2();
            if (mapViewer != null) {
                CMapViewer2ViewControl viewControl = mapViewer.GetViewControl();
                TiMapViewer2WorldCoordinates worldCoords = new TiMapViewer2WorldCoordinates();
                worldCoords.setLatitudeMicroDegrees(lat);
                worldCoords.setLongitudeMicroDegrees(lon);
                TiMapViewer2ViewportCoordinatesCheckedResult viewportCoords = viewControl.GetViewportCoordinates(worldCoords);
                // Native objects are deleted explicitly as soon as they are no longer needed.
                worldCoords.delete();
                boolean valid = viewportCoords.getValid();
                if (valid) {
                    TiMapViewer2SurfaceCoordinates surfaceCoords = viewControl.GetSurfaceCoordinates(viewportCoords);
                    // The casts truncate the surface coordinates toward zero.
                    result = new Point((int) surfaceCoords.getSurfaceX(), (int) surfaceCoords.getSurfaceY());
                    surfaceCoords.delete();
                }
                // The viewport result is deleted on both the valid and invalid paths.
                viewportCoords.delete();
            }
            return result;
        }
    }

    @Override
    public Wgs84Coordinate convertScreenPointToWorldCoordinate(final int x, final int y) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        Wgs84CoordinateImpl result = null;
        synchronized (mapViewerLock) {
            CMapViewer2 mapViewer = getMapViewer2();
            if (mapViewer != null) {
                // toViewportCoordinates takes mapViewerLock again; Java monitors are reentrant, so
                // this does not block.
                TiMapViewer2ViewportCoordinates vpc = toViewportCoordinates(x, y);
                if (vpc != null) {
                    TiMapViewer2WorldCoordinatesCheckedResult worldCoords = mapViewer.GetViewControl().GetWorldCoordinates(vpc);
                    if (worldCoords.getValid()) {
                        long latmcdeg = worldCoords.getLatitudeMicroDegrees();
                        long lonmcdeg = worldCoords.getLongitudeMicroDegrees();
                        // For example latitude 52,370,000 and longitude 4,890,000 pass, while
                        // latitude 95,000,000 leaves the result null.
                        boolean valid = latmcdeg >= -90000000 && latmcdeg <= 90000000
                                && lonmcdeg >= -180000000 && lonmcdeg <= 180000000;
                        if (valid) {
                            result = new Wgs84CoordinateImpl(worldCoords.getLatitudeMicroDegrees(), worldCoords.getLongitudeMicroDegrees());
                        }
                    }
                    vpc.delete();
                }
            }
            return result;
        }
    }

    @Override
    public RendererContext.CoreRenderer getCoreRenderer() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return coreRenderer;
    }

    @Override
    public MapInputControl getMapInputControl() {
        return inputControl;
    }

    @Override
    public MapRenderControl getMapRenderControl() {
        return renderControl;
    }

    @Override
    public MapCameraControl getMapCameraControl() {
        return cameraControl;
    }

    @Override
    public MapVisualControl getMapVisualControl() {
        return visualControl;
    }

    @Override
    public MapThemeControl getMapThemeControl() {
        return themeControl;
    }

    @Override
    public MapJunctionsViewControl getMapJunctionsViewControl() {
        return junctionsViewControl;
    }

    @Override
    public void setLanguage(final String language) {

    }

    /**
     * Takes the given surface coordinates and converts them to viewport coordinates.
     * 
     * <p>
     * When the map viewer cannot convert them, a local approximation is used, which clamps the converted viewport coordinates to the 32-bits integer range.
     * 
     * @param surfaceX the surface X-coordinate, 0 at left of screen
     * @param surfaceY the surface Y-coordinate, 0 at top of screen
     * @return a converted viewport coordinate or null on failure
     */
    public TiMapViewer2ViewportCoordinates toViewportCoordinates(final long surfaceX, final long surfaceY) {
    	if (Log.entryEnabled) {
    		new StringBuilder("toViewportCoordinates(), x: ").append(surfaceX).append(", y: ").append(surfaceY);
    	}
    	
        // Built before the lock and deleted afterwards on every path, including when no viewer is
        // available.
        TiMapViewer2SurfaceCoordinates surfCoord = new TiMapViewer2SurfaceCoordinates(surfaceX, surfaceY);

        TiMapViewer2ViewportCoordinates vpCoord = null;

        synchronized (mapViewerLock) {
            CMapViewer2 mapViewer = getMapViewer2();
            if (mapViewer != null) {
                TiMapViewer2ViewportCoordinatesCheckedResult checkedCoord = mapViewer.GetViewControl().GetViewportCoordinates(surfCoord);
                // The checked result is itself used as the viewport coordinate when valid; the
                // caller owns the returned object and deletes it, as
                // convertScreenPointToWorldCoordinate does.
                vpCoord = checkedCoord;
                if (!checkedCoord.getValid()) {
                	// Fallback. Perform the conversion locally as approximation
                	checkedCoord.delete();
                	// The fallback itself returns null while the surface size is still zero.
                	vpCoord = toViewportCoordinates_Local(surfaceX, surfaceY);
                }
            }
        }
        surfCoord.delete();
        
        return vpCoord;
    }

    /**
     * Converts the surface coordinates to viewport coordinates. This conversion is done on the client side so this conversion is independent of the
     * surface model currently in use.
     *
     * @param surfaceX X-coordinate
     * @param surfaceY Y-coordinate
     * @return viewport coordinate, or null when the surface size is not known yet
     */
    private TiMapViewer2ViewportCoordinates toViewportCoordinates_Local(final long surfaceX, final long surfaceY) {
    	if (Log.entryEnabled) {
    		new StringBuilder("toViewportCoordinates_Local(), x: ").append(surfaceX).append(", y: ").append(surfaceY);
    	}
    	
        // Calculate the map center.
        final long mapCenterX = this.width / 2;
        // The surface is mapped so its center becomes 0 and each edge about ±2^31; integer
        // division gives, for width 1080, a center of 540.
        final long mapCenterY = this.height / 2;

        /*
         * Deltas of surface coordinates, with the map center as the zero point. 
         * The multiply is done first, then the divide. If it would be in the reversed order, the result of the divide (and so the scale
         * of the result) would be more clamped to the center of the map.
         */
        long	deltaHorizontalVp	= 0;
        long	deltaVerticalVp		= 0;

        TiMapViewer2ViewportCoordinates vpCoord = null;
        
        // Null is returned until onSurfaceChanged has recorded a positive size.
        if ((this.width > 0) && (this.height > 0)) {
        	// With center 540, surfaceX 810 gives (270 << 31) / 540 = 1,073,741,824, a quarter of
        	// the way out; surfaceX 0 gives exactly Integer.MIN_VALUE.
        	deltaHorizontalVp	= ((surfaceX - mapCenterX) << 31) / mapCenterX;
        	deltaVerticalVp		= ((surfaceY - mapCenterY) << 31) / mapCenterY;

        	// Clamp the deltas to the int range
        	deltaHorizontalVp	= (deltaHorizontalVp > Integer.MAX_VALUE) ? Integer.MAX_VALUE : deltaHorizontalVp;
        	deltaHorizontalVp	= (deltaHorizontalVp < Integer.MIN_VALUE) ? Integer.MIN_VALUE : deltaHorizontalVp;
        	deltaVerticalVp		= (deltaVerticalVp > Integer.MAX_VALUE) ? Integer.MAX_VALUE : deltaVerticalVp;
        	deltaVerticalVp		= (deltaVerticalVp < Integer.MIN_VALUE) ? Integer.MIN_VALUE : deltaVerticalVp;

        	if (Log.debugEnabled) {
        		new StringBuilder("toViewportCoordinates_Local(): creating new TiMapViewer2ViewportCoordinates(")
        				.append(deltaHorizontalVp).append(",").append(deltaVerticalVp).append(")");
        	}

        	// The casts lose nothing, because both deltas are already within the int range.
        	vpCoord = new TiMapViewer2ViewportCoordinates((int) deltaHorizontalVp, (int) deltaVerticalVp);
        }
        
        if (Log.debugEnabled) {
        	new StringBuilder("toViewportCoordinates_Local result: ").append(vpCoord);
        }
        
        return vpCoord;
    }
}
