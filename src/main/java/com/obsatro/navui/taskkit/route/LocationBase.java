package com.obsatro.navui.taskkit.route;

/**
 * Common location base interface, used by Position, RoutePoint, LocatedItem, Passage and
 * possibly other types of interfaces
 */
public interface LocationBase {
    /**
     * Specify the serviceobjects navigation capabilities
     */
    enum AbleToNavigate {
        /**
         * Turn by turn navigation is possible for the ServiceObject
         */
        TURN_BY_TURN_NAVIGATION_POSSIBLE,
        /**
         * Planning A Route is possible for the ServiceObject
         */
        PLAN_A_ROUTE_POSSIBLE,
        /**
         * Displaying a position is possible for the ServiceObject
         */
        DISPLAY_POSSIBLE,
        /**
         * No position, planning a route and display are not possible
         */
        NO_POSITION
    }
    /**
     * Used to indicate (Position) accuracy of the ServiceObject.
     */
    enum Accuracy {
        /**
         * GNSS Signal
         */
        GNSS,
        /**
         * Sensor Signal
         */
        SENSOR,
        /**
         * Wifi Triangulation
         */
        WIFI,
        /**
         * Cell Triangulation
         */
        CELL,
        /**
         * There was no position available for the ServiceObject
         */
        NO_POSITION
    }
    /**
     * Specify the kind of location the ServiceObject holds
     */
    enum PositionType {
        /**
         * Position received from a realtime sensor
         */
        REALTIME,
        /**
         * Position is a static position
         */
        STATIC,
        /**
         * Position is a position while driving in simulation
         */
        SIMULATION,
        /**
         * There was no position available for the ServiceObject
         */
        NO_POSITION
    }
}
