/*
 * Updates a cached vehicle profile from an old and a new version and reports the result through
 * the update listener. A profile missing from the cache is reported with code 2. An old profile
 * equal to the new one is updated in place through updateProfileFields and reported with code 0;
 * both of these paths call runNext before the listener. Any other change is built into a new
 * profile and sent to manager.internals with a
 * VehicleProfileManagerImpl$VehicleProfileUpdateReference, and this runnable then calls neither
 * runNext nor the listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

class VehicleProfileManagerImpl$5 implements Runnable {
    final VehicleProfileManagerImpl manager;
    final SigVehicleProfile oldProfile;
    final SigVehicleProfile newProfile;
    final VehicleProfileTask$VehicleProfileUpdateListener updateListener;

    VehicleProfileManagerImpl$5(VehicleProfileManagerImpl manager, SigVehicleProfile oldProfile,
            SigVehicleProfile newProfile, VehicleProfileTask$VehicleProfileUpdateListener updateListener) {
        this.manager = manager;
        this.oldProfile = oldProfile;
        this.newProfile = newProfile;
        this.updateListener = updateListener;
    }

    @Override
    public void run() {
        if (Log.debugEnabled) {
            new StringBuilder("updateVehicleProfile oldProfile[").append(this.oldProfile)
                    .append("] newProfile[").append(this.newProfile).append("]");
        }
        SigVehicleProfile cachedProfile = this.manager.findCachedProfile(this.oldProfile);
        SigVehicleProfile typeChangedProfile = null;
        // updateListener is called without a null check on both immediate paths, so callers must
        // supply one.
        if (cachedProfile == null) {
            this.manager.runNext();
            this.updateListener.onVehicleProfileUpdated(this.oldProfile, 2);
        } else if (this.oldProfile.equals(this.newProfile)) {
            SigVehicleProfile updatedProfile = this.manager.updateProfileFields(cachedProfile, this.newProfile);
            this.manager.runNext();
            this.updateListener.onVehicleProfileUpdated(updatedProfile, 0);
        } else {
            // A change of vehicle type uses the copy from copyForTypeChange as the builder's
            // source instead of newProfile itself.
            if (cachedProfile.getVehicleType() != this.newProfile.getVehicleType()) {
                typeChangedProfile = VehicleProfileManagerImpl.copyForTypeChange(this.newProfile);
            }
            SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
            if (typeChangedProfile != null) {
                builder.populate(typeChangedProfile);
            } else {
                builder.populate(this.newProfile);
            }
            // keep the cached name when the new profile has none
            if (!ComparisonUtil.isNotEmpty(this.newProfile.getName())) {
                builder.setName(cachedProfile.getName());
            }
            SigVehicleProfile updatedProfile = builder.build();
            // When the old profile is active, the profile with id 1 is made active before the
            // update request is sent.
            if (this.oldProfile.isActive()) {
                this.manager.setActiveVehicleProfile(this.manager.getVehicleProfileById(1L));
            }
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("updateVehicleProfile(").append(this.oldProfile)
                        .append(",").append(updatedProfile).append(")");
            }
            this.manager.internals.updateVehicleProfile(this.oldProfile, updatedProfile,
                    new VehicleProfileManagerImpl$VehicleProfileUpdateReference(this.manager, updatedProfile,
                            this.updateListener));
        }
    }
}
