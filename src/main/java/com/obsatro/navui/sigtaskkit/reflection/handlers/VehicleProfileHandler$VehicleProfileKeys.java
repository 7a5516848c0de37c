/*
 * String keys that name each attribute in the key/value arrays exchanged with the reflection peer.
 * buildProfile matches incoming keys against them exactly, and toKeyValuePairs writes them.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Collection of keys as they appear in an array of a profile's key value pairs.
 */
@com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
final class VehicleProfileHandler$VehicleProfileKeys {
    // vehicle commons
    static final String VEHICLE_TYPE = "VehicleType";
    static final String SPEED_LIMIT_IN_METERS_PER_HOUR = "SpeedLimitInMetersPerHour";
    static final String WEIGHT_IN_KILOGRAMS = "WeightInKilograms";
    static final String AXLE_WEIGHT_IN_KILOGRAMS = "AxleWeightInKilograms";
    /**
     * Dimensions travel in centimetres. buildProfile multiplies them by 10 into millimetres, and
     * toKeyValuePairs sends the centimetre getters.
     */
    static final String LENGTH_IN_CENTIMETERS = "LengthInCentimeters";
    static final String WIDTH_IN_CENTIMETERS = "WidthInCentimeters";
    static final String HEIGHT_IN_CENTIMETERS = "HeightInCentimeters";
    static final String LOAD_TYPE = "LoadType";
    static final String ENGINE_TYPE = "EngineType";
    static final String FUEL_TYPE = "FuelType";
    static final String REMAINING_RANGE_IN_METERS = "RemainingRangeInMeters";
    static final String COMMERCIAL = "Commercial";

    /**
     * Private constructor, because the class only holds constants and is never instantiated.
     */
    private VehicleProfileHandler$VehicleProfileKeys() {

    }
}
