/*
 * Criterion value variant for an unsigned 16-bit number kept in an int, because a Java short ends
 * at 32767 while the range reaches 65535. It is tagged UnsignedInt16, and the value is not
 * range-checked.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class UnsignedInt16Value extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  UnsignedInt16Value(final int value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeUnsignedInt16, (byte) 0);
        unsignedInt16 =value;
    }
    private final int unsignedInt16;

    @Override
    public final int getEiRoutePlanningCriterionTypeUnsignedInt16() {
        return unsignedInt16;
    }
 
}
