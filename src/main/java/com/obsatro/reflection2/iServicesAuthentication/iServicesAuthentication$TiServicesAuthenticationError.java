/*
 * Names three authentication error codes, 0 to 2, as shorts holding byte values so they fit
 * one-byte message fields.
 */
package com.obsatro.reflection2.iServicesAuthentication;

public final class iServicesAuthentication$TiServicesAuthenticationError
{
   public static final short EiServicesAuthenticationErrorNone = (byte)0;
   public static final short EiServicesAuthenticationErrorAuthenticatorUnavailable = (byte)1;
   public static final short EiServicesAuthenticationErrorOther = (byte)2;
}
