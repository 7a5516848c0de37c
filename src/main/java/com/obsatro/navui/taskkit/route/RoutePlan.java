package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.BoundingBox;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.List;

/**
 * The RoutePlan class defines the input for a route computation. The RoutePlan holds all criteria
 * that the computed route has to hold.
 *
 */
public interface RoutePlan {

    /**
     * Defines the type of route plan
     */
    enum PlanType {
        /** Route from departure to destination */
        UNDER_PLAN,

        /** Route from current location to destination */
        FROM_CURRENT_LOCATION,

        /** Routeplan for a route from A to B */
        FROM_A_TO_B,

        /** Routeplan for multiple routes from current location to destination */
        MULTIPLE_ROUTES_FROM_CURRENT_LOCATION,

        /** Multiple routeplans to compute multiple routes from current location to destination */
        MULTIPLE_ROUTE_PLANS_FROM_CURRENT_LOCATION,

        /** Route from current location to a recorded track */
        FROM_CURRENT_LOCATION_TO_TRACK
    }

    /**
     * Defines the origin of a RoutePlan 
     */
    enum PlanOrigin {
        /** RoutePlan is created on this client */
        CURRENT_CLIENT,
        
        /** RoutePlan is restored from a previous failed attempt*/
        RESTORE,

        /** RoutePlan is created externally */
        EXTERNAL,

        /** RoutePlan is created on MyRouter */
        CLOUD
    }

    /**
     * The Criteria interface defines the criteria of a routeplan
     *
     */
    interface Criteria extends Serializable {

        /**
         * Defines the criteria
         *
         */
        enum State {
            /** The routeplan uses the criteria set by the application as defaults. */
            DEFAULT,

            /** The routeplan uses the criteria set by the system and user settings as defaults. */
            SYSTEM_SETTINGS,

            /** The routeplan uses the criteria set by the user. */
            MANUAL,

            /** The routeplan uses the criteria from an interrupted route computation. */
            RESTORE
        }

        /**
         * Defines the route type to be computed
         *
         */
        enum RouteType {
            /** An "as fast as possible" route. */
            FASTEST,

            /** An "as short as possible" route. */
            SHORTEST,

            /** An "most economical" route. */
            MOST_ECONOMICAL,

            /** A "Avoid motorways" route. */
            AVOID_MOTORWAYS,

            /** A "Walking route" route. */
            WALKING_ROUTE,

            /** A "Bicycle route" route. */
            BICYCLE_ROUTE,

            /** A route focusing on windiness. */
            WINDING,

            /** An "as fast as possible" route on the network. */
            FASTEST_ON_NETWORK,

            /** A truck route that is focusing on speed. */
            FASTEST_TRUCK_ROUTE,

            /** A truck route that is focusing on short distance. */
            SHORTEST_TRUCK_ROUTE,

            /** A truck route that is focusing on short distance. */
            SHORT_TRUCK_ROUTE
        }

        /**
         * Defines the amount of winding roads on a route.
         *
         */
        enum WindinessLevel {
            /** Very few winding roads */
            MINIMUM,

            /** Some winding roads */
            MEDIUM,

            /** A lot of winding roads */
            MAXIMUM;
        }


        /**
         * Defines the criteria for hilliness.
         *
         */
        enum HillinessLevel {

            /** A route with very minor hilliness is requested */
            AVOID,

            /** No hilliness criteria is used */
            IGNORE,

            /** A route with a lot of hilliness is requested */
            PREFER
        }

        /**
         * The setState method sets the state of the routeplan's criteria.
         *
         * @param state the new state of the criteria
         */
        void setState(State state);

        /**
         * The getRouteType method returns the type of route to be computed.
         *
         * @return the type of route to be computed.
         */
        RouteType getRouteType();

        /**
         * The setRouteType method sets the route type to be computed.
         *
         * @param routeType the route type to compute.
         */
        void setRouteType(RouteType routeType);

