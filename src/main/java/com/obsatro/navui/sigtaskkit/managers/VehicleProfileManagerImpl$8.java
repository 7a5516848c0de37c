/*
 * Runnable that activates the vehicle profile matching profileId and reports to an activation
 * listener. It answers at once with status 2 for an unknown profile, 3 for an unusable one and 0
 * for one that is already active, advancing the queue each time. Only otherwise does it call
 * internals.activateVehicleProfile, whose VehicleProfileActivationReference callback later
 * advances the queue and notifies the listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;
import com.obsatro.navui.util.Log;

class VehicleProfileManagerImpl$8 implements Runnable {
    
    final VehicleProfileTask$VehicleProfileActivationListener listener;
    
    final VehicleProfileTask$VehicleProfile profileId;
    
    final VehicleProfileManagerImpl manager;
    
    VehicleProfileManagerImpl$8(VehicleProfileManagerImpl manager, VehicleProfileTask$VehicleProfile profileId, VehicleProfileTask$VehicleProfileActivationListener listener) {
        this.manager = manager;
        this.profileId = profileId;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        SigVehicleProfile profile;
        // The lock is held only for the cache lookup, so the listener and internals calls run
        // outside it.
        synchronized (this.manager.profileLock) {
            profile = this.manager.cachedProfiles.get(this.profileId);
        }
        if (profile == null) {
            this.listener.onVehicleProfileActivated(null, 2);
            this.manager.runNext();
        } else if (!profile.isUsable()) {
            this.listener.onVehicleProfileActivated(null, 3);
            this.manager.runNext();
        } else if (profile.isActive()) {
            this.listener.onVehicleProfileActivated(profile, 0);
            this.manager.runNext();
        } else {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("activateVehicleProfile(").append(profile.getId()).append(")");
            }
            this.manager.internals.activateVehicleProfile(profile, new VehicleProfileManagerImpl$VehicleProfileActivationReference(this.manager, this.listener));
        }
    }
}
