package com.obsatro.reflection2.iSearchLogging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The male side of iSearchLogging: the calls that iSearchLoggingMaleProxy sends to the peer and
 * that the female proxy hands to the local male handler.
 */
public interface iSearchLoggingMale extends iSearchLogging
{
    public static final int __INTERFACE_ID = 146;
    public static final String __INTERFACE_NAME = "iSearchLogging";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void Result(int requestId, short status)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
