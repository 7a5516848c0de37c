/*
 * Declares the calls the female proxy delivers to its bound peer, plus the interface name and id
 * 121 that the authorization proxies use as the message header.
 */
package com.obsatro.reflection2.iServicesAuthorization;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iServicesAuthorizationMale
   extends iServicesAuthorization
{
   public static final String __INTERFACE_NAME = "iServicesAuthorization";
   /**
    * Written as uint16 at the start of every authorization message.
    */
   public static final int __INTERFACE_ID = 121;
   public static final boolean __IS_MALE = true;
   public static final boolean __IS_FEMALE = false;
   
   /**
    * Implementations may throw ReflectionBadParameterException, as the male proxy does for a null
    * or oversized list.
    */
   void SubscriptionInfo(iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] serviceSubscriptions)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
             ReflectionMarshalFailureException;
   
   void AssociationSubscriptionInfo(int associatedTo, short authenticationType, iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] serviceSubscriptions)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
             ReflectionMarshalFailureException;
   
   void State(short TiServicesAuthorizationServiceId, short TiServicesAuthorizationState, int TiServicesAuthorizationStatus)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
