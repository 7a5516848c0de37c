package com.obsatro.navui.rendererkit;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.route.Route;

/**
 * Controls the colors and styles a map renderer draws with.
 */
public interface MapThemeControl {

    /**
     * The colors of a route, as RGB values.
     */
    interface RouteColors {
        int getRouteTubeColor();

        void setRouteTubeColor(int color);

        int getRouteTubeUnderlayColor();

        void setRouteTubeUnderlayColor(int color);

        int getInstructionArrowColor();

        void setInstructionArrowColor(int color);

        int getInstructionArrowHighlightColor();

        void setInstructionArrowHighlightedColor(int color);
    }

    enum RouteStyle {
        PLAIN,
        WITH_DIRECTION_MARKINGS
    }

    enum RoadStyle {
        NONE,
        ACCENTUATED,
        BLOCKED,
        ONE_WAY_BACK,
        ONE_WAY_TO,
        TWO_WAY
    }

    enum IntersectionStyle {
        NONE,
        ACCENTUATED,
        ENTRY_ROADS
    }

    enum EntryRoadStyle {
        NONE,
        TURNS
    }

    /**
     * Sets the color scheme of every camera mode.
     */
    void setMapColorScheme(String mapColorScheme);

    /**
     * Sets the color scheme of one camera mode; setMapColorScheme must have been called first.
     */
    void setMapColorSchemeForCameraMode(MapCameraControl.CameraMode cameraMode, String mapColorScheme);

    /**
     * Loads the color scheme of the current camera mode.
     */
    void applyColorScheme();

    RouteColors newRouteColors();

    void setActiveRouteColors(RouteColors routeColors);

    void setRouteColors(Route route, RouteColors routeColors);

    void setRouteStyle(Route route, RouteStyle routeStyle);

    void setMapMarkersColor(int color);

    void setChevronColor(int color);

    void setRoadStyle(int roadId, RoadStyle style);

    void setIntersectionStyle(MapCorrectionTask.Intersection intersection, IntersectionStyle style);

    void setIntersectionEntryRoadStyle(MapCorrectionTask.Intersection.EntryRoad entryRoad, EntryRoadStyle style);
}
