package com.obsatro.reflection2.iRoute;

/**
 * The male side of the {@code iRoute} reflection interface, which receives
 * the replies and notifications of the route interface.
 */
public interface iRouteMale extends iRoute
{
    /**
     * Identifies the reflection protocol interface.
     */
    static final int __INTERFACE_ID = 74;

    /**
     * The interface name.
     */
    static final String __INTERFACE_NAME = "iRoute";

    /**
     * Whether this is the male side of the interface.
     */
    static final boolean __IS_MALE = true;

    /**
     * Whether this is the female side of the interface.
     */
    static final boolean __IS_FEMALE = false;

    /**
     * Report information about the currently active route.
     * 
     * @param handle A handle that links this reply to a request sent earlier
     * @param activeRoute The currently active route handle, or null if absent
     */
    void ActiveRoute(int handle, Long activeRoute) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report the distance between two locations.
     * 
     * @param handle A handle that links this reply to a request sent earlier
     * @param locationA The first value, or null if absent
     * @param locationB The second value, or null if absent
     */
    void LocationDistance(int handle, Long locationA, Long locationB) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report the handle of a queried location.
     * 
     * @param handle A handle that links this reply to a request sent earlier
     * @param location The location handle, or null if absent
     */
    void LocationHandle(int handle, Long location) throws com.obsatro.reflection2.ReflectionBadParameterException,
            com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report progress on the active route.
     * 
     * @param remainingTravelDistance The current remaining travel distance on the active route
     * @param remainingTravelTime The current remaining travel time on the active route
     * @param currentTrafficDelay The current traffic delay on the active route
     * @param deviated True if the route has been deviated from, otherwise false
     */
    void ProgressOnRoute(long remainingTravelDistance, long remainingTravelTime, long currentTrafficDelay, boolean deviated) throws com.obsatro.reflection2.ReflectionChannelFailureException,
            com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Report route summary information about a requested route.
     * 
     * @param handle A handle that links this reply to a request sent earlier
     * @param summary The route summary, or null if absent
     * @param summaryComparison The route summary comparison, or null if absent
     * @param locations The route locations, or null if absent
     */
    void RouteSummary(int handle, iRoute.TiRouteSummary summary, iRoute.TiRouteSummaryComparison summaryComparison, iRoute.TiRouteSummaryLocations locations)
            throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

}
