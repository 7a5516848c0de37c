/*
 * Receives the result of a profile creation from internals and reports it to the task-level
 * creation listener. On status 0 it rebuilds the profile through a builder, applies usability, and
 * adds it through VehicleProfileManagerImpl.access$3500 under profileLock; the listener then
 * receives the value returned there. On any other status the listener receives null with the
 * original status.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileCreationListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.util.Log;

final class VehicleProfileManagerImpl$VehicleProfileCreationReference implements VehicleProfileInternals$VehicleProfileCreationListener {
    
    private final VehicleProfileTask$VehicleProfileCreationListener listener;
    
    final VehicleProfileManagerImpl manager;
    
    public VehicleProfileManagerImpl$VehicleProfileCreationReference(VehicleProfileManagerImpl manager, boolean activate, VehicleProfileTask$VehicleProfileCreationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
    
    @Override
    public final void onVehicleProfileCreation(SigVehicleProfile profile, int status) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onVehicleProfileCreation(").append(profile).append(",").append(status).append(")");
        }
        SigVehicleProfile added = null;
        if (status == 0) {
            synchronized (this.manager.profileLock) {
                SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                builder.populate(profile);
                SigVehicleProfile build = builder.build();
                this.manager.applyUsability(build);
                added = VehicleProfileManagerImpl.access$3500(this.manager, build);
            }
        }
        // The queue is advanced whether or not creation succeeded and whether or not a listener
        // was given.
        this.manager.runNext();
        if (this.listener != null) {
            this.listener.onVehicleProfileCreated(added, status);
        }
    }
}
