/*
 * Immutable record grouping the road shields of one country and state code. The shield array is
 * stored as the reference given, so it stays shared with whoever built it.
 */
package com.obsatro.reflection2.iRoadShieldInfoTypes;

public final class iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo
{
    public iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo(final String countryPar, final String stateCodePar, final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] roadShieldsPar)
    {
        country = countryPar;
        stateCode = stateCodePar;
        roadShields = roadShieldsPar;
    }

    public final String country;
    public final String stateCode;
    public final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] roadShields;
}
