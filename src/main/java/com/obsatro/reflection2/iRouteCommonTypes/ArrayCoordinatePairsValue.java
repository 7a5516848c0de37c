/*
 * Criterion value variant for an array of WGS84 coordinate pairs, tagged ArrayCoordinatePairs. It
 * overrides only this getter, so the other inherited getters still throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class ArrayCoordinatePairsValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  ArrayCoordinatePairsValue(final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayCoordinatePairs, (byte) 0);
        pairs =value;
    }
    private final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] pairs;

    @Override
    public final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] getEiRoutePlanningCriterionTypeArrayCoordinatePairs() {
        // Returns the caller's array itself, not a copy.
        return pairs;
    }
 
}