        /**
         * Returns the value of using the personal network for calculating the routes.
         *
         * @see #usePersonalNetworkForRouting(boolean)
         * @return {@code true} when the personal network will be used.
         */
        boolean usingPersonalNetworkForRouting();

        /**
         * Option to set the usage of the personal network for calculating the routes.
         *
         * @param usePersonalNetwork  {@code true} to use the personal network for calculating the routes. The
         *                            default value is {@code true}.
         */
        void usePersonalNetworkForRouting(boolean usePersonalNetwork);

        /**
         * Queries whether MTS uses a route plan receive data from an IQ provider
         * @return whether this RoutePlan for an external client should receive IQ data
         */
        boolean usingIQRoutes();

        /**
         * Tells MTS to use IQ-enabled routes for a route plan handled by an external client.
         * This does not have any effect if the route planning is handled by MTS.
         *
         * @param use If true, a route plan will receive real time traffic data before a plan to the client
         */
        void useIQRoutes(boolean use);

        /**
         * This should be used when an (MS)ASR request is the grounds for a route planning.
         * @param triggeredByAsr true if the route planning is caused by an (MS)ASR request.
         */
        void setTriggeredByAsr(boolean triggeredByAsr);

        /**
         * Returns whether this RoutePlan has been triggered by an (MS)ASR request.
         * @return true if this RoutePlan has been caused by an (MS)ASR request.
         */
        boolean isTriggeredByAsr();

        /**
         * The getPlanningSpeedLimit method returns the planning speed limit.
         *
         * @return the planning speed limit.
         */
        int getPlanningSpeedLimit();

        /**
         * The set method sets the planning speed limit.
         *
         * @param speedLimit the planning speed limit
         */
        void setPlanningSpeedLimit(int speedLimit);

        /**
         * The getHillinessLevel method returns the type of hilliness required on a route.
         *
         * @return the hilliness level to be used for the route computation.
         */
        HillinessLevel getHillinessLevel();

        /**
         * The setHillinessLevel method sets the required hilliness of a route.
         *
         * @param hillinessLevel the hilliness level to be used for the route computation.
         */
        void setHillinessLevel(HillinessLevel hillinessLevel);

        /**
         * The getWindinessLevel method returns the type of winding-roads-avoidance required on a route.
         *
         * @return the winding roads avoidance level to be used for the route computation.
         */
        WindinessLevel getWindinessLevel();

        /**
         * The setWindinessLevel method sets the required winding roads avoidance of a route.
         *
         * @param windinessLevel the winding roads avoidance level to be used for the route computation.
         */
        void setWindinessLevel(WindinessLevel windinessLevel);

        /**
         * The getAvoidMotorwayLevel method returns the criteria to avoid motorways.
         *
         * @return the avoid motorway criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidMotorwayLevel();

        /**
         * The setAvoidMotorwayLevel method specifies if a route should try to avoid motorways.
         *
         * @param avoidMotorway the avoid motorway criteria to be used for the route computation.
         */
        void setAvoidMotorwayLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidMotorway);

