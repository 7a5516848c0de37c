/*
 * Criterion value variant for one signed 32-bit int, tagged Int32. Only
 * getEiRoutePlanningCriterionTypeInt32 is overridden; the rest throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class Int32Value extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  Int32Value(final int value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeInt32, (byte) 0);
        int32 =value;
    }
    private final int int32;

    @Override
    public final int getEiRoutePlanningCriterionTypeInt32() {
        return int32;
    }
 
}
