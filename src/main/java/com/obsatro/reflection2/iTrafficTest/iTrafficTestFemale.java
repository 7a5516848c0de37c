package com.obsatro.reflection2.iTrafficTest;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Requests that travel as messages to the other side. Each call returns as soon as its message is
 * posted. Results arrive later as calls on iTrafficTestMale; for example, RouteSegmentToOpenLR is
 * answered by OpenLRForRouteSegment.
 */
public interface iTrafficTestFemale extends iTrafficTest
{
    public static final String __INTERFACE_NAME = "iTrafficTest";
    /**
     * Written as the leading unsigned 16-bit field of every message in both directions. It must
     * stay equal to the value in iTrafficTestMale and the literal 175 in both proxies.
     */
    public static final int __INTERFACE_ID = 175;
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    /**
     * Requests the status of the traffic provider.
     * 
     * @param providerId requested provider
     */
    public void GetActiveTrafficProviderStatus(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Controls a traffic provider.
     * 
     * @param providerId controlled provider
     * @param option option to set
     * @param param value of the option
     */
    public void ControlProvider(short providerId, short option, boolean param)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Clears the traffic data of the provider.
     * 
     * @param providerId provider to reset
     */
    public void ResetTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Refreshes the traffic data of the provider.
     * 
     * @param providerId provider to refresh
     */
    public void RefreshTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Imports traffic information.
     * 
     * @param providerId provider to import into
     */
    public void ImportTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Exports traffic information.
     * 
     * @param providerId provider to export from
     */
    public void ExportTraffic(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Requests the OpenLR location of a route segment.
     * 
     * @param providerId requested provider
     */
    public void RouteSegmentToOpenLR(short providerId, long status, int range, int rangesq)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Import traffic file specified as string.
     * 
     * @param fileName name of file
     * @param fileFormat format of file
     */
    public void ImportTrafficFrom(String fileName, short fileFormat) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;
}
