/*
 * Criterion value variant holding a String array, tagged ArrayString. The array passed in is kept
 * by reference and returned by the one overridden getter.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class ArrayStringValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  ArrayStringValue(final String[] value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeArrayString, (byte) 0);
        strings =value;
    }
    private final String[] strings;

    @Override
    public final String[] getEiRoutePlanningCriterionTypeArrayString() {
        return strings;
    }
 
}
