package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.VehicleProfileInfoListener;

/**
 * Provider for vehicle profile events; teardown only detaches the profile listener.
 */
public class Provider_SubscribeVehicleProfileInfo extends BaseProvider<VehicleProfileInfoListener> {

    //VehicleProfile
    private Provider_SubscribeVehicleProfileInfo$VehicleProfileMale vehicleProfileMale;

    protected Provider_SubscribeVehicleProfileInfo() {
        super(null, null);
    }

    /**
     * Only detaches the listener, because no query or handle is held here.
     */
    @Override
    protected void unregister() {

        reflectionListenerRegistry.unsubscribe(vehicleProfileMale);

    }
}
