/*
 * Criterion value variant holding a 64-bit vehicle profile handle as a long, tagged
 * VehicleProfileHandle. The handle is returned unchanged by the single overridden getter, and the
 * others throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class VehicleProfileHandleValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  VehicleProfileHandleValue(final long value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeVehicleProfileHandle, (byte) 0);
        profileHandle =value;
    }
    private final long profileHandle;

    @Override
    public final long getEiRoutePlanningCriterionTypeVehicleProfileHandle() {
        return profileHandle;
    }
 
}
