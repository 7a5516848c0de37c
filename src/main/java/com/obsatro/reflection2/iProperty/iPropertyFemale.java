package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iProperty: the calls that iPropertyFemaleProxy sends to the peer and that the
 * male proxy hands to the local female handler.
 */
public interface iPropertyFemale extends iProperty
{
    public static final int __INTERFACE_ID = 148;
    public static final String __INTERFACE_NAME = "iProperty";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void GetComponents()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetProperties(short componentKey)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetProperty(short componentKey, int propertyKey)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
