package com.obsatro.navui.rendererkit;

import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.route.Route;

import java.net.URI;
import java.util.List;

/**
 * Controls what a map renderer shows: its details, layers, markers and routes.
 */
public interface MapVisualControl {

    /**
     * The visibility of each detail of the map.
     */
    interface MapVisualState {

        /**
         * The details of the map whose visibility can be set.
         */
        enum Detail {
            ACTIVE_ROUTE,
            ALTERNATIVE_ROUTE,
            BUILDINGS,
            LANDMARKS,
            CURRENT_POSITION,
            DESTINATION_ICON,
            DEPARTURE_ICON,
            FAVORITES,
            HOME,
            JUNCTIONS_VIEW,
            MARKED_LOCATIONS,
            NODE_AND_CITY_NAMES,
            ROAD_SHIELDS,
            SAFETY_LOCATIONS,
            STREET_NAMES,
            TERRAIN,
            WAY_POINTS,
            WORK
        }

        boolean getDetailVisibility(Detail detail);

        void setDetailVisibility(Detail detail, boolean visible);
    }

    /**
     * How accurate the current position is.
     */
    enum PositionAccuracy {
        NONE,
        GPS
    }

    /**
     * The kinds of safety locations whose visibility can be set.
     */
    enum SafetyLocationType {
        FIXED,
        MOBILE,
        LIKELY_MOBILE_ZONES,
        AVERAGE_SPEED_ZONES,
        SPEED_ENFORCEMENT_ZONES,
        RED_LIGHT_CAMS,
        TRAFFIC_RESTRICTION,
        DANGER_ZONES,
        MOBILE_RISK_ZONES,
        BLACKSPOTS
    }

    MapVisualState getVisualState();

    void setVisualState(MapVisualState state);

    MapVisualState getDefaultVisualState();

    void setDefaultVisualState(MapVisualState state);

    /**
     * @return true if the map has data for the detail.
     */
    boolean getDetailAvailability(MapVisualState.Detail detail);

    MapLayer newMapLayer(boolean visibility);

    /**
     * Creates a layer that getMapLayer finds by its name.
     */
    MapLayer newMapLayer(String layerName, boolean visibility);

    MapLayer getMapLayer(String name);

    CustomMapMarker newCustomMapMarker(CustomMapMarker$Icon icon);

    CustomMapMarker newCustomMapMarker(URI iconFile);

    CustomMapMarker newCustomMapMarker(Poi2 poi);

    void setPositionAccuracy(PositionAccuracy positionAccuracy);

    void setRouteVisibility(Route route, boolean visible);

    void enablePoiLayer(List<PoiCategory> poiCategories, boolean visible);

    void setSafetyLocationTypeVisibility(SafetyLocationType type, boolean visible);

    void refreshGroundTiles();
}
