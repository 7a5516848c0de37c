/*
 * Runnable that applies an update of a vehicle profile against the manager's cached copy and
 * reports the outcome to an update-and-activate listener. It looks up the cached profile for
 * oldProfile. If there is none it reports status 2; if the cached profile equals newProfile it
 * merges fields in place; otherwise it builds a replacement profile and enqueues a
 * VehicleProfileManagerImpl$VehicleUpdateHelper command to apply it. Every branch calls
 * manager.runNext(), so the manager's queue keeps moving whatever the outcome.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.util.ComparisonUtil;

class VehicleProfileManagerImpl$6 implements Runnable {
    
    final SigVehicleProfile oldProfile;
    
    final VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener;
    
    final SigVehicleProfile newProfile;
    
    final boolean sendUpdate;
    
    final VehicleProfileManagerImpl manager;
    
    VehicleProfileManagerImpl$6(VehicleProfileManagerImpl manager, SigVehicleProfile oldProfile, VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener, SigVehicleProfile newProfile, boolean sendUpdate) {
        this.manager = manager;
        this.oldProfile = oldProfile;
        this.listener = listener;
        this.newProfile = newProfile;
        this.sendUpdate = sendUpdate;
    }
    
    @Override
    public void run() {
        SigVehicleProfile currentProfile = this.manager.findCachedProfile(this.oldProfile);
        if (currentProfile == null) {
            this.manager.runNext();
            this.listener.onVehicleProfileUpdatedAndActive(this.oldProfile, 2);
        } else if (currentProfile.equals(this.newProfile)) {
            SigVehicleProfile profile = this.manager.updateProfileFields(currentProfile, this.newProfile);
            if (currentProfile.isActive()) {
                this.manager.setActiveVehicleProfile(profile);
            }
            this.manager.runNext();
            this.listener.onVehicleProfileUpdatedAndActive(profile, 0);
        } else {
            SigVehicleProfile profileForType = null;
            // A change of vehicle type makes the profile from
            // VehicleProfileManagerImpl.access$2500 the base for the builder; with the same type,
            // newProfile itself is the base.
            if (currentProfile.getVehicleType() != this.newProfile.getVehicleType()) {
                profileForType = VehicleProfileManagerImpl.access$2500(this.newProfile);
            }
            SigVehicleProfile.SigVehicleProfileBuilder tmpBuilder = new SigVehicleProfile.SigVehicleProfileBuilder();
            if (profileForType != null) {
                tmpBuilder.populate(profileForType);
            } else {
                tmpBuilder.populate(this.newProfile);
            }
            // A new profile without a name keeps the cached profile's name, so the replacement is
            // never built without one when the cached profile had one.
            if (!ComparisonUtil.isNotEmpty(this.newProfile.getName())) {
                tmpBuilder.setName(currentProfile.getName());
            }
            SigVehicleProfile aNewProfile = tmpBuilder.build();
            // If the profile being replaced was active, the profile with id 1 is made active
            // before the replacement is queued.
            if (this.oldProfile.isActive()) {
                this.manager.setActiveVehicleProfile(this.manager.getVehicleProfileById(1L));
            }
            // The replacement is applied later from the queue, and this command hands the listener
            // to the helper instead of calling it here.
            VehicleProfileManagerImpl$VehicleUpdateHelper command = new VehicleProfileManagerImpl$VehicleUpdateHelper(this.manager, this.oldProfile, aNewProfile, this.sendUpdate, this.listener);
            this.manager.enqueue(command);
            this.manager.runNext();
        }
    }
}
