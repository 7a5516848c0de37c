/*
 * Criterion value variant for an array of 64-bit integers, tagged ArrayHyper. Only its own getter
 * is overridden, so the others still throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class ArrayHyperValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  ArrayHyperValue(final long[] value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayHyper, (byte) 0);
        hypers =value;
    }
    private final long[] hypers;

    @Override
    public final long[] getEiRoutePlanningCriterionTypeArrayHyper() {
        return hypers;
    }
 
}
