/*
 * Adapter that receives an activation result from internals and passes the profile and status to
 * VehicleProfileManagerImpl.access$3100. It then advances the manager's queue and forwards the
 * same profile and status to the task-level activation listener, if one was given.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;

final class VehicleProfileManagerImpl$VehicleProfileActivationReference implements VehicleProfileInternals$VehicleProfileActivationListener {
    
    private final VehicleProfileTask$VehicleProfileActivationListener listener;
    
    final VehicleProfileManagerImpl manager;
    
    public VehicleProfileManagerImpl$VehicleProfileActivationReference(VehicleProfileManagerImpl manager, VehicleProfileTask$VehicleProfileActivationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
    
    @Override
    public final void onVehicleProfileActivated(SigVehicleProfile profile, int status) {
        VehicleProfileManagerImpl.access$3100(this.manager, profile, status);
        // The queue is advanced even when listener is null, so a missing listener never stalls
        // later commands.
        this.manager.runNext();
        if (this.listener != null) {
            this.listener.onVehicleProfileActivated(profile, status);
        }
    }
}
