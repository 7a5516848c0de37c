package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

/**
 * Reflection request callback authority for methods with a listener.
 * 
 * @param <T>
 *            type of listener held by reference.
 */
class VehicleProfileHandler$VehicleProfileOperationReference<T> {

    final VehicleProfileHandler handler;
    private final SigVehicleProfile profile;
    private final T listener;

    /**
     * Construct a request reference.
     * 
     * @param handler
     *            owning handler.
     * @param profile
     *            profile the operation refers to.
     * @param listener
     *            to invoke upon callback.
     */
    public VehicleProfileHandler$VehicleProfileOperationReference(VehicleProfileHandler handler, SigVehicleProfile profile, T listener) {
        // profile may be null, as for GetActiveProfile requests and autonomous activations, so
        // code reading getProfile must allow for that.
        this.handler = handler;
        this.listener = listener;
        this.profile = profile;
    }

    public SigVehicleProfile getProfile() {
        return profile;
    }

    public T getListener() {
        return listener;
    }

}
