/*
 * Names five authentication states, 0 to 4, as shorts holding byte values; the proxies carry such
 * a state as one unsigned byte in the State message.
 */
package com.obsatro.reflection2.iServicesAuthentication;

public final class iServicesAuthentication$TiServicesAuthenticationState
{
   public static final short EiServicesAuthenticationStateNotPerformedYet = (byte)0;
   public static final short EiServicesAuthenticationStateInProgress = (byte)1;
   public static final short EiServicesAuthenticationStateAuthenticated = (byte)2;
   public static final short EiServicesAuthenticationStateRefused = (byte)3;
   public static final short EiServicesAuthenticationStateError = (byte)4;
}
