package com.obsatro.navui.rendererkit;

import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.util.BoundingBox;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer kit: it makes the map renderers of the application, each with its controls. It is
 * registered in the AppContext as "RendererKit".
 */
public interface RendererContext extends ObservableContext {

    /**
     * @return a new visual state with the default visibility of every detail.
     */
    MapVisualControl.MapVisualState newVisualState();

    /**
     * Creates a map renderer and registers it under the given name.
     *
     * @param mapUID the unique name of the renderer.
     * @param state the initial visual state of the renderer.
     * @return the new renderer.
     */
    MapRenderer newMapRenderer(String mapUID, MapVisualControl.MapVisualState state);

    /**
     * @param name the name the renderer was created with.
     * @return the renderer registered under the name, or null if there is none.
     */
    MapRenderer getMapRenderer(String name);

    /**
     * Sets the resolver that turns the handles of selected map elements into locations and routes.
     */
    void setMapItemResolver(MapItemResolver mapItemResolver);

    /**
     * What the renderer kit needs from the system it runs on: threads, files and the NavKit port.
     */
    interface SystemAdaptation {

        /**
         * Called on the thread that will be the client thread of the renderer kit.
         */
        void initializeClientThread();

        /**
         * Posts the runnable on the client thread.
         */
        void postRunnable(Runnable runnable);

        /**
         * Posts the runnable on the client thread, tagged with a token that removeCallbacks takes.
         */
        void postRunnable(Runnable runnable, Object token);

        /**
         * Removes the runnables posted with the given token that did not run yet.
         */
        void removeCallbacks(Object token);

        /**
         * @return the directory of the data files, with a trailing separator.
         */
        String getDataFilesDir();

        /**
         * @return the density in dots per inch the map is rendered for.
         */
        int getRendererDensity();

        /**
         * @return the port of the NavKit reflection endpoint.
         */
        int getPort();

        /**
         * @return the path of the file that customizes the visual features of the map, or null.
         */
        String getVisualCustomizationFilePath();

        long elapsedTimeMillis();

        long elapsedTimeMicros();
    }

    /**
     * The calls of the rendering thread of the GL surface that shows the map.
     */
    interface CoreRenderer {

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /**
     * One map on the screen, with its controls.
     */
    interface MapRenderer {

        /**
         * How the renderer behaves.
         */
        interface BehaviorInfo {

            /**
             * @return true if the renderer tracks which map markers are shown.
             */
            boolean trackMapMarkersShown();
        }

        BehaviorInfo getBehaviorInfo();

        CoreRenderer getCoreRenderer();

        MapRenderControl getMapRenderControl();

        MapCameraControl getMapCameraControl();

        MapVisualControl getMapVisualControl();

        MapThemeControl getMapThemeControl();

        MapInputControl getMapInputControl();

        MapJunctionsViewControl getMapJunctionsViewControl();

        /**
         * @return the screen point of the coordinate in micro degrees, or null if it is not on the
         *         map.
         */
        Point convertWorldCoordinateToScreen(int lat, int lon);

        /**
         * @return the coordinate at the screen point, or null if there is none.
         */
        Wgs84Coordinate convertScreenPointToWorldCoordinate(int x, int y);

        void setLanguage(String language);
    }

    /**
     * Resolves the handles of the elements selected on the map.
     */
    interface MapItemResolver {

        /**
         * Receives a resolved location, or null if it could not be resolved.
         */
        interface LocationResolverListener {
            void onLocationResolved(Location2 location);
        }

        /**
         * Receives a resolved safety location, or null if it could not be resolved.
         */
        interface SafetyLocationResolverListener {
            void onSafetyLocationResolved(SafetyLocation safetyLocation);
        }

        interface ActiveRouteListener {
            void onActiveRoute(Route route);
        }

        interface AlternativeRoutesListener {
            void onAlternativeRoutes(List<Route> routes);
        }

        Route resolveRoute(long handle);

        void resolveHomeLocation(long locationHandle, LocationResolverListener listener);

        void resolveWorkLocation(long locationHandle, LocationResolverListener listener);

        void resolveFavoriteLocation(long locationHandle, LocationResolverListener listener);

        void resolvePoiLocation(long locationHandle, LocationResolverListener listener);

        void resolveMarkedLocation(long locationHandle, LocationResolverListener listener);

        void resolveWgs84Coordinate(Wgs84Coordinate coord, LocationResolverListener listener);

        void resolveSafetyLocation(Wgs84Coordinate coord, SafetyLocationResolverListener listener);

        void resolvePersonalLocationByUuid(String uuid, LocationResolverListener listener);

        String getIconSetIdForPoi(Poi2 poi, PoiCategory category);

        String convertIconSetIdToMapForm(String iconSetId);

        BoundingBox getActiveMapBoundingBox();

        void addActiveRouteListener(ActiveRouteListener listener);

        void removeActiveRouteListener(ActiveRouteListener listener);

        void addAlternativeRoutesListener(AlternativeRoutesListener listener);

        void removeAlternativeRoutesListener(AlternativeRoutesListener listener);
    }
}
