/*
 * Criterion value variant holding a single WGS84 coordinate pair, tagged CoordinatePair. The pair
 * object is stored by reference, may be null, and is returned by the sole overridden getter.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class CoordinatePairValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  CoordinatePairValue(final iRouteCommonTypes$TiRouteWGS84CoordinatePair value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeCoordinatePair, (byte) 0);
        pair =value;
    }
    private final iRouteCommonTypes$TiRouteWGS84CoordinatePair pair;

    @Override
    public final iRouteCommonTypes$TiRouteWGS84CoordinatePair getEiRoutePlanningCriterionTypeCoordinatePair() {
        return pair;
    }
 
}
