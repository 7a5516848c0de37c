/*
 * Holds the length limits, 255 each, that the proxies pass when writing or reading username and
 * password strings.
 */
package com.obsatro.reflection2.iServicesAuthentication;

public interface iServicesAuthentication
{
   
   
   
   
   public static final short KiServicesAuthenticationMaxUsernameStringLength = (short)255;
   public static final short KiServicesAuthenticationMaxPasswordStringLength = (short)255;
}
