package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * A profile's name, settings and status each arrive in a separate callback.
 */
public interface VehicleProfileInfoListener extends BaseListener {
    Subscription onVehicleProfileNameReceived();
    Subscription onVehicleProfileSettingsReceived();
    /**
     * @param vehicleProfile the updated profile, or null when it holds a key or value that does not
     *                       convert
     */
    Subscription onVehicleProfileStatusReceived(VehicleProfile vehicleProfile);
}
