/*
 * Criterion value variant carrying one boolean, tagged Boolean. It overrides only the boolean
 * getter, so every other inherited getter still throws ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

final   class BooleanValue extends iRouteCommonTypes$TiRoutePlanningCriterionValue {
    protected  BooleanValue(final boolean value) {
        super(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeBoolean, (byte) 0);
        flag =value;
    }
    private final boolean flag;

    @Override
    public final boolean getEiRoutePlanningCriterionTypeBoolean() {
        return flag;
    }
 
}
