/*
 * Criterion value variant for an unsigned 32-bit number kept in a long, so 4294967295 fits where
 * an int would overflow. It is tagged UnsignedInt32, and no range check is applied.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class UnsignedInt32Value extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  UnsignedInt32Value(final long value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeUnsignedInt32, (byte) 0);
        unsignedInt32 =value;
    }
    private final long unsignedInt32;

    @Override
    public final long getEiRoutePlanningCriterionTypeUnsignedInt32() {
        return unsignedInt32;
    }
 
}
