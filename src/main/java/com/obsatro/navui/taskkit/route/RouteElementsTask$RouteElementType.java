package com.obsatro.navui.taskkit.route;

/**
 * The type of an element on the route.
 */
public enum RouteElementsTask$RouteElementType {
    /**
     * A traffic incident on route.
     */
    ROUTE_TRAFFIC_INCIDENT("Traffic"),

    /**
     * An on route Point of Interest .
     */
    POI("Poi"),

    /**
     * A safety camera.
     */
    SAFETY_CAM("SafetyCam"),

    /**
     * A waypoint.
     */
    WAYPOINT("Waypoint"),

    /**
     * A destination.
     */
    DESTINATION("Destination"),

    /**
     * The start of an alternative route.
     */
    ALTERNATIVE_ROUTE("Alt"),

    /**
     * A client event on Route.
     */
    CLIENT_EVENT("ClientEvt"),

    /**
     * A highway exit information.
     */
    HIGHWAY_EXIT_INFORMATION("HighwayExitInformation"),

    /**
     * A start line of a track event.
     */
    TRACK_START("TrackStart"),

    /**
     * A toll road element.
     */
    TOLL_ROAD("TollRoad"),

    /**
     * A ferry element.
     */
    FERRY("Ferry");

    /**
     * Set once per constant and never reassigned. The eleven prefixes are all distinct, so each
     * one maps back to exactly one type.
     */
    private final String idPrefix;

    private RouteElementsTask$RouteElementType(String prefix) {
        idPrefix = prefix;
    }

    /** Returns the id prefix of this element type. */
    public final String getIdPrefix() {
        // Independent of name(), so renaming a constant keeps its prefix; ROUTE_TRAFFIC_INCIDENT,
        // for example, yields "Traffic".
        return idPrefix;
    }
}
