/*
 * Keeps the camera as plain fields and works out every conversion in Java. The viewport runs from
 * Integer.MIN_VALUE to Integer.MAX_VALUE across the surface, with 0 at its middle, and world
 * points are in microdegrees. Latitude uses a fixed number of centimetres per microdegree, and
 * longitude shrinks that by the cosine of the centre latitude. Setters only raise change flags.
 * notifyCameraObservers, reached through OnDrawFrame, reports and clears them, so no change is
 * reported before a frame is drawn.
 */
package com.obsatro.mapviewer2.mapviewer;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the native map renderer's camera (see CMapViewer2). It keeps the centre, scale and
 * heading it is given and moves at once, with no animation. The map is a flat projection around
 * the centre, north up: the absolute scale is the width of the screen on the ground, in
 * centimetres. Changes reach the camera observers on the next drawn frame.
 */
public class CMapViewer2ViewControl {
    private static final long MIN_SCALE = 2000L;
    private static final long MAX_SCALE = 2000000000L;
    private static final double VIEWPORT_HALF = 2147483648.0;
    private static final double CENTIMETRES_PER_MICRODEGREE = 11.132;

    private final CMapViewer2 mapViewer2;
    private final List<IMapViewer2CameraObserver> observers = new ArrayList<IMapViewer2CameraObserver>();

    private int width;
    private int height;
    private int centerLatitude;
    private int centerLongitude;
    private long scale = 100000L;
    private int heading;
    private TiMapViewer2WorldCoordinates anchor;
    private TiMapViewer2WorldCoordinates panAnchor;

    private boolean centerChanged = true;
    private boolean scaleChanged = true;
    private boolean headingChanged = true;
    private boolean boundsChanged = true;

    CMapViewer2ViewControl(final CMapViewer2 mapViewer2) {
        this.mapViewer2 = mapViewer2;
    }

    public synchronized void RegisterCameraObserver(final IMapViewer2CameraObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        // Raising every flag makes the next frame report the whole camera state, so a new observer
        // gets it, but every observer already registered receives it again as well.
        centerChanged = scaleChanged = headingChanged = boundsChanged = true;
    }

    public synchronized void UnregisterCameraObserver(final IMapViewer2CameraObserver observer) {
        observers.remove(observer);
    }

    /**
     * The stand-in has no vehicle to follow, so every behavior leaves the camera where it is put.
     */
    public void SetCameraBehavior(final TiMapViewer2CameraBehavior cameraBehavior) {
    }

    /**
     * Both arguments are ignored in this stub, so StopCameraAnimation never has anything to stop.
     */
    public void SetAnimationMode(final TiMapViewer2AnimationMode animationMode, final boolean withInertia) {
    }

    public void StopCameraAnimation() {
    }

    /**
     * Ground tiles come with map data, which the stand-in has none of.
     */
    public void RefreshGroundTiles() {
    }

    /**
     * Routes come from NavKit, which the stand-in has no route data of, so the camera stays.
     */
    public void SetLookAtPointViaRoutePosition(final long routeHandle, final int routeOffset, final boolean angleCameraToRoute) {
    }

    /**
     * The stand-in fits map areas into the given viewport area itself, so the safe area is not kept.
     */
    public void SetSafeArea(final TiMapViewer2ViewportCoordinates topLeft, final TiMapViewer2ViewportCoordinates bottomRight) {
    }

    public long GetMinScale() {
        return MIN_SCALE;
    }

    public long GetMaxScale() {
        return MAX_SCALE;
    }

    public synchronized void SetAbsoluteScale(final long absoluteScale) {
        zoomAroundAnchor(absoluteScale);
    }

    /**
     * Zooms in: halves the scale.
     */
    public synchronized void DecreaseScale() {
        zoomAroundAnchor(scale / 2);
    }

    /**
     * Zooms out: doubles the scale.
     */
    public synchronized void IncreaseScale() {
        zoomAroundAnchor(scale * 2);
    }

