package com.obsatro.reflection2.iNavKitLifecycle;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The male side of iNavKitLifecycle: the calls that iNavKitLifecycleMaleProxy sends to the peer
 * and that the female proxy hands to the local male handler.
 */
public interface iNavKitLifecycleMale extends iNavKitLifecycle
{
    public static final int __INTERFACE_ID = 144;
    public static final String __INTERFACE_NAME = "iNavKitLifecycle";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void Heartbeat(short state)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Report(long request_counter, short state)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
