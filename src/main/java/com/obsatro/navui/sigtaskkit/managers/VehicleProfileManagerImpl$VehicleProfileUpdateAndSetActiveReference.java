/*
 * Adapter between an update-and-activate result and the task-level listener of the same type. On
 * status 0 it copies the received profile, applies usability, and builds a new profile that keeps
 * the name and registration of the profile given at construction. It then makes that profile
 * active and either merges it into the cached profile with the same id through access$3400 or adds
 * it through access$3500. All of this runs under profileLock; afterwards the queue advances and
 * the listener receives the new profile, or null when status is not 0.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.util.Log;

final class VehicleProfileManagerImpl$VehicleProfileUpdateAndSetActiveReference implements VehicleProfileTask$VehicleProfileUpdateAndActiveListener {
    
    private final SigVehicleProfile profile;
    
    private final VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener;
    
    final VehicleProfileManagerImpl manager;
    
    public VehicleProfileManagerImpl$VehicleProfileUpdateAndSetActiveReference(VehicleProfileManagerImpl manager, SigVehicleProfile profile, VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener) {
        this.manager = manager;
        this.profile = profile;
        this.listener = listener;
    }
    
    @Override
    public final void onVehicleProfileUpdatedAndActive(VehicleProfileTask$VehicleProfile updatedProfile, int status) {
        SigVehicleProfile sigProfile = (SigVehicleProfile) updatedProfile;
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onVehicleProfileUpdatedAndActive(").append(sigProfile).append(",").append(status).append(")");
        }
        SigVehicleProfile oldProfile;
        if (Log.debugEnabled) {
            new StringBuilder("onVehicleProfileUpdatedAndActive() profile[").append(sigProfile).append("] err[").append(status)
                    .append("]");
        }
        SigVehicleProfile newProfile = null;
        synchronized (this.manager.profileLock) {
            if (status == 0) {
                SigVehicleProfile received = new SigVehicleProfile(sigProfile);
                this.manager.applyUsability(received);
                oldProfile = this.manager.getVehicleProfileById(sigProfile.getId());
                SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                builder.populate(received);
                // Name and registration come from the stored profile, not the received one; e.g. a
                // stored name "Van" stays "Van" whatever name the update result carries.
                builder.setName(this.profile.getName());
                builder.setVehicleRegistration(this.profile.getRegistration());
                newProfile = builder.build();
                this.manager.setActiveVehicleProfile(newProfile);
                if (oldProfile != null) {
                    VehicleProfileManagerImpl.access$3400(this.manager, oldProfile, newProfile);
                } else {
                    // The value returned by access$3500 replaces newProfile, so the listener
                    // receives that value.
                    newProfile = VehicleProfileManagerImpl.access$3500(this.manager, newProfile);
                }
            }
        }
        this.manager.runNext();
        this.listener.onVehicleProfileUpdatedAndActive(newProfile, status);
    }
}
