/*
 * Declares the requests of the female side of iRoute, sent under interface id 74 followed by a
 * function id. The four query calls each take an int __handle as their first argument, while
 * Release takes an array of handles instead. The exceptions are named by their full package path
 * because this file imports none of them.
 */
package com.obsatro.reflection2.iRoute;

/**
 * The female side of iRoute: the calls that iRouteFemaleProxy sends to the peer and that the male
 * proxy hands to the local female handler.
 */
public interface iRouteFemale extends iRoute
{
    public static final int __INTERFACE_ID = 74;
    public static final String __INTERFACE_NAME = "iRoute";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void RequestActiveRoute(int __handle, long routeBehavior)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * The interface fixes only the Java types of latitude and longitude; their unit and range are
     * not set here.
     */
    public void GetLocationHandle(int __handle, long latitude, long longitude)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    public void GetRouteSummary(int __handle, long routeHandle, short summaryType)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    public void GetLocationDistance(int __handle, long locationA, long locationB)
        throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * This is the only call in the interface with an array argument. It alone declares
     * ReflectionBadParameterException besides the channel and marshal failures, and that exception
     * is unchecked like every ReflectionException.
     */
    public void Release(long[] handles)
        throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;
}
