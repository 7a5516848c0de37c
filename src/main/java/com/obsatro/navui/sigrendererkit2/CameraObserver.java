package com.obsatro.navui.sigrendererkit2;

import android.graphics.Point;
import android.graphics.Rect;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2CameraObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2AnimationMode;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver;
import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver$CameraMovementFinished;
import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver$CameraMovementStarted;
import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver$FocusFinished;
import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver$FocusTargetType;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.Log;

import java.util.Collections;

/**
 * Observes camera changes of the map viewer and notifies the camera listeners.
 */
public class CameraObserver extends BaseCameraObserver {
    /**
     * The NavUI map renderer.
     */
    final SigMapRenderer2 renderer;

    /**
     * The current scale.
     */
    int absoluteScale;

    /**
     * The current look-at coordinate, with wrapped longitude. Accessed from both client and rendering threads, so must
     * be guarded by the focus lock.
     */
    final Point center = new Point(0, 0);

    /**
     * Used to store the center in the rendering thread before pushing it to 'center'.
     */
    final Point pendingCenter = new Point(0, 0);

    /**
     * The current heading of the map. Accessed from both client and rendering threads, so must be guarded by the focus
     * lock.
     */
    int heading;

    /**
     * The bounds of the current view. Accessed from both client and rendering threads, so must be guarded by the focus
     * lock.
     */
    final Rect viewBounds = new Rect(0, 0, 0, 0);

    /**
     * Used to store the view bounds in the rendering thread before pushing it to 'viewBounds'.
     */
    final Rect pendingViewBounds = new Rect(0, 0, 0, 0);

    /**
     * The map viewer listener.
     */
    private final IMapViewer2CameraObserver mapViewerListener = new CameraObserver$1(this);

    /**
     * The value of the frame count when the last camera event occurred.
     */
    int frameCountAtLastEvent;

    /**
     * The number of frames processed. This counter is increased every time a frame finishes drawing, wraps every 100
     * frames, and is compared to frameCountAtLastEvent in onDrawFrameAfter() to determine whether the camera is moving.
     */
    int frameCount;

    /**
     * Whether the frame counter has wrapped since the last camera event. While set, 100 is added to frameCount so the
     * comparison with 'frameCountAtLastEvent' in onDrawFrameAfter stays correct.
     */
    boolean frameCountWrapped;

    /**
     * Whether the camera is currently moving.
     */
    private boolean moving;

    /**
     * The focus target type.
     */
    private BaseCameraObserver$FocusTargetType focusTargetType;

    /**
     * A latitude, which, combined with targetLongitude and targetLatitude2 or targetScale, defines the camera focus
     * target.
     */
    private int targetLatitude;

    /**
     * A longitude, which, combined with targetLatitude and targetLongitude2 or targetScale, defines the camera focus
     * target.
     */
    private int targetLongitude;

    /**
     * The second latitude of a bounding box focus target.
     */
    private int targetLatitude2;

    /**
     * The second longitude of a bounding box focus target.
     */
    private int targetLongitude2;

    /**
     * An absolute scale, which, combined with targetLatitude and targetLongitude, defines the camera focus target.
     */
    private int targetScale;

    /**
     * A heading, which defines the camera focus target.
     */
    private int targetHeading;

    /**
     * The time at which the movement finished notification is due, or 0 when none is pending.
     */
    private long movementEndTime;

    /**
     * Creates a new camera observer.
     *
     * @param systemAdaptation The system adaptation.
     * @param renderer The NavUI map renderer.
     */
    public CameraObserver(final RendererContext.SystemAdaptation systemAdaptation, final SigMapRenderer2 renderer) {
        // Must run on the client thread. The registered callbacks arrive on the rendering thread.
        super(systemAdaptation);
        this.renderer = renderer;
    }

