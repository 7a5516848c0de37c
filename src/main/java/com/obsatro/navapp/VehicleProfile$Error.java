package com.obsatro.navapp;

/**
 * The results of setting a vehicle profile. Clients of API level 4 and older know the constants up
 * to INVALID_VALUE only.
 */
public enum VehicleProfile$Error {
    PROFILE_OK,
    UNKNOWN_ERROR,
    UNKNOWN_VEHICLE_TYPE,
    INVALID_VALUE,
    UNKNOWN_HAZMAT_CATEGORY,
    UNKNOWN_ENGINE_TYPE,
    UNKNOWN_FUEL_TYPE
}
