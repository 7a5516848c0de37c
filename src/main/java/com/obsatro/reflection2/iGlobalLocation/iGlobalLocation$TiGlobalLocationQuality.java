/*
 * Named codes for the quality field of a location record: low 1, medium 2, high 3.
 */
package com.obsatro.reflection2.iGlobalLocation;

public final class iGlobalLocation$TiGlobalLocationQuality
{
    public static final short EiGlobalLocationQualityLow = 1;
    public static final short EiGlobalLocationQualityMedium = 2;
    public static final short EiGlobalLocationQualityHigh = 3;
}
