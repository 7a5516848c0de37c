/*
 * Drives removal of a profile in two steps and reports to a task-level removal listener. It is
 * first called back with an activation result. If VehicleProfileManagerImpl.access$3100 returns
 * true, it asks internals to remove the stored profile, with itself as the removal listener. If
 * not, it reports the stored profile with the activation status and advances the queue. When
 * removal finishes, access$2000 receives the profile id, the queue advances, and the listener gets
 * a copy of the returned profile, or null with status 1 if none came back.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileRemovalListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;
import com.obsatro.navui.util.Log;

final class VehicleProfileManagerImpl$VehicleProfileRemovalReference implements VehicleProfileInternals$VehicleProfileActivationListener, VehicleProfileInternals$VehicleProfileRemovalListener {
    
    private final SigVehicleProfile profile;
    
    private final VehicleProfileTask$VehicleProfileRemovalListener listener;
    
    final VehicleProfileManagerImpl manager;
    
    public VehicleProfileManagerImpl$VehicleProfileRemovalReference(VehicleProfileManagerImpl manager, SigVehicleProfile profile, VehicleProfileTask$VehicleProfileRemovalListener listener) {
        this.manager = manager;
        this.profile = profile;
        this.listener = listener;
    }
    
    @Override
    public final void onVehicleProfileRemoved(long profileId, int status) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onVehicleProfileRemoved(").append(profileId).append(")");
        }
        // While the manager is suspended the callback returns without touching the cache,
        // advancing the queue or notifying the listener.
        if (this.manager.isSuspended()) {
            return;
        }
        SigVehicleProfile removed = VehicleProfileManagerImpl.access$2000(this.manager, profileId);
        this.manager.runNext();
        if (this.listener != null) {
            if (removed != null) {
                // The listener gets a new SigVehicleProfile built from the removed one, not the
                // returned object itself.
                this.listener.onVehicleProfileRemoval(new SigVehicleProfile(removed), status);
            } else {
                this.listener.onVehicleProfileRemoval(null, 1);
            }
        }
    }
    
    @Override
    public final void onVehicleProfileActivated(SigVehicleProfile activatedProfile, int activationStatus) {
        if (VehicleProfileManagerImpl.access$3100(this.manager, activatedProfile, activationStatus)) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("removeVehicleProfile(").append(this.profile.getId()).append(")");
            }
            this.manager.internals.removeVehicleProfile(this.profile, this);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("failed to activate profile: ").append(activatedProfile);
            }
            if (this.listener != null) {
                this.listener.onVehicleProfileRemoval(new SigVehicleProfile(this.profile), activationStatus);
            }
            this.manager.runNext();
        }
    }
}
