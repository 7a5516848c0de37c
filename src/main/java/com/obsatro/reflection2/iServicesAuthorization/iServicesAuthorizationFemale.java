package com.obsatro.reflection2.iServicesAuthorization;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iServicesAuthorization: the calls that iServicesAuthorizationFemaleProxy
 * sends to the peer and that the male proxy hands to the local female handler.
 */
public interface iServicesAuthorizationFemale extends iServicesAuthorization
{
    public static final int __INTERFACE_ID = 121;
    public static final String __INTERFACE_NAME = "iServicesAuthorization";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void GetAssociationSubscriptionInfo(int associatedTo, String username)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetSubscriptionInfo()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Invalidate()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
