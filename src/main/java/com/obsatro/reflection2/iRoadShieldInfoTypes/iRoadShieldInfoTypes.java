/*
 * Constants for road shield data. They set a limit of 16 shields per road and 4 affixes per
 * shield, give 0 as the unknown road type, and define affix type codes 0 to 12, where 0 means no
 * affix.
 */
package com.obsatro.reflection2.iRoadShieldInfoTypes;

public interface iRoadShieldInfoTypes
{
    // Definition of constants

    static final byte KiRoadShieldInfoTypesMaxShieldsPerRoad = 16;
    static final byte KiRoadShieldInfoTypesMaxAffixesPerShield = 4;
    static final byte KiRoadShieldInfoTypesUnknownRoadType = 0;
    /**
     * The affix codes are declared as byte but are held in the short affixType field, so they
     * widen without loss.
     */
    static final byte KiRoadShieldInfoTypesAffixTypeNone = 0;
    static final byte KiRoadShieldInfoTypesAffixTypeNorth = 1;
    static final byte KiRoadShieldInfoTypesAffixTypeEast = 2;
    static final byte KiRoadShieldInfoTypesAffixTypeSouth = 3;
    static final byte KiRoadShieldInfoTypesAffixTypeWest = 4;
    static final byte KiRoadShieldInfoTypesAffixTypeAlternate = 5;
    static final byte KiRoadShieldInfoTypesAffixTypeBypass = 6;
    static final byte KiRoadShieldInfoTypesAffixTypeBusinessLoop = 7;
    static final byte KiRoadShieldInfoTypesAffixTypeBusinessRoute = 8;
    static final byte KiRoadShieldInfoTypesAffixTypeBusinessSpur = 9;
    static final byte KiRoadShieldInfoTypesAffixTypeExtended = 10;
    static final byte KiRoadShieldInfoTypesAffixTypeCollector = 11;
    static final byte KiRoadShieldInfoTypesAffixTypeExpress = 12;
}
