/*
 * Handles the result of a profile update from internals and reports it to the task-level update
 * listener. On status 0, under profileLock, it copies the received profile, applies usability, and
 * builds a profile that takes its name and registration from the profile given at construction. It
 * then merges that profile with the cached profile of the same id through access$3400, or adds it
 * through access$3500. The active profile is not changed here. The queue then advances, and the
 * listener gets the built profile, or null when status is not 0.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;
import com.obsatro.navui.util.Log;

final class VehicleProfileManagerImpl$VehicleProfileUpdateReference implements VehicleProfileInternals$VehicleProfileUpdateListener {
    
    private final SigVehicleProfile profile;
    
    private final VehicleProfileTask$VehicleProfileUpdateListener listener;
    
    final VehicleProfileManagerImpl manager;
    
    public VehicleProfileManagerImpl$VehicleProfileUpdateReference(VehicleProfileManagerImpl manager, SigVehicleProfile profile, VehicleProfileTask$VehicleProfileUpdateListener listener) {
        this.manager = manager;
        this.profile = profile;
        this.listener = listener;
    }
    
    @Override
    public final void onVehicleProfileUpdated(SigVehicleProfile updatedProfile, int status) {
        SigVehicleProfile oldProfile;
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onVehicleProfileUpdated(").append(updatedProfile).append(",").append(status).append(")");
        }
        SigVehicleProfile newProfile = null;
        synchronized (this.manager.profileLock) {
            if (status == 0) {
                SigVehicleProfile received = new SigVehicleProfile(updatedProfile);
                this.manager.applyUsability(received);
                oldProfile = this.manager.getVehicleProfileById(updatedProfile.getId());
                SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                builder.populate(received);
                builder.setName(this.profile.getName());
                builder.setVehicleRegistration(this.profile.getRegistration());
                newProfile = builder.build();
                if (oldProfile != null) {
                    VehicleProfileManagerImpl.access$3400(this.manager, oldProfile, newProfile);
                } else {
                    // The return value of access$3500 is not kept; the listener receives the built
                    // profile itself.
                    VehicleProfileManagerImpl.access$3500(this.manager, newProfile);
                }
            }
        }
        this.manager.runNext();
        this.listener.onVehicleProfileUpdated(newProfile, status);
    }
}