    /**
     * @return the scale on a logarithmic line from the smallest scale, 0, to the largest, 1.
     */
    public synchronized float GetNormalizedScale() {
        return (float) (Math.log((double) scale / MIN_SCALE) / Math.log((double) MAX_SCALE / MIN_SCALE));
    }

    public synchronized void SetNormalizedScale(final float normalizedScale) {
        zoomAroundAnchor(Math.round(MIN_SCALE * Math.pow((double) MAX_SCALE / MIN_SCALE, normalizedScale)));
    }

    /**
     * Sets the point that stays in place when the scale changes.
     */
    public synchronized void SetAnchorPointViaViewport(final TiMapViewer2ViewportCoordinates viewportCoordinates) {
        final TiMapViewer2WorldCoordinatesCheckedResult world = GetWorldCoordinates(viewportCoordinates);
        anchor = world.getValid() ? world : null;
    }

    /**
     * The heading is only stored and reported to observers; no coordinate conversion in this stub
     * uses it, so the map stays north up whatever the heading.
     */
    public synchronized void SetHeading(final int heading) {
        if (this.heading != heading) {
            this.heading = heading;
            headingChanged = true;
        }
    }

    public synchronized void SetWorldCoordsAtViewportCenter(final TiMapViewer2WorldCoordinates coordinates) {
        setCenter(coordinates.getLatitudeMicroDegrees(), coordinates.getLongitudeMicroDegrees());
    }

    public synchronized void StartPanning(final TiMapViewer2ViewportCoordinates viewportCoordinates) {
        final TiMapViewer2WorldCoordinatesCheckedResult world = GetWorldCoordinates(viewportCoordinates);
        panAnchor = world.getValid() ? world : null;
    }

    /**
     * Moves the map so that the point panning started at is under the given point.
     */
    public synchronized void PanTo(final TiMapViewer2ViewportCoordinates viewportCoordinates) {
        if (panAnchor != null) {
            placeAt(panAnchor, viewportCoordinates);
        }
    }

    public synchronized void StopPanning(final TiMapViewer2ViewportCoordinates viewportCoordinates) {
        PanTo(viewportCoordinates);
        panAnchor = null;
    }

    /**
     * Sets the scale and centre so that the world area just fits into the viewport area.
     */
    public synchronized void FitMapArea(final TiMapViewer2WorldCoordinates topLeft, final TiMapViewer2WorldCoordinates bottomRight,
            final TiMapViewer2ViewportCoordinates viewportTopLeft, final TiMapViewer2ViewportCoordinates viewportBottomRight) {
        // Before the surface has a size there is no viewport-to-ground ratio, so the call is
        // dropped and the camera stays as it was.
        if (width <= 0 || height <= 0) {
            return;
        }
        final int middleLatitude = (int) (((long) topLeft.getLatitudeMicroDegrees() + bottomRight.getLatitudeMicroDegrees()) / 2);
        final int middleLongitude = (int) (((long) topLeft.getLongitudeMicroDegrees() + bottomRight.getLongitudeMicroDegrees()) / 2);
        final double groundWidth = Math.abs((double) bottomRight.getLongitudeMicroDegrees() - topLeft.getLongitudeMicroDegrees())
                * CENTIMETRES_PER_MICRODEGREE * Math.cos(Math.toRadians(middleLatitude / 1e6));
        final double groundHeight = Math.abs((double) topLeft.getLatitudeMicroDegrees() - bottomRight.getLatitudeMicroDegrees())
                * CENTIMETRES_PER_MICRODEGREE;
        final double widthShare = Math.max(1.0, (double) viewportBottomRight.getViewportX() - viewportTopLeft.getViewportX()) / (2 * VIEWPORT_HALF);
        final double heightShare = Math.max(1.0, (double) viewportBottomRight.getViewportY() - viewportTopLeft.getViewportY()) / (2 * VIEWPORT_HALF);
        setScale(Math.round(Math.max(groundWidth / widthShare, groundHeight / heightShare * width / height)));
        final TiMapViewer2ViewportCoordinates areaMiddle = new TiMapViewer2ViewportCoordinates(
                (int) (((long) viewportTopLeft.getViewportX() + viewportBottomRight.getViewportX()) / 2),
                (int) (((long) viewportTopLeft.getViewportY() + viewportBottomRight.getViewportY()) / 2));
        placeAt(new TiMapViewer2WorldCoordinates(middleLatitude, middleLongitude), areaMiddle);
    }

