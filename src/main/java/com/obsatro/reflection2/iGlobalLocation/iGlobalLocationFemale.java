package com.obsatro.reflection2.iGlobalLocation;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iGlobalLocation: the calls that iGlobalLocationFemaleProxy sends to the peer
 * and that the male proxy hands to the local female handler.
 */
public interface iGlobalLocationFemale extends iGlobalLocation
{
    public static final int __INTERFACE_ID = 141;
    public static final String __INTERFACE_NAME = "iGlobalLocation";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Subscribe(short type)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Unsubscribe(short type)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
