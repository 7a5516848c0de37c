/*
 * Names three authorization error codes, 0 to 2, as shorts holding byte values for one-byte
 * message fields.
 */
package com.obsatro.reflection2.iServicesAuthorization;

public final class iServicesAuthorization$TiServicesAuthorizationError
{
   public static final short EiServicesAuthorizationErrorNone = (byte)0;
   public static final short EiServicesAuthorizationErrorNotAuthenticated = (byte)1;
   public static final short EiServicesAuthorizationErrorOther = (byte)2;
}
