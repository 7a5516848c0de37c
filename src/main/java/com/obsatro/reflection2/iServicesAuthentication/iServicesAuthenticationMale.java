package com.obsatro.reflection2.iServicesAuthentication;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The male side of iServicesAuthentication: the calls that iServicesAuthenticationMaleProxy sends
 * to the peer and that the female proxy hands to the local male handler.
 */
public interface iServicesAuthenticationMale extends iServicesAuthentication
{
    public static final int __INTERFACE_ID = 119;
    public static final String __INTERFACE_NAME = "iServicesAuthentication";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void Credentials(String username)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void State(short TiServicesAuthenticationState, short TiServicesAuthenticationError, int TiServicesAuthenticationStatus)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