    public synchronized TiMapViewer2ViewportCoordinatesCheckedResult GetViewportCoordinates(final TiMapViewer2WorldCoordinates world) {
        if (width <= 0 || height <= 0) {
            return new TiMapViewer2ViewportCoordinatesCheckedResult(false, 0, 0);
        }
        final double x = (world.getLongitudeMicroDegrees() - (double) centerLongitude) * centimetresPerLongitudeMicroDegree()
                / halfWidthCentimetres() * VIEWPORT_HALF;
        final double y = (centerLatitude - (double) world.getLatitudeMicroDegrees()) * CENTIMETRES_PER_MICRODEGREE
                / halfHeightCentimetres() * VIEWPORT_HALF;
        final boolean valid = Math.abs(x) <= Integer.MAX_VALUE && Math.abs(y) <= Integer.MAX_VALUE;
        return new TiMapViewer2ViewportCoordinatesCheckedResult(valid, valid ? (int) x : 0, valid ? (int) y : 0);
    }

    public synchronized TiMapViewer2ViewportCoordinatesCheckedResult GetViewportCoordinates(final TiMapViewer2SurfaceCoordinates surface) {
        if (width <= 0 || height <= 0) {
            return new TiMapViewer2ViewportCoordinatesCheckedResult(false, 0, 0);
        }
        final double x = (surface.getSurfaceX() - width / 2.0) / (width / 2.0) * VIEWPORT_HALF;
        final double y = (surface.getSurfaceY() - height / 2.0) / (height / 2.0) * VIEWPORT_HALF;
        final boolean valid = Math.abs(x) <= Integer.MAX_VALUE && Math.abs(y) <= Integer.MAX_VALUE;
        return new TiMapViewer2ViewportCoordinatesCheckedResult(valid, valid ? (int) x : 0, valid ? (int) y : 0);
    }

    public synchronized TiMapViewer2SurfaceCoordinates GetSurfaceCoordinates(final TiMapViewer2ViewportCoordinates viewport) {
        return new TiMapViewer2SurfaceCoordinates(
                Math.round(width / 2.0 + viewport.getViewportX() / VIEWPORT_HALF * (width / 2.0)),
                Math.round(height / 2.0 + viewport.getViewportY() / VIEWPORT_HALF * (height / 2.0)));
    }

    public synchronized TiMapViewer2WorldCoordinatesCheckedResult GetWorldCoordinates(final TiMapViewer2ViewportCoordinates viewport) {
        if (width <= 0 || height <= 0) {
            return new TiMapViewer2WorldCoordinatesCheckedResult(false, 0, 0);
        }
        final double longitude = centerLongitude
                + viewport.getViewportX() / VIEWPORT_HALF * halfWidthCentimetres() / centimetresPerLongitudeMicroDegree();
        final double latitude = centerLatitude
                - viewport.getViewportY() / VIEWPORT_HALF * halfHeightCentimetres() / CENTIMETRES_PER_MICRODEGREE;
        final boolean valid = Math.abs(latitude) <= 90000000.0 && Math.abs(longitude) <= 180000000.0;
        return new TiMapViewer2WorldCoordinatesCheckedResult(valid, (int) Math.round(latitude), (int) Math.round(longitude));
    }

    synchronized void setSurfaceSize(final int width, final int height) {
        this.width = width;
        this.height = height;
        boundsChanged = true;
    }