        /**
         * The getAvoidFerryLevel method returns the criteria to avoid ferries.
         *
         * @return the avoid ferry criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidFerryLevel();

        /**
         * The setAvoidFerryLevel method specifies if a route should try to avoid ferries.
         *
         * @param avoidFerry the avoid ferry criteria to be used for the route computation.
         */
        void setAvoidFerryLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidFerry);

        /**
         * The getAvoidBorderCrossingLevel method returns the criteria to avoid border crossings.
         *
         * @return the avoid border crossing criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidBorderCrossingLevel();

        /**
         * The setAvoidBorderCrossingLevel method specifies if a route should try to avoid border crossings.
         *
         * @param avoidBorderCrossing the avoid border crossing criteria to be used for the route computation.
         */
        void setAvoidBorderCrossingLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidBorderCrossing);

        /**
         * The getAvoidHOV method returns the criteria to avoid High Occupancy Vehicle (HOV) roads.
         *
         * @return the the avoid HOV criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidHOVLevel();

        /**
         * The setAvoidHOVLevel method specifies if a route should try to avoid (HOV) roads.
         *
         * @param avoidHOV the avoid HOV criteria to be used for route computation.
         */
        void setAvoidHOVLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidHOV);

        /**
         * The getAvoidTunnelLevel method returns the criteria to avoid tunnels.
         *
         * @return the avoid tunnel criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidTunnelLevel();

        /**
         * The setAvoidTunnelLevel method specifies if a route should try to avoid tunnels.
         *
         * @param avoidTunnel the avoid tunnel criteria to be used for routeplanning.
         */
        void setAvoidTunnelLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidTunnel);

        /**
         * The getAvoidTollRoadLevel method returns the criteria to avoid toll-roads.
         *
         * @return the avoid toll-road criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidTollRoadLevel();

        /**
         * The setAvoidTollRoadLevel method specifies if a route should try to avoid toll roads.
         *
         * @param avoidTollRoads the avoid toll roads criteria to be used for route computation.
         */
        void setAvoidTollRoadLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidTollRoads);

        /**
         * The getAvoidUnpavedLevel method returns the criteria to avoid unpaved roads.
         *
         * @return the the avoid unpaved roads criteria to be used for the route computation.
         */
        RoutePlan$Criteria$AvoidCriteriaLevel getAvoidUnpavedLevel();

        /**
         * The setAvoidUnpavedLevel method specifies if a route should try to avoid unpaved roads.
         *
         * @param avoidUnpaved the avoid unpaved roads criteria to be used for route computation.
         */
        void setAvoidUnpavedLevel(RoutePlan$Criteria$AvoidCriteriaLevel avoidUnpaved);

        /**
         * The getVehicleProfileId method returns the vehicle profile's id to be used for
         * calculating a route.
         *
         * @return the vehicle profile's id or -1 when using the default vehicle profile.
         */
        long getVehicleProfileId();

        /**
         * The setVehicleProfileId method sets the vehicle profile's id to be used 
         * for the route calculation.
         *
         * @param id The vehicle profile's id
         */
        void setVehicleProfileId( long id );

        /**
         * The getVehicleType method returns the vehicle type to be used for calculating a route.
         *
         * @return a vehicle type
         */
        VehicleProfileTask$VehicleProfile$VehicleType getVehicleType();

        /**
         * The setVehicleType method sets the vehicle type to be used for the route calculation.
         *
         * @param vehicleType the vehicle type to be used.
         */
        void setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType vehicleType);

        /**
         * The getHazmat method returns the set of hazardous materials.
         *
         * @return the set of hazardous materials.
         */
        EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> getHazmat();

        /**
         * The setHazmat method sets the set of hazardous materials. If the set is not empty,
         * routes will be computed that avoid roads where transportation of these materials is
         * not allowed.
         *
         * @param hazmatCategories the set of hazardous materials.
         */
        void setHazmat(EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategories);

        /**
         * Returns the number of alternative routes to be calculated.
         *
         * @return the number of alternative routes to be calculated.
         */
        int getNumberOfAlternatives();

        /**
         * The setNumberOfAlternatives method sets the number of alternative routes to be
         * calculated.
         *
         * @param numberOfAlternatives number of alternative routes to be calculated. The
         *            routeplanner will try to calculate this
         *            number of alternatives but depending on the actual topology of the route,
         *            fewer alternative routes may be found. A value of 0 disables calculating
         *            alternative routes.
         */
        void setNumberOfAlternatives(int numberOfAlternatives);

        /**
         * The disallowReuseOfLegs method returns whether it is allowed to find a route that
         * uses routes from previous calculations.
         *
         * @return true is prohibited, false if reuse is allowed.
         */
        boolean disallowReuseOfLegs();

        /**
         * The setDisallowReuseOfLegs method can be used to disallow using routes from previous
         * calculations in a new one. When set to false, reuse of routes is possible, giving
         * setNumberOfAlternatives() a higher chance to find new alternative routes.
         *
         * @param prohibit false is default, true prohibits reuse of routes.
         */
        void setDisallowReuseOfLegs(boolean prohibit);

        /**
         * Returns a copy of this RoutePlan Criteria.
         * 
         * @return Copy of the Criteria
         */
        Criteria copy();
    }

    /**
     * The copy-method returns a copy of this routeplan.
     *
     * @return A copy of this RoutePlan
     */
    RoutePlan copy();

    /**
     * The getPlanOrigin method returns the origin of the routeplan.
     *
     * @return the origin of the routeplan.
     */
    PlanOrigin getPlanOrigin();

    /**
     * The getPlanType method returns the type of routeplan.
     *
     * @return the planType
     */
    PlanType getPlanType();

    /**
     * The getName method returns the name of a routeplan.
     *
     * @return the name of a routeplan.
     */
    String getName();

    /**
     * The getStartLocation method returns the departure point of a routeplan.
     *
     * @return the start of a routeplan.
     */
    Location2 getStartLocation();

    /**
     * The setStartLocation method sets the departure point of a routeplan.
     *
     * @param location the start of a routeplan.
     */
    void setStartLocation(Location2 location);

    /**
     * The getEndLocation method returns the destination point of a routeplan.
     *
     * @return the destination of a routeplan.
     */
    Location2 getEndLocation();

    /**
     * The setEndLocation method sets the destination point of a routeplan.
     *
     * @param location the destination of a routeplan.
     */
    void setEndLocation(Location2 location);

    /**
     * The getViaLocations method returns a list of via locations in order of their visit.
     *
     * @return A list containing all via locations.
     */
    List<Location2> getViaLocations();

    /**
     * The addViaLocation method appends a via location to the RoutePlan.
     * The location of the <code>via</code> will be placed last in the list of
     * via-locations.
     *
     * @param via the location to add.
     */
    void addViaLocation(Location2 via);

    /**
     * The removeViaLocation removes a via location from the RoutePlan.
     * @param index Index of the via to remove.
     *
     * @throws IndexOutOfBoundsException when no via with the specified
     *            <code>index</code> can be found.
     */
    void removeViaLocation(int index);

    /**
     * Removes all via-locations from a routeplan.
     */
    void clearViaLocations();

    /**
     * Returns a a list containing all via locations that have not been passed yet. The via locations should
     * be returned in the order suggested by the route plan.
     *
     * @return A list containing all via locations not yet passed or an empty list when this RoutePlan
     * has not yet been calculated. The list contains all unpassed via locations in the order suggested by
     * the calculated route.
     */
    List<Location2> getUnpassedViaLocations();

    /**
     * Returns the criteria for this routeplan.
     * @return the criteria for this RoutePlan.
     * Never null.
     */
    Criteria getCriteria();

    /**
     * Sets the criteria for this routeplan.
     * @param criteria The criteria to set
     */
    void setCriteria(Criteria criteria);

    /**
     * Check if the RoutePlan has any valid route
     * @return <code>true</code> if and only if the RoutePlan has any valid route
     */
    boolean hasItinerary();

    /**
     * Check if the RoutePlan has any valid route
     * @return <code>true</code> if and only if the RoutePlan has an updated list of route
     */
    boolean hasUpdatedItinerary();

    /**
     * The isAtoARoute method determines whether the routeplan represents a route from A
     * back to A.
     *
     * @return true when this RoutePlan represents a route from A-to-A
     */
    boolean isAtoARoute();

    /**
     * Check if the RoutePlan has a Track as its route
     * @return <code>true</code> if and only if the RoutePlan has a Track as its route
     * @see Route#isTrackRoute()
     */
    boolean isTrackRoute();

    /**
     * Returns the bounding box of the route.
     *
     * @return The bounding box for the RoutePlan. When there is no route calculated yet, this
     * method will return <code>null</code>.
     */
    BoundingBox getBoundingBox();

    /**
     * Release all resources, which must be done if you want to dispose this object.
     */
    void release();
}
