/*
 * Names four authorization states, 0 to 3, as shorts holding byte values for the one-byte state
 * field of the State message.
 */
package com.obsatro.reflection2.iServicesAuthorization;

public final class iServicesAuthorization$TiServicesAuthorizationState
{
   public static final short EiServicesAuthorizationStateNotPerformedYet = (byte)0;
   public static final short EiServicesAuthorizationStateInProgress = (byte)1;
   public static final short EiServicesAuthorizationStateFinished = (byte)2;
   public static final short EiServicesAuthorizationStateError = (byte)3;
}
