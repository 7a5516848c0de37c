/*
 * Immutable pair of an affix type code and its text content, which road shield records hold in
 * their affixes array.
 */
package com.obsatro.reflection2.iRoadShieldInfoTypes;

public final class iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix
{
    public iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix(final short affixTypePar, final String affixContentPar)
    {
        affixType = affixTypePar;
        affixContent = affixContentPar;
    }

    public final short affixType;
    public final String affixContent;
}
