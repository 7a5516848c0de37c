/*
 * Names the two map types, TTC and NDS, as enum constants.
 */
package com.obsatro.navui.taskkit.mapselection;

public enum MapDetails$MapType
{
    TTC,
    NDS,
}
