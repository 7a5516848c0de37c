/*
 * Criterion value variant for one String, tagged String. The reference is stored as given with no
 * null or length check, and the other getters throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class StringValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  StringValue(final String value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeString, (byte) 0);
        string =value;
    }
    private final String string;

    @Override
    public final String getEiRoutePlanningCriterionTypeString() {
        return string;
    }
 
}
