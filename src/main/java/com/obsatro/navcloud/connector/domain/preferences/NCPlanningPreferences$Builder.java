package com.obsatro.navcloud.connector.domain.preferences;

import com.obsatro.navcloud.connector.domain.NCLocation;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAlternative;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningConsiderTraffic;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningCustomNetwork;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningInDriveAlternatives;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningIqRoutes;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingHillinessPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingRoadClassPreference;

import java.util.Arrays;

/**
 * Collects optional values before one immutable NCPlanningPreferences is made. It does no
 * validation, so any value, including a negative length, offset or penalty, is stored as given. It
 * has no synchronization, so one builder should not be filled from several threads at once.
 */
public class NCPlanningPreferences$Builder {

        /**
         * These fields are package-private so the NCPlanningPreferences constructor reads them
         * directly. Every field starts at null, which the built instance reports as "not set" or
         * "default may be used".
         */
        NCRoutePlanningPreference routePlanningPreference = null;
        NCRoutePlanningIqRoutes routePlanningIqRoutes = null;
        NCRoutePlanningAlternative routePlanningAlternative = null;
        NCRoutePlanningConsiderTraffic routePlanningConsiderTraffic = null;
        NCRoutePlanningCustomNetwork routePlanningCustomNetwork = null;
        NCRoutePlanningInDriveAlternatives routePlanningInDriveAlternatives = null;
        NCRoutePlanningThrillingRoadClassPreference routePlanningThrillingRoadClassPreference = null;
        NCRoutePlanningAvoidRoadsOfPreviousLegs routePlanningAvoidRoadsOfPreviousLegs = null;
        NCRoutePlanningThrillingHillinessPreference routePlanningThrillingHillinessPreference = null;
        Long routePlanningRouteHandle = null;
        Long routePlanningVehicleProfileHandle = null;
        Integer routePlanningAvoidRouteOffset = null;
        Integer routePlanningAvoidRouteLength = null;
        Integer routePlanningDepartureTime = null;
        Integer routePlanningDepartureDate = null;
        Integer routePlanningLengthPenalty = null;
        Integer routePlanningTrackId = null;
        NCRoutePlanningTypes routePlanningAvoidTypes = null;
        NCRoutePlanningTypes routePlanningForbidTypes = null;
        NCLocation[] routePlanningAttractingPolyline = null;

