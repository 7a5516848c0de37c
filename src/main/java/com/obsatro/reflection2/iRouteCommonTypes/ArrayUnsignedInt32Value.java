/*
 * Criterion value variant for unsigned 32-bit numbers stored in a long array, since a Java int
 * tops out at 2147483647. It is tagged ArrayUnsignedInt32, and the elements are not range-checked.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class ArrayUnsignedInt32Value extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  ArrayUnsignedInt32Value(final long[] value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayUnsignedInt32, (byte) 0);
        unsignedInt32s =value;
    }
    private final long[] unsignedInt32s;

    @Override
    public final long[] getEiRoutePlanningCriterionTypeArrayUnsignedInt32() {
        return unsignedInt32s;
    }
 
}
