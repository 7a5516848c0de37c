/*
 * Immutable record of one road shield: its road number, a short road type, its affixes and an icon
 * set id. The affixes array is stored as the reference passed in, not copied, so later changes by
 * the caller show through.
 */
package com.obsatro.reflection2.iRoadShieldInfoTypes;

public final class iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield
{
    public iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield(final String roadNumberPar, final short roadTypePar, final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] affixesPar, final String iconSetIdPar)
    {
        roadNumber = roadNumberPar;
        roadType = roadTypePar;
        affixes = affixesPar;
        iconSetId = iconSetIdPar;
    }

    public final String roadNumber;
    public final short roadType;
    public final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] affixes;
    public final String iconSetId;
}
