package com.obsatro.reflection2.iServicesAuthentication;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iServicesAuthentication: the calls that iServicesAuthenticationFemaleProxy
 * sends to the peer and that the male proxy hands to the local female handler.
 */
public interface iServicesAuthenticationFemale extends iServicesAuthentication
{
    public static final int __INTERFACE_ID = 119;
    public static final String __INTERFACE_NAME = "iServicesAuthentication";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Authenticate(String username, String password)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Invalidate()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
