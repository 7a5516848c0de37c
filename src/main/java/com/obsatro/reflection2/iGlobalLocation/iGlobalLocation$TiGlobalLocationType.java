/*
 * Named codes that tell map-corrected from uncorrected locations, numbered 31 and 32.
 */
package com.obsatro.reflection2.iGlobalLocation;

public final class iGlobalLocation$TiGlobalLocationType
{
    public static final short EiGlobalLocationTypeNotMapCorrected = 31;
    public static final short EiGlobalLocationTypeMapCorrected = 32;
}
