package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.taskkit.traffic.TrafficStatus;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * This task reports the elements along the active route: waypoints, points of interest, safety
 * locations, traffic incidents, decision points and the warnings of the locations the vehicle
 * approaches.
 */
public interface RouteElementsTask extends Task {

    /**
     * An element along the route.
     */
    interface RouteElement {
        /**
         * @return The id of the element, unique among the elements of the route.
         */
        String routeElementId();

        RouteElementsTask$RouteElementType getType();

        /**
         * @return The distance from the vehicle to the element in meters.
         */
        int distanceTo();

        /**
         * @return The length of the element along the route in meters.
         */
        int length();

        /**
         * @return The first parameter of the element; its meaning depends on the type.
         */
        long parameter0();

        long parameter1();

        long parameter2();

        /**
         * @param key What to look up; its meaning depends on the type.
         * @return The text parameter of the element.
         */
        String parameter3(String key);

        /**
         * @return The URI of the icon of the element.
         */
        String getIconUri();

        /**
         * @return Where the element is along the route, measured from the vehicle.
         */
        default RouteOffset getRouteOffset() {
            final int offset = distanceTo();
            return new RouteOffset() {
                @Override
                public int getTotalOffset() {
                    return offset;
                }
            };
        }
    }

    /**
     * A location along the route the driver is warned of, for example a speed camera.
     */
    interface LocationElementWarning extends RouteElement {
        SafetyLocation$LocationType getLocationType();

        Wgs84Coordinate getStartLocation();

        /**
         * @return The speed limit at the location, in meters per hour.
         */
        int getSpeedInMetersPerHour();

        /**
         * @return The average speed measured so far in an average speed zone, in meters per hour.
         */
        int getCurrentAverageSpeedInMetersPerHour();

        /**
         * @param currentSpeedInMetersPerHour The speed of the vehicle.
         * @return True when the speed is above the limit of the location.
         */
        boolean isSpeeding(int currentSpeedInMetersPerHour);

        /**
         * @return True when the other warning is about the same location.
         */
        boolean locationIsSameWarning(LocationElementWarning location);
    }

    /**
     * A point where an alternative route splits from the active route.
     */
    interface DecisionPoint extends Comparable<DecisionPoint> {
        /**
         * Decision points order by their offset along the active route.
         */
        @Override
        default int compareTo(final DecisionPoint other) {
            return Integer.compare(distanceOffset(), other.distanceOffset());
        }

        /**
         * @return The offset of the point along the active route, in meters.
         */
        int distanceOffset();

        /**
         * @return The distance from the vehicle to the point, in meters.
         */
        int distanceTo();

        /**
         * @return The difference in travel time between the alternative and the active route, in seconds.
         */
        int timeDifference();

        /**
         * @return The id of the alternative route.
         */
        long getRouteId();
    }

    /**
     * Receives the decision points ahead.
     */
    interface DecisionPointListener {
        void onDecisionPointApproachUpdated(int routeOffset, List<DecisionPoint> decisionPoints);
    }

    /**
     * Receives the warnings of the locations the vehicle approaches.
     */
    interface LocationWarningListener {
        void onLocationWarningStart(LocationElementWarning warning);

        void onLocationWarningUpdated(LocationElementWarning warning);

        void onLocationWarningEnd(LocationElementWarning warning);
    }

    /**
     * Receives the elements ahead on the route.
     */
    interface UpcomingRouteElementsChangeListener {
        void onUpcomingRouteElementsChange(int routeOffset, Collection<RouteElement> routeElements);
    }

    /**
     * Receives the locations found along the route.
     */
    interface LocationAlongRouteListener {
        void onLocationsAlongRouteChanged(Route route, List<Location2> locations);
    }

    /**
     * Listener of the traffic providers of the route.
     */
    interface TrafficProviderListener {
    }

    void addUpcomingRouteElementsChangeListener(UpcomingRouteElementsChangeListener listener);

    void removeUpcomingRouteElementsChangeListener(UpcomingRouteElementsChangeListener listener);

    void addDecisionPointListener(DecisionPointListener listener);

    void removeDecisionPointListener(DecisionPointListener listener);

    void addLocationWarningListener(LocationWarningListener listener);

    void removeLocationWarningListener(LocationWarningListener listener);

    void addMapAlongRouteLocationListener(LocationAlongRouteListener listener);

    void removeMapAlongRouteLocationListener(LocationAlongRouteListener listener);

    /**
     * Asks for the safety locations of the active route again.
     */
    void forceUpdateActiveRouteSafetyLocations();

    /**
     * Reports a safety location the user saw.
     */
    void reportSafetyLocation(Wgs84CoordinateWithHeading coordinate, SafetyLocation$LocationType locationType);

    void removeSafetyLocation(Wgs84Coordinate coordinate);

    void removeSafetyLocation(SafetyLocation safetyLocation);

    /**
     * @return The element with this id, or null.
     */
    RouteElement getRouteElement(String routeElementId);

    void setPoiNearDestinationSearchRadius(int poiNearDestinationRadius);

    void setPoiAlongRouteSearchRadius(int poiAlongRouteRadius);

    EnumSet<TrafficStatus.ProviderType> getCurrentTrafficProviders();
}
