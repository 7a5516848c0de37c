/*
 * Declares the requests that the female side of iPersonalNetwork can make. A message for any of
 * them starts with interface id 167 and then the function id. Each call can fail with a channel
 * failure when the framework has no channel bound, or with a marshal failure when its message
 * cannot be written. Both failures are unchecked, so callers catch only those they handle.
 */
package com.obsatro.reflection2.iPersonalNetwork;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iPersonalNetwork: the calls that iPersonalNetworkFemaleProxy sends to the
 * peer and that the male proxy hands to the local female handler.
 */
public interface iPersonalNetworkFemale extends iPersonalNetwork
{
    /**
     * This is the same value as in iPersonalNetworkMale, so the id does not tell the two sides
     * apart; the __IS_MALE and __IS_FEMALE flags below do.
     */
    public static final int __INTERFACE_ID = 167;
    public static final String __INTERFACE_NAME = "iPersonalNetwork";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void ClearData()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void DisableLearning()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void EnableLearning()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void ImportRoute(long routeId)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void ImportTrack(int track_info)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * These three settings travel together in one call, so the peer receives all of them at once
     * or none.
     */
    public void SetCleanupConfiguration(int number_of_entries, long statistics_age, int model_age)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void SetDestination(String destination)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