        /**
         * Sets the preference for planning a route, for example "shortest route", and "fastest
         * route".
         *
         * @param routePlanningPreference the preference for planning a route.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningPreference(
                NCRoutePlanningPreference routePlanningPreference) {
            // Each setter overwrites the previous value and returns this for chaining. When a
            // setter is called twice, the last value wins. Apart from the polyline setter, passing
            // null clears a value that was set earlier.
            this.routePlanningPreference = routePlanningPreference;
            return this;
        }

        /**
         * Sets the flag that controls the presence of electronic horizon information in routing
         * responses.
         *
         * @param routePlanningIqRoutes the flag that controls the presence of electronic horizon
         *                              information in routing responses.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningIqRoutes(
                NCRoutePlanningIqRoutes routePlanningIqRoutes) {
            this.routePlanningIqRoutes = routePlanningIqRoutes;
            return this;
        }

        /**
         * Sets the number of alternative routes to be calculated with its associated penalties.
         *
         * @param routePlanningAlternative the number of alternative routes to be calculated with
         *                                 its associated penalties.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningAlternative(
                NCRoutePlanningAlternative routePlanningAlternative) {
            this.routePlanningAlternative = routePlanningAlternative;
            return this;
        }

        /**
         * Sets the flag that controls the location of detour sections along the route through
         * traffic events.
         *
         * @param routePlanningConsiderTraffic the flag that controls the location of detour
         *                                     sections along the route through traffic events.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningConsiderTraffic(
                NCRoutePlanningConsiderTraffic routePlanningConsiderTraffic) {
            this.routePlanningConsiderTraffic = routePlanningConsiderTraffic;
            return this;
        }

        /**
         * Sets the flag that controls the usage of the custom or the global road network.
         *
         * @param routePlanningCustomNetwork the flag that controls the usage of the custom or the
         *                                   global road network.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningCustomNetwork(
                NCRoutePlanningCustomNetwork routePlanningCustomNetwork) {
            this.routePlanningCustomNetwork = routePlanningCustomNetwork;
            return this;
        }

        /**
         * Sets the flag that controls the location of up to ten alternative routes after the first
         * leg.
         *
         * @param routePlanningInDriveAlternatives the flag that controls the location of up to ten
         *                                         alternative routes after the first leg.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningInDriveAlternatives(
                NCRoutePlanningInDriveAlternatives routePlanningInDriveAlternatives) {
            this.routePlanningInDriveAlternatives = routePlanningInDriveAlternatives;
            return this;
        }

        /**
         * Sets the class of roads being classified from highways to villager roads for costing.
         *
         * @param routePlanningThrillingRoadClassPreference the class of roads being classified from
         *                                                  highways to villager roads for costing.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningThrillingRoadClassPreference(
                NCRoutePlanningThrillingRoadClassPreference routePlanningThrillingRoadClassPreference) {
            this.routePlanningThrillingRoadClassPreference = routePlanningThrillingRoadClassPreference;
            return this;
        }

        /**
         * Sets the flag which controls the avoidance of already used roads in previous routing legs.
         *
         * @param routePlanningAvoidRoadsOfPreviousLegs the flag which controls the avoidance of
         *                                              already used roads in previous routing
         *                                              legs.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningAvoidRoadsOfPreviousLegs(
                NCRoutePlanningAvoidRoadsOfPreviousLegs routePlanningAvoidRoadsOfPreviousLegs) {
            this.routePlanningAvoidRoadsOfPreviousLegs = routePlanningAvoidRoadsOfPreviousLegs;
            return this;
        }

        /**
         * Sets the hilliness of roads being classified from flat roads to roads with very hilly
         * terrain for costing.
         *
         * @param routePlanningThrillingHillinessPreference the hilliness of roads being classified
         *                                                  from flat roads to roads with very
         *                                                  hilly terrain for costing.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningThrillingHillinessPreference(
                NCRoutePlanningThrillingHillinessPreference routePlanningThrillingHillinessPreference) {
            this.routePlanningThrillingHillinessPreference = routePlanningThrillingHillinessPreference;
            return this;
        }

        /**
         * Sets the identifier of the reference routing which a calculated routing should contrast.
         *
         * @param routePlanningRouteHandle the identifier of the reference routing which a
         *                                 calculated routing should contrast.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningRouteHandle(
                Long routePlanningRouteHandle) {
            this.routePlanningRouteHandle = routePlanningRouteHandle;
            return this;
        }

        /**
         * sets the identifier of the vehicle profile to be used for route planning or
         * {@code null} if no vehicle profile identifier has been specified.
         * @param routePlanningVehicleProfileHandle the identifier of the vehicle profile to be
         *                                          used for route planning or
         *                                          {@code null} if no vehicle profile identifier
         *                                          has been specified.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningVehicleProfileHandle(
                Long routePlanningVehicleProfileHandle) {
            this.routePlanningVehicleProfileHandle = routePlanningVehicleProfileHandle;
            return this;
        }

        /**
         * sets the starting offset index from where route sections should be avoided.
         * @param routePlanningAvoidRouteOffset the starting offset index from where route sections
         *                                      should be avoided.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningAvoidRouteOffset(
                Integer routePlanningAvoidRouteOffset) {
            this.routePlanningAvoidRouteOffset = routePlanningAvoidRouteOffset;
            return this;
        }

        /**
         * Sets the avoidance length in meters of already calculated route sections starting from
         * the offset.
         *
         * @param routePlanningAvoidRouteLength the avoidance length in meters of already calculated
         *                                      route sections starting from the offset.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningAvoidRouteLength(
                Integer routePlanningAvoidRouteLength) {
            this.routePlanningAvoidRouteLength = routePlanningAvoidRouteLength;
            return this;
        }

        /**
         * Sets the departure time within the format hh:mm.
         *
         * @param routePlanningDepartureTime the departure time within the format hh:mm.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningDepartureTime(
                Integer routePlanningDepartureTime) {
            this.routePlanningDepartureTime = routePlanningDepartureTime;
            return this;
        }

        /**
         * Sets the departure date within the YYYYMMDD format.
         *
         * @param routePlanningDepartureDate the departure date within the YYYYMMDD format.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningDepartureDate(Integer routePlanningDepartureDate) {
            this.routePlanningDepartureDate = routePlanningDepartureDate;
            return this;
        }

        /**
         * Sets the penalty to be added to the route length at each waypoint expressed in meters.
         *
         * @param routePlanningLengthPenalty the penalty to be added to the route length at each
         *                                   waypoint expressed in meters.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningLengthPenalty(
                Integer routePlanningLengthPenalty) {
            this.routePlanningLengthPenalty = routePlanningLengthPenalty;
            return this;
        }

        /**
         * Sets the identifier of the track to be exact matched for candidate road segments.
         *
         * @param routePlanningTrackId the identifier of the track to be exact matched for candidate
         *                             road segments.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningTrackId(Integer routePlanningTrackId) {
            this.routePlanningTrackId = routePlanningTrackId;
            return this;
        }

        /**
         * Sets the types of road to be avoided when calculating a route within a bitmask format.
         *
         * @param routePlanningAvoidTypes the types of road to be avoided when calculating a route
         *                                within a bitmask format.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningAvoidTypes(NCRoutePlanningTypes routePlanningAvoidTypes) {
            this.routePlanningAvoidTypes = routePlanningAvoidTypes;
            return this;
        }

        /**
         * Sets the types of road to be forbidden when calculating a route within a bitmask format.
         *
         * @param routePlanningForbidTypes the types of road to be forbidden when calculating a
         *                                 route within a bitmask format
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningForbidTypes(NCRoutePlanningTypes routePlanningForbidTypes) {
            this.routePlanningForbidTypes = routePlanningForbidTypes;
            return this;
        }

        /**
         * Sets the points expressed as a polyline determining attracting areas for calculated
         * routing routes.
         *
         * @param routePlanningAttractingPolyline the points expressed as a polyline determining
         *                                        attracting areas for calculated routing routes.
         * @return this instance.
         */
        public NCPlanningPreferences$Builder routePlanningAttractingPolyline(NCLocation[] routePlanningAttractingPolyline) {
            // A null argument is ignored, so a polyline set earlier stays in place rather than
            // being cleared.
            if (routePlanningAttractingPolyline != null) {
                // Copies the caller's array so later writes into it do not reach this builder or
                // the instances built from it. The copy is shallow: the NCLocation objects are
                // shared. An empty array is kept as an empty array, which equals treats as
                // different from null.
                this.routePlanningAttractingPolyline = Arrays.copyOf(
                        routePlanningAttractingPolyline, routePlanningAttractingPolyline.length);
            }
            return this;
        }

        /**
         * Builds a new {@code NCPlanningPreferences} instance based on the current state of this
         * builder.
         */
        public NCPlanningPreferences build() {
            // Can be called again after more setter calls. Each call takes a snapshot of the
            // current values and leaves earlier instances unaffected. Instances built without a
            // polyline change in between share one array, which is never written after it is
            // copied.
            return new NCPlanningPreferences(this);
        }
    }
