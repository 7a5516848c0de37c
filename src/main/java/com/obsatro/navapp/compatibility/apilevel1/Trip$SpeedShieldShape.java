/*
 * Enumerates five shield shapes, NORMAL first, then USA, CANADA, ROUND and SQUARE.
 */
package com.obsatro.navapp.compatibility.apilevel1;

public enum Trip$SpeedShieldShape {
    NORMAL,
    USA,
    CANADA,
    ROUND,
    SQUARE
}
