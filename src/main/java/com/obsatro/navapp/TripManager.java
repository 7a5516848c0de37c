package com.obsatro.navapp;

import java.util.List;

import org.json.JSONObject;

/**
 * Plans trips in NavApp and follows the active one.
 */
public interface TripManager {

    void planTrip(Routeable destination, Trip$PlanListener listener);

    void planTrip(Routeable destination, List<Routeable> wayPoints, Trip$PlanListener listener);

    /**
     * @param criteria "waypoints_order": "shortest" or "specified".
     */
    void planTrip(Routeable destination, List<Routeable> wayPoints, JSONObject criteria, Trip$PlanListener listener);

    /**
     * @param criteria "planning_state": "preview", "activate_to_start" or "activate_to_nearest".
     */
    void planTrip(Track track, JSONObject criteria, Trip$PlanListener listener);

    void cancelTrip(Trip trip, Trip$PlanListener listener);

    void getActiveTrip(Trip.Listener listener);

    void registerTripListener(Trip.Listener listener);

    void unregisterTripListener(Trip.Listener listener);

    void registerTripProgressListener(Trip.ProgressListener listener);

    void unregisterTripProgressListener(Trip.ProgressListener listener);

    void getDestination(Trip trip, Routeable$Listener listener);

    void getWaypoints(Trip trip, Trip.WaypointsListListener listener);

    void getWaypointEta(Trip trip, Routeable waypoint, Trip.EtaListener listener);

    /**
     * @param speedLimit the speed limit in millimetres per second, from 0 to 300000.
     * @param iconUri the icon of the speed shield.
     */
    void setAlternativeSpeedLimit(int speedLimit, String iconUri, Trip.SpeedShieldShape shape, Trip.SpeedShieldLuminance luminance,
            Trip.AlternativeSpeedLimitListener listener);

    void clearAlternativeSpeedLimit(Trip.AlternativeSpeedLimitListener listener);

    void registerWaypointsArrivalListener(Trip.InfoListener listener);

    void unregisterWaypointsArrivalListener(Trip.InfoListener listener);

    void registerWaypointsEtaChangeListener(Trip trip, Trip.InfoListener listener);

    void unregisterWaypointsEtaChangeListener(Trip.InfoListener listener);
}
