/*
 * Criterion value variant for an array of traffic event ids held as longs, tagged
 * ArrayTrafficEventIds. Its getter returns the array it was given, and the other getters throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class ArrayTrafficEventIdsValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  ArrayTrafficEventIdsValue(final long[] value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayTrafficEventIds, (byte) 0);
        trafficEventIds =value;
    }
    private final long[] trafficEventIds;

    @Override
    public final long[] getEiRoutePlanningCriterionTypeArrayTrafficEventIds() {
        return trafficEventIds;
    }
 
}
