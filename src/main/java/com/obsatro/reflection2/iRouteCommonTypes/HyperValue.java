/*
 * Criterion value variant for one 64-bit signed integer, tagged Hyper. The long is stored and
 * returned unchanged, and all other getters throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class HyperValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  HyperValue(final long value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeHyper, (byte) 0);
        hyper =value;
    }
    private final long hyper;

    @Override
    public final long getEiRoutePlanningCriterionTypeHyper() {
        return hyper;
    }
 
}
