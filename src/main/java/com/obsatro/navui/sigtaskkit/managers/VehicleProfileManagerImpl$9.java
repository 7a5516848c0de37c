/*
 * Runnable that merges a list of profiles delivered with a status into the manager's profile
 * cache. Only when status is 0 does it walk the list under profileLock, passing each profile with
 * no cached match to VehicleProfileManagerImpl.access$3500 and each one with a match to
 * access$3400 together with the cached copy. The queue is advanced with runNext whatever the
 * status.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.util.Log;

import java.util.Iterator;
import java.util.List;

class VehicleProfileManagerImpl$9 implements Runnable {
    
    final int status;
    
    final List profiles;
    
    final VehicleProfileManagerImpl manager;
    
    VehicleProfileManagerImpl$9(VehicleProfileManagerImpl manager, List profiles, int status) {
        this.manager = manager;
        this.profiles = profiles;
        this.status = status;
    }
    
    @Override
    public void run() {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder buffer = new StringBuilder();
            // Joins the profile ids with commas, e.g. ids 1, 4 and 7 give "1,4,7"; count keeps the
            // comma off the first id.
            Iterator iterator = this.profiles.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                SigVehicleProfile profile = (SigVehicleProfile) iterator.next();
                if (Log.debugEnabled) {
                    new StringBuilder("new profile: ").append(profile);
                }
                if (count > 0) {
                    buffer.append(",");
                }
                count++;
                buffer.append(profile.getId());
            }
            new StringBuilder("onVehicleProfiles(").append(buffer.toString()).append(",").append(this.status).append(")");
        }
        if (this.status == 0) {
            // The whole loop runs under one lock, so the lookups and cache changes for this list
            // are not interleaved with other locked cache access.
            synchronized (this.manager.profileLock) {
                Iterator profileIterator = this.profiles.iterator();
                while (profileIterator.hasNext()) {
                    SigVehicleProfile newProfile = (SigVehicleProfile) profileIterator.next();
                    SigVehicleProfile oldProfile = this.manager.cachedProfiles.get(newProfile);
                    if (oldProfile == null) {
                        VehicleProfileManagerImpl.access$3500(this.manager, newProfile);
                    } else {
                        if (Log.errorEnabled) {
                            new StringBuilder("old_profile = ").append(oldProfile);
                            new StringBuilder("new_profile = ").append(newProfile);
                        }
                        VehicleProfileManagerImpl.access$3400(this.manager, oldProfile, newProfile);
                    }
                }
            }
        }
        this.manager.runNext();
    }
}
