/*
 * Names the service ids 0 to 6, with 0 for unknown, as shorts holding byte values; the proxies
 * carry such an id in one byte, both in each subscription entry and in the State message.
 */
package com.obsatro.reflection2.iServicesAuthorization;

public final class iServicesAuthorization$TiServicesAuthorizationServiceId
{
   public static final short EiServicesAuthorizationServiceIdUnknown = (byte)0;
   public static final short EiServicesAuthorizationServiceIdTraffic = (byte)1;
   public static final short EiServicesAuthorizationServiceIdSafetyAlerts = (byte)2;
   public static final short EiServicesAuthorizationServiceIdLocalSearch = (byte)3;
   public static final short EiServicesAuthorizationServiceIdQuickGPSFix = (byte)4;
   public static final short EiServicesAuthorizationServiceIdWeather = (byte)5;
   public static final short EiServicesAuthorizationServiceIdFuelPrices = (byte)6;
}
