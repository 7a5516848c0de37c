/*
 * Int connection types are single bits, 1, 2, 4 and 8, so they combine with OR; for example, WiFi
 * | Mobile = 3, a value no constant here holds.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateNetworkConnectionType {
   public static final int EiMapUpdateNetworkConnectionNone = 0;
   public static final int EiMapUpdateNetworkConnectionWiFi = 1;
   public static final int EiMapUpdateNetworkConnectionMobile = 2;
   public static final int EiMapUpdateNetworkConnectionMobileRoaming = 4;
   public static final int EiMapUpdateNetworkConnectionTethered = 8;
   /**
    * 65535 is 0xFFFF, all sixteen low bits set, so it contains every single-bit value above.
    */
   public static final int EiMapUpdateNetworkConnectionAny = 65535;
}
