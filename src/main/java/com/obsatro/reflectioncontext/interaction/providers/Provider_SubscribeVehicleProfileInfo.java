/*
 * Provider for vehicle-profile notifications; construction wires up and subscribes the callback
 * object, and unregister unsubscribes it.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.VehicleProfileInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Provider_SubscribeVehicleProfileInfo extends BaseProvider<VehicleProfileInfoListener> {

    //VehicleProfile
    private Provider_SubscribeVehicleProfileInfo$VehicleProfileMale vehicleProfileMale;

    protected Provider_SubscribeVehicleProfileInfo(ReflectionListenerRegistry reflectionListenerRegistry,
            VehicleProfileInfoListener listener) {
        super(reflectionListenerRegistry, listener);
        // The back-link is set before subscribe, so a callback delivered during or right after
        // subscription already finds this provider and its listener.
        vehicleProfileMale = new Provider_SubscribeVehicleProfileInfo$VehicleProfileMale();
        vehicleProfileMale.provider = this;
        reflectionListenerRegistry.subscribe(vehicleProfileMale);
    }

    @Override
    protected void unregister() {

        reflectionListenerRegistry.unsubscribe(vehicleProfileMale);

    }
}
