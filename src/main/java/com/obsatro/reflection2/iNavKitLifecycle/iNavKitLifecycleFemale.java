package com.obsatro.reflection2.iNavKitLifecycle;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iNavKitLifecycle: the calls that iNavKitLifecycleFemaleProxy sends to the
 * peer and that the male proxy hands to the local female handler.
 */
public interface iNavKitLifecycleFemale extends iNavKitLifecycle
{
    public static final int __INTERFACE_ID = 144;
    public static final String __INTERFACE_NAME = "iNavKitLifecycle";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Activate(long request_counter)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetState(long request_counter)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void StandBy(long request_counter)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
