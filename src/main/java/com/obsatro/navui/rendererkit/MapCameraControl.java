package com.obsatro.navui.rendererkit;

import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import java.util.EnumSet;

/**
 * Controls the camera of a map renderer: its mode, scale, position and heading.
 */
public interface MapCameraControl {

    /**
     * How the camera follows the current position.
     */
    enum CameraMode {
        FREE,
        REMAINING_ROUTE,
        CURRENT_POSITION_NORTH_UP,
        CURRENT_POSITION_DIRECTION_UP,
        CURRENT_POSITION_DIRECTION_UP_3D;

        /**
         * @return true for the camera modes that show the map in 3D.
         */
        public static boolean isCameraMode3d(final CameraMode cameraMode) {
            return cameraMode == CURRENT_POSITION_DIRECTION_UP_3D;
        }
    }

    /**
     * How the scale changes in the direction up camera modes.
     */
    enum DirectionUpModifier {
        NONE,
        SCALE_WITH_SPEED,
        SCALE_TO_NEXT_INSTRUCTION
    }

    interface CameraModeListener {
        void onCameraModeChanged(CameraMode cameraMode);
    }

    interface CameraScaleListener {
        void onCameraScaleChanged(long cameraRange);
    }

    interface CameraMovementListener {
        void onCameraMovementStarted();

        void onCameraMovementFinished();
    }

    interface CameraViewBoundsListener {
        void onCameraViewBoundsChanged(Wgs84Coordinate topLeft, Wgs84Coordinate bottomRight);
    }

    /**
     * Told when a requested camera focus ends.
     */
    interface CameraFocusListener {
        /**
         * @param reached true if the camera reached the requested focus.
         */
        void onFocusFinished(boolean reached);
    }

    CameraMode getCameraMode();

    void setCameraMode(CameraMode cameraMode);

    /**
     * @param scale the scale to apply after the mode switch, 0 to keep the current one.
     */
    void setCameraMode(CameraMode cameraMode, int scale);

    void setCameraModeDirectionUpModifier(DirectionUpModifier modifier);

    /**
     * The camera modes from which panning and zooming switch the camera to FREE.
     */
    void autoSwitchToFreeCameraMode(EnumSet<CameraMode> cameraModes);

    /**
     * Sets the part of the screen, in pixels, the map content is fitted into.
     */
    void setSafeArea(int left, int bottom, int right, int top);

    void translationBegin();

    void translate(int xStart, int yStart, int xEnd, int yEnd);

    void translationEnd(boolean doTranslation);

    void zoomIn();

    void zoomIn(int xAnchor, int yAnchor);

    void zoomOut();

    void zoomOut(int xAnchor, int yAnchor);

    void zoom(int xAnchor, int yAnchor, float scaleFactor);

    void setCameraScale(int mapScale);

    int getCameraScale();

    void focusCameraOnCoordinate(Wgs84Coordinate coord, int scale, CameraFocusListener listener);

    void focusCameraOnBoundingBox(BoundingBox boundingBox, CameraFocusListener listener);

    void focusCameraOnMapLayer(MapLayer mapLayer, CameraFocusListener listener);

    void focusCameraOnMapLayer(MapLayer mapLayer, CameraFocusListener listener, float paddingFactor);

    void focusCameraOnRouteOffset(Route route, int routeOffset, boolean angleCameraToRoute, CameraFocusListener listener);

    void focusCameraOnHeading(int heading, CameraFocusListener listener);

    /**
     * Drops the focus requests that did not run yet.
     */
    void removeCameraFocusRunnables();

    void addCameraModeListener(CameraModeListener listener);

    void removeCameraModeListener(CameraModeListener listener);

    void addCameraScaleListener(CameraScaleListener listener);

    void removeCameraScaleListener(CameraScaleListener listener);

    void addCameraMovementListener(CameraMovementListener listener);

    void removeCameraMovementListener(CameraMovementListener listener);

    void addCameraViewBoundsListener(CameraViewBoundsListener listener);

    void removeCameraViewBoundsListener(CameraViewBoundsListener listener);
}
