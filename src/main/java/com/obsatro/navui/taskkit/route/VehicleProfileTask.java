package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Task;

import java.util.EnumSet;

/**
 * VehicleProfileTask provides access to vehicle profiles.
 */
public interface VehicleProfileTask extends Task {
    
    /**
     * Gets the default vehicle profile.
     *
     * @return default vehicle profile.
     */
    VehicleProfileTask$VehicleProfile getDefaultVehicleProfile();

    /**
     * Gets the active vehicle profile.
     *
     * @return active vehicle profile.
     */
    VehicleProfileTask$VehicleProfile getActiveVehicleProfile();

    /**
     * Creates a new vehicle profile.
     *
     * @param vehicleProfileBuilder a vehicle profile builder.
     * @param activateOnSuccess whether to activate the vehicle profile when creation was successful.
     * @param setAsDefaultOnSuccess whether to set the vehicle profile as default when creation was successful.
     * @param listener the response function for this request.
     */
    void createVehicleProfile(VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder, boolean activateOnSuccess, boolean setAsDefaultOnSuccess, VehicleProfileTask$VehicleProfileCreationListener listener);

    /**
     * Removes an existing vehicle profile.
     *
     * @param vehicleProfile the vehicle profile to be removed.
     * @param listener the response function for this request.
     */
    void removeVehicleProfile(VehicleProfileTask$VehicleProfile vehicleProfile, VehicleProfileTask$VehicleProfileRemovalListener listener);

    /**
     * Get set of available vehicle types.
     *
     * @return set of vehicle types.
     */
    EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> getAvailableVehicleTypes();

    /**
     * Get a <code>VehicleProfileBuilder</code> object to create or update a
     * <code>VehicleProfile</code>.
     *
     * @return a <code>VehicleProfileBuilder</code> object.
     */
    VehicleProfileTask$VehicleProfileBuilder getVehicleProfileBuilder();

    /**
     * Updates an existing vehicle profile with the changes held by the given vehicle profile builder.
     *
     * @param vehicleProfile the vehicle profile to be updated.
     * @param vehicleProfileBuilder the builder holding the changes to the vehicle profile.
     * @param listener the response function for this request.
     */
    void updateVehicleProfile(VehicleProfileTask$VehicleProfile vehicleProfile, VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder, VehicleProfileTask$VehicleProfileUpdateListener listener);

    /**
     * Activates a certain vehicle profile.
     *
     * @param vehicleProfile the given vehicle profile.
     * @param listener the response function for this request.
     */
    void activateVehicleProfile(VehicleProfileTask$VehicleProfile vehicleProfile, VehicleProfileTask$VehicleProfileActivationListener listener);
    
    /**
     * Updates an existing vehicle profile with the changes held by the given vehicle profile builder
     * and makes it the active vehicle profile.
     * 
     * @param vehicleProfile the vehicle profile to be updated.
     * @param vehicleProfileBuilder the builder holding the changes to the vehicle profile.
     * @param setAsDefaultOnSuccess whether to set the vehicle profile as default on success.
     * @param listener the response function for this request.
     */
    void updateVehicleProfileAndSetActive(VehicleProfileTask$VehicleProfile vehicleProfile, VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder, boolean setAsDefaultOnSuccess, VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener);

    /**
     * Retrieves a list of vehicle profiles.
     *
     * @param count the maximum number of vehicle profiles to retrieve.
     * @param listener the response function for this request.
     */
    void getVehicleProfiles(int count, VehicleProfileTask$VehicleProfileRetrievalListener listener);

    /**
     * Returns the user's default properties of a vehicle profile.
     *
     * @param vehicleType the vehicle type to get the default profile properties for.
     *
     * @return the vehicle profile holding the default values.
     */
    VehicleProfileTask$VehicleProfile getUserDefaultProfileValues(VehicleProfileTask$VehicleProfile$VehicleType vehicleType);

    /**
     * Stores the user's default properties of a vehicle profile.
     *
     * @param vehicleProfileBuilder the builder holding the default values.
     */
    void storeUserDefaultProfileValues(VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder);
}
