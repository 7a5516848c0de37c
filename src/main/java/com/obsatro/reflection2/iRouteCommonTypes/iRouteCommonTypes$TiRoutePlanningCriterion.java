package com.obsatro.reflection2.iRouteCommonTypes;

/**
 * Route planning criterion.
 *
 * A route planning criterion as key value pair. The type of the value defines
 * which getter of {@link iRouteCommonTypes$TiRoutePlanningCriterionValue} is filled.
 */
public final class iRouteCommonTypes$TiRoutePlanningCriterion {
    /**
     * An id of a planning criterion.
     */
    public final int key;


    /**
     *  A value for this criterion.
    */
    public final iRouteCommonTypes$TiRoutePlanningCriterionValue value;


    /**
     * No check ties key to the value's type, and a null value is stored as given.
     */
    public iRouteCommonTypes$TiRoutePlanningCriterion( int key, iRouteCommonTypes$TiRoutePlanningCriterionValue value) {
        this.key = key;
        this.value = value;
    }
}
