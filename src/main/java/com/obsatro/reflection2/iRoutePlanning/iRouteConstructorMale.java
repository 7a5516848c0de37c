/*
 * Declares the male-side calls of the route planning interface, most of them keyed by a messageID.
 * They report that planning started, how it progressed and that it finished, deliver the resulting
 * route handle, and invalidate a message or a route handle. The constants carry id 78 and the name
 * "iRoutePlanning" and mark the male side. Every call may throw a channel or marshal failure
 * exception.
 */
package com.obsatro.reflection2.iRoutePlanning;

/**
 * The male side of iRouteConstructor: the calls that iRouteConstructorMaleProxy sends to the peer
 * and that the female proxy hands to the local male handler.
 */
public interface iRouteConstructorMale extends iRoutePlanning
{
    public static final int __INTERFACE_ID = 78;
    public static final String __INTERFACE_NAME = "iRoutePlanning";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void Invalidate(long messageID)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * The only call here that may also throw a bad-parameter exception; it takes the handle as an
     * array of longs rather than a single value.
     */
    public void InvalidateRouteHandle(long[] handle)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    public void PlanningFinished(long messageID, int typedError)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    public void PlanningProgress(long messageID, int error, short progress)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    public void PlanningStarted(long messageID, int error, short result)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * routeHandle is a boxed Long, so it can be null, while every other parameter here is a
     * primitive.
     */
    public void Route(long messageID, int typedError, Long routeHandle, short result)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Unlike the other result calls, this one carries no messageID, only an error and an element
     * count.
     */
    public void RouteConstruction(int typedError, long elementCount)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
}
