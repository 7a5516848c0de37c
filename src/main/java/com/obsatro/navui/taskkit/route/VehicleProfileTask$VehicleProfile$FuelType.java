/*
 * Names the fuel kinds a vehicle profile can use. Unlike engine types and hazmat categories, these
 * come back as a List, and the builder adds them one at a time.
 */
package com.obsatro.navui.taskkit.route;

/**
 * Type of fuel.
 */
public enum VehicleProfileTask$VehicleProfile$FuelType {
    UNLEADED_PETROL_US87,
    UNLEADED_PETROL_95,
    MIDGRADE_UNLEADED_PETROL_US89,
    MIDGRADE_UNLEADED_PETROL_98,
    HIGHGRADE_UNLEADED_PETROL_US89,
    HIGHGRADE_UNLEADED_PETROL_98,
    LEADED_PETROL_US87,
    LEADED_PETROL_95,
    LEADED_PETROL_US89,
    LEADED_PETROL_98,
    PETROL_WITH_LEAD,
    BIO_PETROL,
    DIESEL,
    BIO_DIESEL,
    LIQUIFIED_PETROLEUM_GAS,
    COMPRESSED_NATRUAL_GAS,
    ETHANOL,
    HYDROGEN
}
