package com.obsatro.reflection2.iTrafficTest;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Notifications and answers sent back to the requesting side. The male proxy posts them with
 * function ids 3, 14, 15 and 9. Each call returns once its message is posted.
 */
public interface iTrafficTestMale extends iTrafficTest
{
    public static final String __INTERFACE_NAME = "iTrafficTest";
    /**
     * Same id as iTrafficTestFemale, since both directions tag their messages with it.
     */
    public static final int __INTERFACE_ID = 175;
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    /**
     * Status of traffic provider changed.
     * 
     * @param providerId modified provider
     * @param status status of the provider
     * @param error extra error information
     */
    public void ActiveTrafficProviderStatus(short providerId, short status, String error)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Traffic data of the provider was reset.
     * 
     * @param providerId provider that has data reset
     */
    public void TrafficReset(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Traffic data of the provider was refreshed.
     * 
     * @param providerId provider that has data refreshed
     */
    public void TrafficRefreshed(short providerId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Response containing OpenLR data for a route segment.
     * 
     * @param providerId provider of OpenLR info
     * @param location location
     */
    public void OpenLRForRouteSegment(short providerId, short[] location) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
