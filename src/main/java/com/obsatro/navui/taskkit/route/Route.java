package com.obsatro.navui.taskkit.route;

import java.util.EnumSet;

/**
 * Route object that contains all information and attributes about a single route, including statistics, geometry,
 * guidance data, routing parameters and route input
 * 
 * 
 */
public interface Route {
    /**
     * RouteType.PROPOSED and State.PROPOSED are constants of unrelated enums. They cannot be
     * compared with == and cannot share one switch. The REPLAN step named in the State comments
     * has no State constant of its own. A replan yields a new route with a new handle, and this
     * type marks it REPLAN.
     */
    enum RouteType {
        /**
         * Regular planned route
         */
        PROPOSED,
        /**
         * Route is of type replan.
         */
        REPLAN
    };

    /**
     * Declaration order is not a strict lifecycle. REJECTED is declared last but follows PROPOSED,
     * and ACTIVE may go straight to INVALID without passing INVALIDATING. Test for specific
     * constants instead of comparing ordinals, and never wait for INVALIDATING before handling
     * INVALID. The normal path runs INIT, PROPOSED, ACTIVATING, ACTIVE, INVALIDATING, INVALID.
     * Navigation-only deactivation stops at INVALID.
     */
    public enum State {
        /**
         * Initial state.
         */
        INIT,

        /**
         * The route is proposed and will be activated. The proposal period depends on ETA. To prolong the proposal,
         * replan. Note that this replan will have a new handle.
         */
        PROPOSED,

        /**
         * The route is being activated: guidance, depending on mode, is being initiated (Audio connection, TTS etc...).
         */
        ACTIVATING,

        /**
         * The route is active and will be invalidated
         * <p>
         * Normal decide-by-steering route deactivation process: ACTIVE -> INVALIDATING -> INVALID -> REPLAN
         * </p>
         * <p>
         * Exceptional decide-by-steering route deactivation process (skips INVALIDATING): ACTIVE -> INVALID -> REPLAN
         * </p>
         * <p>
         * Exceptional navigation only deactivation process: ACTIVE -> INVALID
         * </p>
         */
        ACTIVE,

        /**
         * The route monitoring is finishing and will enter the invalid state soon.
         */
        INVALIDATING,

        /**
         * The native route object is being (or will be) destroyed.
         */
        INVALID,

        /**
         * The route was proposed but rejected: route planning will be possible again, if available still.
         */
        REJECTED
    };

    /**
     * Get the Long id.
     * @return the id.
     */
    long getId();

    /**
     * Get local handle that is used locally, this could be used in alternative routes or in position
     * information to denote which route belongs to which alternative.
     *
     * @return local handle.
     */
    long getRouteHandle();

    /**
     * Returns which road types are part of the route.
     * 
     * @return the result flags.
     */
    EnumSet<Road.RoadType> getRouteObjects();

    /**
     * Get additional information of the route.
     * @return information of the route.
     */
    RouteSummary getRouteSummary();

    /**
     * Get the {@link RoutePlan} object from which a Route object was instantiated.
     * 
     * @return Route plan.
     */
    RoutePlan getRoutePlanCopy();

    /**
     * Returns the state of the route.
     * 
     * @return the state of the route.
     */
    State getState();

    /**
     * @param route
     *            The other route to be compared to.
     * @return {@code true} if this route is a replan of {@code route}, {@code false} otherwise.
     */
    boolean isReplan(Route route);

    /**
     * Returns {@code true} if this route is forced.
     * 
     * @return {@code true} if this route is forced, {@code false} otherwise.
     */
    boolean isForced();

    /**
     * Returns {@code true} if this route has been passed.
     * 
     * @return {@code true} if this route has been passed, {@code false} otherwise.
     */
    boolean isPassed();

    /**
     * Returns {@code true} if this route is active.
     * 
     * @return {@code true} if this route is active, {@code false} otherwise.
     */
    boolean isActive();

    /**
     * Returns {@code} true if this route is active by decide-by-steering and passed to the position decider.
     * 
     * @return {@code true} if this route is active by decide-by-steering, {@code false} otherwise.
     */
    boolean isActiveByDecideBySteering();

    /**
     * Returns {@code true} if this route is an external route.
     * 
     * @return {@code true} if this route is an external route, {@code false} otherwise.
     */
    boolean isExternalRoute();

    /**
     * Returns {@code true} if this route is an A-B route.
     * 
     * @return {@code true} if this route is an A-B route, {@code false} otherwise.
     */
    boolean isABRoute();

    /**
     * Returns {@code true} if this route is a track route.
     * 
     * @return {@code true} if this route is a track route, {@code false} otherwise.
     */
    boolean isTrackRoute();

    /**
     * Returns the track details associated with this route.
     *
     * @return the track details, or {@code null}.
     */
    TrackTask.TrackDetails getTrackDetails();

    /**
     * Returns the coordinate associated with this route.
     *
     * @return the coordinate.
     */
    Wgs84Coordinate getCoordinate();

    /**
    * Get the offset at which the decision point on the route lies.
    * @return The offset in meters.
    */
    public int getDecisionPointOffset();

    /**
     * Get the time (in minutes) between this route and the route it's based on.
     * The returned value is difference between the old route ETA and new route ETA, so that a negative value means
     * improvement (new route is faster).
    *
     * This value can be null if the two routes are not similar (i.e. they use different roads).
     * @return The time difference in minutes, or null
     */
    Integer getTimeDifference();

    /**
    * Get the distance (in meters) between this route and the route it's based on.
    *
    * This value can be null if the two routes are not similar (i.e. they use different roads).
    * @return The difference in meter, or null
    */
    Integer getDistanceDifference();

    /**
     * @return The transportation means this route has been planned for.
     */
    RoutePlan.PlanType getPlanType();
}
