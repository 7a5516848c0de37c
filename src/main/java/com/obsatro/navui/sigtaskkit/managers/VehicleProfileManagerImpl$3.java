/*
 * Removes one vehicle profile and reports the outcome to an optional removal listener. The profile
 * is looked up in cachedProfiles under profileLock. An id mismatch, a missing entry or a protected
 * profile ends the request at once, with runNext and a listener code. Otherwise the removal goes
 * to manager.internals along with a VehicleProfileManagerImpl$VehicleProfileRemovalReference
 * carrying the cached profile and the listener. On those paths this runnable neither calls runNext
 * nor notifies the listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;
import com.obsatro.navui.util.Log;

class VehicleProfileManagerImpl$3 implements Runnable {
    final VehicleProfileManagerImpl manager;
    final VehicleProfileTask$VehicleProfile profile;
    final VehicleProfileTask$VehicleProfileRemovalListener removalListener;

    VehicleProfileManagerImpl$3(VehicleProfileManagerImpl manager, VehicleProfileTask$VehicleProfile profile,
            VehicleProfileTask$VehicleProfileRemovalListener removalListener) {
        this.manager = manager;
        this.profile = profile;
        this.removalListener = removalListener;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException for any VehicleProfile that is not a
        // SigVehicleProfile; the id is read first so it can be compared with the cached entry.
        SigVehicleProfile sigProfile = (SigVehicleProfile) this.profile;
        long id = sigProfile.getId();
        if (Log.debugEnabled) {
            new StringBuilder("removeVehicleProfile(").append(id).append(")");
        }
        SigVehicleProfile cachedProfile;
        synchronized (this.manager.profileLock) {
            // The caller's profile object itself is the lookup key; the id comparison below then
            // catches an entry whose id differs from the caller's.
            cachedProfile = this.manager.cachedProfiles.get(sigProfile);
            if (cachedProfile != null) {
                if (Log.verboseEnabled) {
                    new StringBuilder("found profile [").append(cachedProfile.getId()).append("]");
                }
                // A mismatch calls handleProfileIdMismatch, then runNext, and reports code 0 to
                // the listener without removing anything; the early return also leaves the
                // synchronized block.
                if (id != cachedProfile.getId()) {
                    VehicleProfileManagerImpl.handleProfileIdMismatch(this.manager);
                    this.manager.runNext();
                    if (this.removalListener != null) {
                        this.removalListener.onVehicleProfileRemoval(this.profile, 0);
                    }
                    return;
                }
            }
        }
        // standard, bicycle and pedestrian profiles cannot be removed
        if (cachedProfile != null && (cachedProfile.isStandard()
                || cachedProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE
                || cachedProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)) {
            if (Log.debugEnabled) {
                new StringBuilder("removeVehicleProfile standard[").append(cachedProfile.isStandard())
                        .append("] type[").append(cachedProfile.getVehicleType()).append("]");
            }
            // Clearing the reference sends protected profiles into the failure branch below, so
            // they are reported with code 2 just like a profile that was not found.
            cachedProfile = null;
        }
        if (cachedProfile != null) {
            // For an active system profile, the profile with id 1 is first copied under the system
            // name and then activated. For any other active profile, the existing system profile
            // is activated, and it is created from id 1 only when no profile has that name.
            if (cachedProfile.isActive()) {
                // activate another profile first; the removal continues in the removal reference
                SigVehicleProfile fallbackProfile;
                if (cachedProfile.getName().equals("__SystemProfile")) {
                    fallbackProfile = this.manager.getVehicleProfileById(1L);
                    VehicleProfileManagerImpl.copyWithName(this.manager, fallbackProfile, "__SystemProfile");
                } else {
                    fallbackProfile = this.manager.getVehicleProfileByName("__SystemProfile");
                    if (fallbackProfile == null) {
                        fallbackProfile = this.manager.getVehicleProfileById(1L);
                        VehicleProfileManagerImpl.copyWithName(this.manager, fallbackProfile, "__SystemProfile");
                    }
                }
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("activateVehicleProfile(").append(fallbackProfile.getId()).append(")");
                }
                this.manager.internals.activateVehicleProfile(fallbackProfile,
                        new VehicleProfileManagerImpl$VehicleProfileRemovalReference(this.manager, cachedProfile,
                                this.removalListener));
            } else if (cachedProfile.getName().equals("__SystemProfile")) {
                SigVehicleProfile fallbackProfile = this.manager.getVehicleProfileById(1L);
                VehicleProfileManagerImpl.copyWithName(this.manager, fallbackProfile, "__SystemProfile");
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("activateVehicleProfile(").append(fallbackProfile.getId()).append(")");
                }
                this.manager.internals.activateVehicleProfile(fallbackProfile,
                        new VehicleProfileManagerImpl$VehicleProfileRemovalReference(this.manager, cachedProfile,
                                this.removalListener));
            } else {
                // Only an inactive, non-system, removable profile is passed straight to
                // internals.removeVehicleProfile.
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("removeVehicleProfile(").append(cachedProfile.getId()).append(")");
                }
                this.manager.internals.removeVehicleProfile(cachedProfile,
                        new VehicleProfileManagerImpl$VehicleProfileRemovalReference(this.manager, cachedProfile,
                                this.removalListener));
            }
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("removeVehicleProfile(").append(id).append(") failed");
            }
            // runNext is called before the listener, and the listener receives the caller's
            // original profile object with code 2.
            this.manager.runNext();
            if (this.removalListener != null) {
                this.removalListener.onVehicleProfileRemoval(this.profile, 2);
            }
        }
    }
}
