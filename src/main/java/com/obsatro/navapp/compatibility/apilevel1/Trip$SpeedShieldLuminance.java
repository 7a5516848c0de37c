/*
 * Enumerates two luminance constants, HIGH then LOW, in that ordinal order.
 */
package com.obsatro.navapp.compatibility.apilevel1;

public enum Trip$SpeedShieldLuminance {
    HIGH,
    LOW
}
