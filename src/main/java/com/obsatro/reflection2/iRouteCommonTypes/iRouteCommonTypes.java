package com.obsatro.reflection2.iRouteCommonTypes;

/**
 * iRouteCommonTypes definitions.
 */
public interface iRouteCommonTypes {
    /**
     * Maximum length of all lists.
     */
    short KiRouteMaxListLength = 255;

    /**
     * Maximum length of all string values.
     */
    short KiRouteMaxStringLength = 255;

    /**
     * Defines the maximum array size of array values sent as route planning
     * criteria.
     */
    short KiRoutePlanningCriterionMaxArray = 255;

    /**
     * Defines the maximum number of coordinate pairs sent as a route planning
     * criterion.
     */
    int KiRoutePlanningCriterionMaxCoordinatePairs = 65535;

    /**
     * Defines the maximum length of string values sent as route planning
     * criteria.
     */
    short KiRoutePlanningCriterionMaxString = 16383;

    /**
     * The maximum number of traffic event ids that a route planning
     * criterion accepts.
     */
    short KiRoutePlanningCriterionMaxTrafficEventId = 1023;
}