    /**
     * Called to initialize the camera observer.
     */
    public void initialize() {
        // Register a camera observer to receive pan and zoom updates
        final CMapViewer2 mapViewer2 = renderer.getMapViewer2();
        if (Log.entryEnabled) {
            new StringBuilder("initialize(), mapViewer2: ").append(mapViewer2);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Registration is the only source of center, scale, heading and bounds updates. Until it
        // happens, all of these stay 0.
        mapViewer2.GetViewControl().RegisterCameraObserver(mapViewerListener);
    }

    /**
     * Called when the map renderer becomes unavailable for whatever reason.
     */
    public void onMapRendererUnavailable() {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        // Reset the camera state and drop the focus listener without notifying it
        synchronized (getFocusLock()) {
            center.set(0, 0);
            absoluteScale = 0;
            heading = 0;
            // Clearing the listener here means no FocusFinished is ever posted for the pending
            // target.
            setFocusListener(null);
        }
    }

    /**
     * Called to shut down the camera observer.
     */
    public void shutdown() {
        // Unregister the camera observer to stop receiving pan and zoom updates
        final CMapViewer2 mapViewer2 = renderer.getMapViewer2();
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // This is unregistered before shutdownBase, so the viewer stops delivering camera
        // callbacks first.
        mapViewer2.GetViewControl().UnregisterCameraObserver(mapViewerListener);

        shutdownBase();
    }

    /**
     * Register a camera movement listener.
     *
     * @param cameraMovementListener The listener.
     */
    @Override
    public void addCameraMovementListener(final MapCameraControl.CameraMovementListener cameraMovementListener) {
        super.addCameraMovementListener(cameraMovementListener);

        // Only the new listener hears about the ongoing movement. The others were notified when it
        // started.
        if (moving) {
            // If we're currently moving, immediately notify the newly added movement listener.
            postRunnable(new BaseCameraObserver$CameraMovementStarted(
                    Collections.singletonList(cameraMovementListener)
            ), cameraMovementListener);
        }
    }

    /**
     * Returns the current absolute scale as reported by the map renderer.
     *
     * @return The current absolute scale.
     */
    public int getAbsoluteScale() {
        synchronized (getFocusLock()) {
            return absoluteScale;
        }
    }

    /**
     * Fills the given holder with the current lat/lon and scale. While a COORDINATE_AND_SCALE focus target is pending,
     * the target values are returned instead.
     *
     * @param latLonScale A {@link CameraObserver$LatLonScale} instance to place the output values in.
     */
    public void getLatLonScale(final CameraObserver$LatLonScale latLonScale) {
        int lat;
        int lon;
        int scale;

        synchronized (getFocusLock()) {
            if ((getFocusListener() != null)
                    && (focusTargetType == BaseCameraObserver$FocusTargetType.COORDINATE_AND_SCALE)) {
                /*
                 * Whenever we have a COORDINATE_AND_SCALE focus listener set, the current focus target (configured by
                 * setFocusTargetForCoordinate) will be returned.
                 */
                lat = targetLatitude;
                lon = targetLongitude;
                scale = targetScale;
            } else {
                // Otherwise return the values reported by the renderer.
                lon = center.x;
                lat = center.y;
                scale = absoluteScale;
            }
        }

        // The values are read under the lock and written to the holder outside it, so the holder
        // always gets one consistent set.
        latLonScale.lat = lat;
        latLonScale.lon = lon;
        latLonScale.absoluteScale = scale;
    }

    /**
     * Returns whether the current view bounds match the bounding box defined by lat1, lon1, lat2 and lon2.
     *
     * If the renderer is currently moving, there is no reliable data on which to base the reached state. In this case
     * false is returned.
     *
     * @param lat1 The latitude of the first point defining the bounding box.
     * @param lon1 The longitude of the first point defining the bounding box.
     * @param lat2 The latitude of the second point defining the bounding box.
     * @param lon2 The longitude of the second point defining the bounding box.
     * @return "In range" state of the current frame, or false while moving.
     */
    private boolean isViewBoundsReached(final int lat1, final int lon1, final int lat2, final int lon2) {
        boolean reached = false;

        if (!moving) {
            // Calculate the actual differences between the required and configured view bounds
            int topDiff;
            int leftDiff;
            int bottomDiff;
            int rightDiff;

            synchronized (getFocusLock()) {
                // lat1/lon1 are matched against top/left and lat2/lon2 against bottom/right, so
                // the first point must be the top-left corner. viewBounds holds longitudes in
                // left/right and latitudes in top/bottom.
                topDiff = Math.abs(viewBounds.top - lat1);
                leftDiff = Math.abs(viewBounds.left - lon1);
                bottomDiff = Math.abs(viewBounds.bottom - lat2);
                rightDiff = Math.abs(viewBounds.right - lon2);
            }

            // The allowed inaccuracy is 10% of the extent of the bounding box.
            final int latInaccuracy = Math.abs(lat1 - lat2) / 10;
            // Example: lat1 52000000 and lat2 51000000 give a tolerance of 100000 micro degrees.
            // The comparisons are strict, so a box with zero extent on either axis can never count
            // as reached.
            final int lonInaccuracy = Math.abs(lon1 - lon2) / 10;

            // Check that all 4 diffs are within the allowed inaccuracy
            reached = topDiff < latInaccuracy && leftDiff < lonInaccuracy
                    && bottomDiff < latInaccuracy && rightDiff < lonInaccuracy;
        }

        return reached;
    }

    /**
     * Sets a coordinate-and-scale focus target and returns whether it is already reached. If it
     * is, the listener is told at once and nothing is stored. Otherwise the target is judged at
     * the next camera stop. With a null listener only the check is made.
     */
    public boolean setFocusTargetForCoordinate(final MapCameraControl.CameraFocusListener listener, final int lat,
                                               final int lon, final int absoluteScale) {
        if (Log.entryEnabled) {
            new StringBuilder("setFocusTargetForCoordinate(), listener: ").append(listener).append(", lat: ")
                    .append(lat).append(", lon: ").append(lon).append(", absoluteScale: ").append(absoluteScale);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        /*
         * Adjust the absolute scale:
         * - if a minimum is set - use it, if the requested scale is lower
         */
        int revisedAbsoluteScale = absoluteScale;
        final CMapViewer2 mapViewer2 = renderer.getMapViewer2();
        // Without a map viewer, the requested scale is used unclamped.
        if (mapViewer2 != null) {
            final int scaleLimit = (int) mapViewer2.GetViewControl().GetMinScale();
            if (revisedAbsoluteScale < scaleLimit) {
                revisedAbsoluteScale = scaleLimit;
            }
        }

        // The check uses the clamped scale, so a request below the viewer's minimum can still
        // count as reached.
        synchronized (getFocusLock()) {
            final boolean reached = isCoordinateAndScaleReached(lat, lon, revisedAbsoluteScale, false);
            if (listener != null) {
                if (reached) {
                    postRunnable(new BaseCameraObserver$FocusFinished(listener, true), getFocusToken());
                } else {
                    targetLatitude = lat;
                    targetLongitude = lon;
                    targetScale = revisedAbsoluteScale;
                    setFocusListener(listener);
                    focusTargetType = BaseCameraObserver$FocusTargetType.COORDINATE_AND_SCALE;
                }
            }

            return reached;
        }
    }

    /**
     * Same contract as setFocusTargetForCoordinate. False is always returned while moving, so a
     * target set mid-movement is judged at the next stop.
     */
    public boolean setFocusTargetForBoundingBox(final MapCameraControl.CameraFocusListener listener, final int lat1,
                                                final int lon1, final int lat2, final int lon2) {
        if (Log.entryEnabled) {
            new StringBuilder("setFocusTargetForBoundingBox(), listener: ").append(listener).append(", lat1: ")
                    .append(lat1).append(", lon1: ").append(lon1).append(", lat2: ").append(lat2)
                    .append(", lon2: ").append(lon2);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        synchronized (getFocusLock()) {
            final boolean reached = isViewBoundsReached(lat1, lon1, lat2, lon2);
            if (listener != null) {
                if (reached) {
                    postRunnable(new BaseCameraObserver$FocusFinished(listener, true), getFocusToken());
                } else {
                    targetLatitude = lat1;
                    targetLongitude = lon1;
                    targetLatitude2 = lat2;
                    targetLongitude2 = lon2;
                    setFocusListener(listener);
                    focusTargetType = BaseCameraObserver$FocusTargetType.VIEW_BOUNDS;
                }
            }

            return reached;
        }
    }

    public boolean setFocusTargetForHeading(final MapCameraControl.CameraFocusListener listener, final int heading) {
        if (Log.entryEnabled) {
            new StringBuilder("setFocusTargetForHeading(), listener: ").append(listener).append(", heading: ")
                    .append(heading);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // The whole check runs under the focus lock. targetHeading is stored even without a
        // listener, because onUserInteraction re-applies it.
        synchronized (getFocusLock()) {
            final boolean reached = isHeadingReached(heading, false);
            if (reached) {
                if (listener != null) {
                    postRunnable(new BaseCameraObserver$FocusFinished(listener, true), getFocusToken());
                }
            } else {
                targetHeading = heading;
                if (listener != null) {
                    setFocusListener(listener);
                    focusTargetType = BaseCameraObserver$FocusTargetType.HEADING;
                }
            }

            return reached;
        }
    }

    /**
     * Re-applies the last requested heading instantly whenever the map does not show it, even
     * while the camera is moving. targetHeading starts at 0, so before any request this turns the
     * map to heading 0.
     */
    public void onUserInteraction() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        final int headingToApply;
        synchronized (getFocusLock()) {
            headingToApply = targetHeading;
        }

        // The heading was copied under the focus lock, so that lock is released before the map
        // viewer lock is taken.
        if (!isHeadingReached(headingToApply, true)) {
            // Synchronize the map viewer, in case it has been set to null while we were waiting to enter the
            // synchronized block
            synchronized (renderer.getMapViewer2Lock()) {
                final CMapViewer2 mapViewer2 = renderer.getMapViewer2();
                if (mapViewer2 != null) {
                    final CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                    // Apply the target heading without animation
                    SigMapCameraControl2.applyAnimationMode(viewControl,
                            TiMapViewer2AnimationMode.EiMapViewer2AnimationInstantaneous);
                    SigMapCameraControl2.applyHeading(viewControl, headingToApply);
                }
            }
        }
    }

    public void onDrawFrameAfter() {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        final long elapsedTimeMicros = getElapsedTimeMicros();

        // An event recorded at frameCount 98 keeps moving true for the draws that see 98, 99 and 0
        // (compared as 100). The draw that sees 1 (101 - 98 = 3) ends it, so moving drops three
        // frames after the last event.
        final boolean wasMoving = moving;
        // After the frame counter wrapped, add the wrap length so the difference to frameCountAtLastEvent stays correct.
        final int frameCountForComparison = frameCountWrapped ? (frameCount + 100) : frameCount;
        // moving -> a camera event was received within the last 3 frames.
        moving = frameCountForComparison - frameCountAtLastEvent < 3;

        // Only transitions act. On a stop, movementEndTime is set 150000 microseconds (150 ms)
        // ahead, and each later stop pushes it out again.
        if (moving != wasMoving) {
            if (moving) {
                // Movement started; only notify if no movement finished notification is pending.
                if (movementEndTime == 0) {
                    // If movement resumes within the 150 ms grace period, the earlier started
                    // notification still stands. Listeners therefore see one started/finished
                    // pair.
                    postRunnable(new BaseCameraObserver$CameraMovementStarted(getMovementListeners()));
                }
            } else {
                /*
                 * Detect movement stops. Add a timeout to prevent toggling between moving and moving stopped while
                 * using the movement listeners.
                 */
                movementEndTime = elapsedTimeMicros + 150000L;

                // Focus targets are judged only when the camera comes to rest. The listener gets
                // exactly one FocusFinished, with reached possibly false, and is then cleared so a
                // later stop does not report it again.
                synchronized (getFocusLock()) {
                    if (getFocusListener() != null && focusTargetType != null) {
                        final boolean reached;
                        switch (focusTargetType) {
                            case VIEW_BOUNDS: {
                                reached = isViewBoundsReached(targetLatitude, targetLongitude, targetLatitude2,
                                        targetLongitude2);
                            }
                            break;

                            case COORDINATE_AND_SCALE: {
                                // Scale is ignored here, unlike in the check made when the target
                                // is set, so reaching the coordinate after a movement is enough.
                                reached = isCoordinateAndScaleReached(targetLatitude, targetLongitude, targetScale,
                                        true);
                            }
                            break;

                            case HEADING: {
                                reached = isHeadingReached(targetHeading, false);
                            }
                            break;

                            default:
                                // Any FocusTargetType without a case here ends in this exception
                                // on the rendering thread.
                                throw new IllegalStateException("Unknown FocusTargetType: " + focusTargetType);
                        }

                        postRunnable(new BaseCameraObserver$FocusFinished(getFocusListener(), reached),
                                getFocusToken());
                        setFocusListener(null);
                    }
                }
            }
        }

        // Notify the movement listeners that the movement finished once the timeout has passed.
        if (!moving && movementEndTime > 0 && elapsedTimeMicros >= movementEndTime) {
            // Zero marks that no notification is pending, so it is reset after posting. A restart
            // before the deadline keeps moving true and holds this back.
            postRunnable(new BaseCameraObserver$CameraMovementFinished(getMovementListeners()));
            movementEndTime = 0;
        }

        // The increment comes after the comparison, so the frame in which an event arrived
        // compares with a difference of 0.
        frameCount++;
        // Wrap the frame counter every 100 frames
        if (frameCount >= 100) {
            frameCount = 0;
            if (frameCountWrapped && frameCountAtLastEvent >= 0) {
                // A second wrap without events: move the last event back by one wrap length.
                frameCountAtLastEvent -= 100;
            }
            frameCountWrapped = true;
        }
    }

    /**
     * Returns whether the current center and scale are within range of the given lat, lon and scale.
     *
     * If the renderer is currently moving, there is no reliable data on which to base the reached state. In this case
     * false is returned.
     *
     * @param lat The latitude.
     * @param lon The longitude.
     * @param scale The absolute scale.
     * @param ignoreScale If set, only the lat/lon are compared to each other.
     * @return "In range" state of the current frame, or false while moving.
     */
    private boolean isCoordinateAndScaleReached(final int lat, final int lon, final int scale,
                                                final boolean ignoreScale) {
        boolean reached = false;

        if (!moving) {
            /*
             * The position tolerance in micro degrees: a hundredth of the scale, converted from meters using the
             * length of a degree at the given latitude (111320 meters at the equator).
             */
            final int latitudeToMicroDegreeNorthTolerance =
                    (int) (((scale / 100) / (111320.0 * Math.cos(lat / 1.0E6f * (Math.PI / 180.0)))) * 1.0e6);
            // Example: scale 100000 at latitude 0 gives 1000 / 111320 * 1e6 ≈ 8983 micro degrees
            // for position, and sqrt(100000) ≈ 316 for scale. Below a scale of 100 the integer
            // division gives a position tolerance of 0, so the check can never pass.
            final int scaleTolerance = (int) Math.sqrt(scale);

            synchronized (getFocusLock()) {
                final int diffLat = Math.abs(center.y - lat);
                final int diffLon = Math.abs(center.x - lon);
                // Even with ignoreScale, a scale of 0 gives a tolerance of 0, and 0 < 0 fails.
                final int diffScale = ignoreScale ? 0 : Math.abs(absoluteScale - scale);

                // Longitude is checked against the same tolerance as latitude.
                reached = diffLat < latitudeToMicroDegreeNorthTolerance && diffLon < latitudeToMicroDegreeNorthTolerance
                        && diffScale < scaleTolerance;
            }
        }

        return reached;
    }

    /**
     * Returns whether the given heading has been reached, compared in whole units of 1000.
     *
     * If the renderer is currently moving, there is no reliable data on which to base the reached state. In this case
     * false is returned, unless ignoreMoving is set.
     *
     * @param heading The heading to check.
     * @param ignoreMoving If set, the check is done even while the camera is moving.
     * @return "In range" state of the current frame, or false while moving.
     */
    private boolean isHeadingReached(final int heading, final boolean ignoreMoving) {
        boolean reached = false;

        if (!moving || ignoreMoving) {
            // Integer division truncates toward zero. 45000 and 45999 both become 45 and match,
            // while 44999 becomes 44 and does not.
            final int requestedHeading = heading / 1000;
            final int actualHeading;
            synchronized (getFocusLock()) {
                actualHeading = this.heading / 1000;
            }

            reached = requestedHeading == actualHeading;
            if (Log.debugEnabled) {
                new StringBuilder("actual heading: ").append(actualHeading).append(", target heading: ")
                        .append(requestedHeading).append(", atTarget? ").append(reached);
            }
        }

        return reached;
    }
}
