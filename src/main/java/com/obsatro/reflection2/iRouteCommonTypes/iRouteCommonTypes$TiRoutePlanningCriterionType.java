package com.obsatro.reflection2.iRouteCommonTypes;

/**
 * The type filtering for {@link iRouteCommonTypes$TiRoutePlanningCriterion}.
 *
 * \note Every type (except for {@link #EiRoutePlanningCriterionTypeNil}) has an associated
 * value class of {@link iRouteCommonTypes$TiRoutePlanningCriterionValue}.
 */
public final class iRouteCommonTypes$TiRoutePlanningCriterionType {
    /**
     * Indicates that a criterion has a NULL or empty value.
     */
    public static final short EiRoutePlanningCriterionTypeNil = 1;

    /**
     * Indicates that a criterion has a value of type {@link String}.
     */
    public static final short EiRoutePlanningCriterionTypeString = 2;

    /**
     * Indicates that a criterion has a 64-bit location handle.
     */
    public static final short EiRoutePlanningCriterionTypeLocationHandle = 3;

    /**
     * Indicates that a criterion has a value of type
     * 32Bit Integer.
     */
    public static final short EiRoutePlanningCriterionTypeInt32 = 4;

    /**
     * Indicates that a criterion has a value of type
     * 32Bit Unsigned Integer.
     */
    public static final short EiRoutePlanningCriterionTypeUnsignedInt32 = 5;

    /**
     * Indicates that a criterion has a value of type
     * 64Bit Integer.
     */
    public static final short EiRoutePlanningCriterionTypeHyper = 6;

    /**
     * Indicates that a criterion has a value of type
     * array of 32Bit Integer.
     */
    public static final short EiRoutePlanningCriterionTypeArrayInt32 = 7;

    /**
     * Indicates that a criterion has a value of type
     * array of 32Bit Unsigned Integer.
     */
    public static final short EiRoutePlanningCriterionTypeArrayUnsignedInt32 = 8;

    /**
     * Indicates that a criterion has a value of type
     * array of 64Bit Integer.
     */
    public static final short EiRoutePlanningCriterionTypeArrayHyper = 9;

    /**
     * Indicates that a criterion has a value of type
     * {@link Boolean}.
     */
    public static final short EiRoutePlanningCriterionTypeBoolean = 10;

    /**
     * Indicates that a criterion has a value of type
     * {@link iRouteCommonTypes$TiRouteWGS84CoordinatePair}.
     */
    public static final short EiRoutePlanningCriterionTypeCoordinatePair = 11;

    /**
     * Indicates that a criterion has a value of type
     * array of {@link iRouteCommonTypes$TiRouteWGS84CoordinatePair}.
     */
    public static final short EiRoutePlanningCriterionTypeArrayCoordinatePairs = 16;

    /**
     * Indicates that a criterion has a value of type
     * array of {@link String}.
     */
    public static final short EiRoutePlanningCriterionTypeArrayString = 15;

    /**
     * Indicates that a criterion has a value of type
     * 8Bit Unsigned Integer.
     */
    public static final short EiRoutePlanningCriterionTypeUnsignedInt8 = 13;

    /**
     * Indicates that a criterion has a value of type
     * 16Bit Unsigned Integer.
     */
    public static final short EiRoutePlanningCriterionTypeUnsignedInt16 = 14;

    /**
     * Indicates that a criterion has a 64-bit vehicle profile handle.
     */
    public static final short EiRoutePlanningCriterionTypeVehicleProfileHandle = 17;

    /**
     * Indicates that a criterion has a value of type
     * array of traffic event ids.
     */
    public static final short EiRoutePlanningCriterionTypeArrayTrafficEventIds = 18;
}
