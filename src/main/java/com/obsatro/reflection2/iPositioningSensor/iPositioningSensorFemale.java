package com.obsatro.reflection2.iPositioningSensor;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iPositioningSensor: the calls that iPositioningSensorFemaleProxy sends to the
 * peer and that the male proxy hands to the local female handler.
 */
public interface iPositioningSensorFemale extends iPositioningSensor
{
    public static final int __INTERFACE_ID = 34;
    public static final String __INTERFACE_NAME = "iPositioningSensor";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Subscribe(int id, boolean subscribe)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
