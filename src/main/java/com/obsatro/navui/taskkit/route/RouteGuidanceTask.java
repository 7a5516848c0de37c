package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.util.BoundingBox;

import java.io.File;
import java.util.List;

/**
 * This task guides along the active route: it reports the position, the motion, the road and the
 * country of the vehicle, the progress along the route, the instructions and the speed limits,
 * and it changes the active route.
 */
public interface RouteGuidanceTask extends Task {

    /**
     * Receives the changes of the active route.
     */
    interface ActiveRouteListener {
        /**
         * @param route The new active route, or null when there is none.
         */
        void onActiveRoute(Route route);
    }

    /**
     * What to do with the route when the departure point is cleared.
     */
    enum ClearType {
        /** Remove the route. */
        DESTROY,
        /** Plan the route again from the current position. */
        REPLAN_FROM_CURRENT_POS,
        /** Plan the route again, keeping the departure point as a waypoint. */
        REPLAN_DEPARTURE_AS_VIA
    }

    /**
     * The shape of a speed limit shield.
     */
    enum SpeedShieldShape {
        NORMAL,
        ROUND,
        SQUARE,
        USA,
        CANADA
    }

    void setActiveRoute(Route route);

    void deactivateRoute();

    Route getActiveRoute();

    Route getRouteById(long id);

    boolean isActive();

    boolean isStarted();

    void setStarted();

    boolean isOnRoute();

    boolean isBeingModified();

    boolean hasValidRoutePlan();

    void addActiveRouteListener(ActiveRouteListener listener);

    void removeActiveRouteListener(ActiveRouteListener listener);

    CurrentMotion getCurrentMotion();

    void addCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener listener);

    void removeCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener listener);

    int getCurrentSpeedLimit();

    void addCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener);

    void removeCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener);

    void addAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener);

    void removeAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener);

    void addNextInstructionListener(RouteGuidanceTask$NextInstructionListener listener);

    void removeNextInstructionListener(RouteGuidanceTask$NextInstructionListener listener);

    Road getCurrentRoad();

    void addCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener);

    void removeCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener);

    Country getCurrentCountry();

    void addCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener);

    void removeCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener);

    Position getCurrentPosition();

    void addSupplementalGuidanceInstructionListener(RouteGuidanceTask$SupplementalInstructionListener listener);

    void removeSupplementalGuidanceInstructionListener(RouteGuidanceTask$SupplementalInstructionListener listener);

    void dismissSupplementalGuidanceInstruction();

    void addRouteProgressListener(RouteGuidanceTask$RouteProgressListener listener);

    void removeRouteProgressListener(RouteGuidanceTask$RouteProgressListener listener);

    int getDistanceRemainingOnActiveRoute();

    int getTimeRemainingOnActiveRoute();

    long getEstimatedTimeOfArrivalOnActiveRoute();

    long getEstimatedTimeOfArrivalOnAlternativeRoute(Route route);

    RouteGuidanceTask$RouteProgressListener$ETA getDestinationETAOnActiveRoute();

    List<RouteGuidanceTask$RouteProgressListener$ETA> getWaypointETAsOnActiveRoute();

    void addPositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener listener);

    void removePositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener listener);

    void addRouteArrivalListener(RouteGuidanceTask$RouteArrivalListener listener);

    void removeRouteArrivalListener(RouteGuidanceTask$RouteArrivalListener listener);

    void addOnRouteListener(RouteGuidanceTask$OnRouteListener listener);

    void removeOnRouteListener(RouteGuidanceTask$OnRouteListener listener);

    void addOnRouteStartedListener(RouteGuidanceTask$OnRouteStartedListener listener);

    void removeOnRouteStartedListener(RouteGuidanceTask$OnRouteStartedListener listener);

    void addInstructionTriggersListener(RouteGuidanceTask$InstructionTriggerListener listener);

    void removeInstructionTriggersListener(RouteGuidanceTask$InstructionTriggerListener listener);

    void setDeparture(Location2 departure);

    void clearDeparture(ClearType clearType);

    void addDeparturePointListener(RouteGuidanceTask$DeparturePointListener listener);

    void removeDeparturePointListener(RouteGuidanceTask$DeparturePointListener listener);

    Location2 getDeparturePoint();

    boolean hasDeparturePoint();

    void addActiveItineraryStateListener(RouteGuidanceTask$ActiveItineraryStateListener listener);

    void removeActiveItineraryStateListener(RouteGuidanceTask$ActiveItineraryStateListener listener);

    void startInstructionLogging();

    void stopInstructionLogging(File logFile);

    void addVia(Location2 viaPoint);

    void removeVia(Location2 viaPoint);

    void startFromViaLocation(Location2 viaPoint, boolean isSystem);

    List<Location2> getAllViaLocations();

    List<Location2> getAllUnpassedViaLocations();

    void reorderStops(RoutePlan reorderedPlan);

    void changeRouteCriteria(RoutePlan.Criteria criteria);

    RoutePlan.Criteria getCurrentCriteria();

    void changeRouteType(RoutePlan.Criteria.RouteType routeType);

    void storeItinerary(String itineraryName);

    /**
     * Avoids a stretch of the active route.
     *
     * @param eventOffset Where the stretch starts, as a distance along the route in meters.
     * @param distanceToAvoid The length of the stretch in meters.
     * @return True when the avoidances of the route changed.
     */
    boolean avoidPartOfRoute(int eventOffset, int distanceToAvoid);

    boolean avoidRouteSegment(RouteSegment segmentToAvoid);

    boolean avoidRouteSegment(RouteSegment segmentToAvoid, boolean currentRouteSegment);

    void avoidRoadBlock(int eventOffset);

    boolean avoidRoadBlock();

    boolean findAlternatives();

    RouteGuidanceTask$NextInstructionInformation getNextInstructionInformation();

    RouteGuidanceTask$NextInstructionInformation getCurrentInstructionInformation();

    void getNextInstructionsForDisplay(Instruction startInstruction, int maxInstructionsCount,
            RouteGuidanceTask$InstructionsForDisplayListener listener);

    void getInstructionsForDisplay(int routeOffset, int maxInstructionsCount,
            RouteGuidanceTask$InstructionsForDisplayListener listener);

    List<Instruction> getInstructionsForInstructionSpanRouteSegment(RouteSegment segment);

    int getCurrentRouteOffsetInMeters();

    int getTravelDistance();

    BoundingBox getBoundingBox();

    List<RouteModeSegment> getRouteModes();
}
