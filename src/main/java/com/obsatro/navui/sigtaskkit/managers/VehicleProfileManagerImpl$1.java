/*
 * Collects up to limit cached vehicle profiles into a list of copies while holding the manager's
 * profileLock, then calls runNext on the manager and hands the list to the listener after the lock
 * is released. The copies are made with the SigVehicleProfile copy constructor, in the iteration
 * order of cachedProfiles.values().
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class VehicleProfileManagerImpl$1 implements Runnable {
    final VehicleProfileManagerImpl manager;
    final int limit;
    final VehicleProfileTask$VehicleProfileRetrievalListener listener;

    VehicleProfileManagerImpl$1(VehicleProfileManagerImpl manager, int limit,
            VehicleProfileTask$VehicleProfileRetrievalListener listener) {
        this.manager = manager;
        this.limit = limit;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<VehicleProfileTask$VehicleProfile> profiles = new ArrayList<>();

        synchronized (this.manager.profileLock) {
            int i = 0;
            for (Iterator iterator = this.manager.cachedProfiles.values().iterator(); iterator.hasNext();) {
                SigVehicleProfile cachedProfile = (SigVehicleProfile) iterator.next();
                // The check runs before each add, so a limit of 0 or less yields an empty list,
                // and with 5 cached profiles and a limit of 3 exactly the first three are copied.
                if (i >= this.limit) {
                    break;
                }
                // hand out copies so callers cannot modify the cache
                profiles.add(new SigVehicleProfile(cachedProfile));
                i++;
            }
        }

        this.manager.runNext();
        this.listener.onVehicleProfiles(profiles);
    }
}
