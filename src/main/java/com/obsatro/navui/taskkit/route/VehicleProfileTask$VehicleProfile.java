package com.obsatro.navui.taskkit.route;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.List;

/**
 * Holds the properties of a vehicle profile.
 */
public interface VehicleProfileTask$VehicleProfile extends Serializable {

    /**
     * Vehicle type.
     *
     * @return the vehicle type.
     */
    VehicleProfileTask$VehicleProfile$VehicleType getVehicleType();

    /**
     * Vehicle name.
     *
     * @return the name of the vehicle profile.
     */
    String getName();

    /**
     * Vehicle registration.
     *
     * @return the registration of the vehicle.
     */
    String getRegistration();

    /**
     * Get weight of vehicle, in kilograms.
     *
     * @return weight of vehicle, in kilograms.
     */
    int getWeightInKilograms();

    /**
     * Get width of vehicle, in millimeters.
     *
     * @return width of vehicle in millimeters (mm).
     */
    int getWidthInMillimeters();

    /**
     * Get height of vehicle, in millimeters.
     *
     * @return height of vehicle in millimeters (mm).
     */
    int getHeightInMillimeters();

    /**
     * Get length of vehicle, in millimeters.
     *
     * @return length of vehicle in millimeters (mm).
     */
    int getLengthInMillimeters();

    /**
     * Get axle weight of vehicle, in kilograms.
     *
     * @return axle weight of vehicle in kilograms.
     */
    int getAxleWeightInKilograms();

    /**
     * Highest speed allowed for the vehicle.
     *
     * @return the speed restriction in meters per hour.
     */
    int getSpeedRestrictionInMetersPerHour();

    /**
     * Get a list of fuel types that the vehicle can use.
     *
     * @return a list of fuel types used by the vehicle
     */
    List<VehicleProfileTask$VehicleProfile$FuelType> getFuelTypes();

    /**
     * Get a set of engine types for the vehicle.
     *
     * @return a set of engine types for the vehicle.
     */
    EnumSet<VehicleProfileTask$VehicleProfile$EngineType> getEngineTypes();

    /**
     * Get a set of hazardous material categories of the vehicle.
     *
     * @return a set of hazardous material categories.
     */
    EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> getHazmat();

    /**
     * Check if the vehicle is to be regarded as a commercial vehicle.
     *
     * @return true in case of a commercial vehicle, false otherwise.
     */
    boolean isCommercialVehicle();

    /**
     * Check if this is the current active vehicle profile.
     *
     * @return true if active, false otherwise.
     */
    boolean isActive();

    /**
     * Check if this is a standard vehicle profile or not.
     *
     * @return true if standard, false otherwise.
     */
    boolean isStandard();

    /**
     * Check if this vehicle profile can be used.
     *
     * @return true if it is usable, false otherwise.
     */
    boolean isUsable();
}