    /**
     * Tells the camera observers what changed since the last frame.
     */
    void notifyCameraObservers() {
        final List<IMapViewer2CameraObserver> toNotify;
        final boolean notifyCenter;
        final boolean notifyScale;
        final boolean notifyHeading;
        final boolean notifyBounds;
        final long currentScale;
        final int currentHeading;
        final int currentLatitude;
        final int currentLongitude;
        TiMapViewer2WorldCoordinates topLeft = null;
        TiMapViewer2WorldCoordinates bottomRight = null;
        synchronized (this) {
            toNotify = new ArrayList<IMapViewer2CameraObserver>(observers);
            notifyCenter = centerChanged;
            notifyScale = scaleChanged;
            notifyHeading = headingChanged;
            notifyBounds = boundsChanged && width > 0 && height > 0;
            centerChanged = scaleChanged = headingChanged = false;
            boundsChanged = boundsChanged && !notifyBounds;
            currentScale = scale;
            currentHeading = heading;
            currentLatitude = centerLatitude;
            currentLongitude = centerLongitude;
            if (notifyBounds) {
                topLeft = GetWorldCoordinates(new TiMapViewer2ViewportCoordinates(Integer.MIN_VALUE, Integer.MIN_VALUE));
                bottomRight = GetWorldCoordinates(new TiMapViewer2ViewportCoordinates(Integer.MAX_VALUE, Integer.MAX_VALUE));
            }
        }
        for (final IMapViewer2CameraObserver observer : toNotify) {
            if (notifyCenter) {
                observer.OnMapViewer2LookAtPositionChanged(mapViewer2, new TiMapViewer2WorldCoordinates(currentLatitude, currentLongitude));
            }
            if (notifyScale) {
                observer.OnMapViewer2ScaleChanged(mapViewer2, currentScale);
            }
            if (notifyHeading) {
                observer.OnMapViewer2HeadingChanged(mapViewer2, currentHeading);
            }
            if (notifyBounds) {
                observer.OnMapViewer2ViewBoundsChanged(mapViewer2,
                        new TiMapViewer2WorldCoordinates(topLeft.getLatitudeMicroDegrees(), topLeft.getLongitudeMicroDegrees()),
                        new TiMapViewer2WorldCoordinates(bottomRight.getLatitudeMicroDegrees(), bottomRight.getLongitudeMicroDegrees()));
            }
        }
    }

    private double centimetresPerLongitudeMicroDegree() {
        return CENTIMETRES_PER_MICRODEGREE * Math.max(0.01, Math.cos(Math.toRadians(centerLatitude / 1e6)));
    }

    private double halfWidthCentimetres() {
        return scale / 2.0;
    }

    private double halfHeightCentimetres() {
        return scale / 2.0 * height / width;
    }

    private void zoomAroundAnchor(final long newScale) {
        final TiMapViewer2ViewportCoordinatesCheckedResult anchorViewport = (anchor == null) ? null : GetViewportCoordinates(anchor);
        setScale(newScale);
        if (anchorViewport != null && anchorViewport.getValid()) {
            placeAt(anchor, anchorViewport);
        }
    }

    private void setScale(final long newScale) {
        final long clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        if (clamped != scale) {
            scale = clamped;
            scaleChanged = true;
            boundsChanged = true;
        }
    }

    /**
     * Moves the centre so that the world point is shown at the viewport point.
     */
    private void placeAt(final TiMapViewer2WorldCoordinates world, final TiMapViewer2ViewportCoordinates viewport) {
        // Without a surface size the viewport point cannot be turned into a distance, so the world
        // point simply becomes the centre.
        if (width <= 0 || height <= 0) {
            setCenter(world.getLatitudeMicroDegrees(), world.getLongitudeMicroDegrees());
            return;
        }
        final double longitude = world.getLongitudeMicroDegrees()
                - viewport.getViewportX() / VIEWPORT_HALF * halfWidthCentimetres() / centimetresPerLongitudeMicroDegree();
        final double latitude = world.getLatitudeMicroDegrees()
                + viewport.getViewportY() / VIEWPORT_HALF * halfHeightCentimetres() / CENTIMETRES_PER_MICRODEGREE;
        setCenter((int) Math.max(-90000000L, Math.min(90000000L, Math.round(latitude))), (int) Math.round(longitude));
    }

    private void setCenter(final int latitude, final int longitude) {
        if (latitude != centerLatitude || longitude != centerLongitude) {
            centerLatitude = latitude;
            centerLongitude = longitude;
            centerChanged = true;
            boundsChanged = true;
        }
    }
}
