/*
 * Criterion value variant for an array of signed 32-bit ints, tagged ArrayInt32. Only the matching
 * getter is overridden; every other inherited getter throws.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class ArrayInt32Value extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  ArrayInt32Value(final int[] value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayInt32, (byte) 0);
        int32s =value;
    }
    private final int[] int32s;

    @Override
    public final int[] getEiRoutePlanningCriterionTypeArrayInt32() {
        return int32s;
    }
 
}
