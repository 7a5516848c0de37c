/*
 * Criterion value variant holding a 64-bit location handle as a long, tagged LocationHandle. The
 * handle is kept as given, and only its own getter answers.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class LocationHandleValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  LocationHandleValue(final long value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeLocationHandle, (byte) 0);
        handle =value;
    }
    private final long handle;

    @Override
    public final long getEiRoutePlanningCriterionTypeLocationHandle() {
        return handle;
    }
 
}
