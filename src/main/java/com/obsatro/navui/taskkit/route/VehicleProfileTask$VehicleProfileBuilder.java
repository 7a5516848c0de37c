package com.obsatro.navui.taskkit.route;

import java.util.EnumSet;

/**
 * Used to populate and edit the fields of a <code>VehicleProfile</code>,
 * which can then be used to create or update a vehicle profile.
 */
public interface VehicleProfileTask$VehicleProfileBuilder {
    /**
     * Populates this builder from the given vehicle profile.
     *
     * @param vehicleProfile a (partially) initialized vehicle profile.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder populate(VehicleProfileTask$VehicleProfile vehicleProfile);

    /**
     * Sets the vehicle profile name.
     *
     * @param name the name of the vehicle profile.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setName(String name);

    /**
     * Sets the speed limit of the vehicle.
     *
     * @param speedLimit the speed limit in meters per hour.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setSpeedLimitInMetersPerHour(int speedLimit);

    /**
     * Sets the speed limit of the vehicle.
     *
     * @param speedLimit the speed limit in millimeters per second.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setSpeedLimitInMillimetersPerSecond(int speedLimit);

    // Hazmat types
    /**
     * Adds a hazmat category for the vehicle.
     *
     * @param hazmatCategory the hazmat category to be added.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory hazmatCategory);

    /**
     * Adds a set of hazmat categories for the vehicle.
     *
     * @param hazmatCategories the hazmat categories to be added.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder addHazmatCategories(EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategories);

    /**
     * Clears all hazmat categories added to the vehicle.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder clearHazmatCategories();

    // Engine types
    /**
     * Adds an engine type for the vehicle.
     *
     * @param engineType the engine type to be added.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder addEngineType(VehicleProfileTask$VehicleProfile$EngineType engineType);

    /**
     * Clears all engine types added to the vehicle.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder clearEngineTypes();

    // Fuel types
    /**
     * Adds a fuel type for the vehicle.
     *
     * @param fuelType the fuel type to be added.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder addFuelType(VehicleProfileTask$VehicleProfile$FuelType fuelType);

    /**
     * Clears the list of fuel types added to the vehicle.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder clearFuelTypes();

   /**
     * Sets the type for the vehicle.
     *
     * @param vehicleType the type for the vehicle.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType vehicleType);

    /**
     * Sets the registration for the vehicle.
     *
     * @param registration the registration for the vehicle.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setVehicleRegistration(String registration);

    /**
     * Sets the weight for the vehicle.
     *
     * @param weight the weight for the vehicle, in kilograms (kg).
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setWeightInKilograms(int weight);

    /**
     * Sets the height for the vehicle.
     *
     * @param height the height for the vehicle, in millimeters.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setHeightInMillimeters(int height);

    /**
     * Sets the width for the vehicle.
     *
     * @param width the width for the vehicle, in millimeters.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setWidthInMillimeters(int width);

    /**
     * Sets the length for the vehicle.
     *
     * @param length the length for the vehicle, in millimeters.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setLengthInMillimeters(int length);

    /**
     * Sets the axle weight for the vehicle.
     *
     * @param weight the axle weight for the vehicle, in kilograms (kg).
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setAxleWeightInKilograms(int weight);

    /**
     * Sets the commercial vehicle property.
     *
     * @param isCommercial the truth value of the commercial vehicle property.
     *
     * @return a reference to this object.
     */
    VehicleProfileTask$VehicleProfileBuilder setCommercialVehicle(boolean isCommercial);
}
