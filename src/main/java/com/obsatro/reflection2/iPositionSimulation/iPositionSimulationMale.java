package com.obsatro.reflection2.iPositionSimulation;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The male side of iPositionSimulation: the calls that iPositionSimulationMaleProxy sends to the
 * peer and that the female proxy hands to the local male handler.
 */
public interface iPositionSimulationMale extends iPositionSimulation
{
    public static final int __INTERFACE_ID = 131;
    public static final String __INTERFACE_NAME = "iPositionSimulation";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void RelativeSpeed(short hRoute, int RelativeSpeed)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Status(short hRoute, long timeStamp, short status)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Status(short hRoute, short status)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
