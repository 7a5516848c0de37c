package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

import java.util.List;

/**
 * A trip NavApp planned: its destination and waypoints.
 */
public interface Trip extends Data {

    /**
     * Receives the active trip.
     */
    interface Listener extends Callback {

        /**
         * @param trip the active trip, or null when there is none.
         */
        void onTrip(Trip trip);
    }

    /**
     * Receives the progress along the active trip.
     */
    interface ProgressListener extends Callback {

        /**
         * The active trip progressed along its route.
         */
        void onTripProgress(Trip trip);

        /**
         * The active trip reached its destination.
         */
        void onTripArrival(Trip trip);
    }

    /**
     * Receives the ETA of a waypoint.
     */
    interface EtaListener extends Callback {
    }

    /**
     * Receives the waypoints of a trip.
     */
    interface WaypointsListListener extends Callback {
    }

    /**
     * Receives the waypoints of a trip with their attributes, such as an arrival or a new ETA.
     */
    interface InfoListener extends Callback {

        void onInfo(List<RouteableInfo> info);
    }

    /**
     * Receives the result of setting or clearing an alternative speed limit.
     */
    interface AlternativeSpeedLimitListener extends Callback {

        void onSpeedLimitResult(SpeedLimitResult result);
    }

    enum SpeedLimitResult {
        OUT_OF_RANGE,
        INVALID_URI,
        NO_ACTIVE_TRIP,
        SPEED_LIMIT_SET,
        SPEED_LIMIT_CLEARED
    }

    enum SpeedShieldShape {
        NORMAL,
        USA,
        CANADA,
        ROUND,
        SQUARE
    }

    enum SpeedShieldLuminance {
        HIGH,
        LOW
    }

    Routeable getDestination();

    int getWaypointsCount();
}
