/*
 * Lists the units that a fuel entry's price can refer to.
 */
package com.obsatro.navui.taskkit;

/*
 * Represents units
 */
public enum PoiFuelDetails$Unit {
    UNKNOWN,
    LITER,
    IMPERIAL_GALLON,
    US_GALLON,
    CUBIC_METERS,
    KWH,
    KG,
    GGE,
    UNDEFINIED
}
