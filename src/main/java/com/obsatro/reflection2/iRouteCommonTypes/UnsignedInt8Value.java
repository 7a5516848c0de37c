/*
 * Criterion value variant for an unsigned 8-bit number kept in a short, since a Java byte ends at
 * 127 and 255 would not fit. It is tagged UnsignedInt8, and the value is not range-checked.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class UnsignedInt8Value extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  UnsignedInt8Value(final short value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeUnsignedInt8, (byte) 0);
        unsignedInt8 =value;
    }
    private final short unsignedInt8;

    @Override
    public final short getEiRoutePlanningCriterionTypeUnsignedInt8() {
        return unsignedInt8;
    }
 
}
