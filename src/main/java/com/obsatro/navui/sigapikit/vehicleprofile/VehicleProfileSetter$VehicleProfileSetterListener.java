package com.obsatro.navui.sigapikit.vehicleprofile;

/**
 * Callback notified when a {@link VehicleProfileSetter} has finished.
 */
public interface VehicleProfileSetter$VehicleProfileSetterListener {
    /**
     * Called on both success and error. The setter closes right after this returns.
     */
    void onVehicleProfileSetterFinished(VehicleProfileSetter aProfileSetter);
}
