/*
 * Profile retrieval listener that looks for the first vehicle profile named Debug_Profile and
 * removes it, after which DebugCommands$6$1 schedules the task's release. If no profile matches,
 * it schedules the release directly with the value 60000.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;

import java.util.Iterator;
import java.util.List;

final class DebugCommands$6 implements VehicleProfileTask$VehicleProfileRetrievalListener
{
    final VehicleProfileTask val$vehicleProfileTask;

    DebugCommands$6(final VehicleProfileTask val$vehicleProfileTask) {
        this.val$vehicleProfileTask = val$vehicleProfileTask;
    }

    @Override
    public final void onVehicleProfiles(final List<VehicleProfileTask$VehicleProfile> list) {
        // This stays null until a match is found, so after the loop a non-null value means a
        // profile named Debug_Profile exists.
        VehicleProfileTask$VehicleProfile vehicleProfile = null;
        final Iterator<VehicleProfileTask$VehicleProfile> iterator = list.iterator();
        // Look for the first profile named "Debug_Profile"
        while (iterator.hasNext()) {
            // Keeping the previous value lets a non-matching entry be undone, so vehicleProfile
            // stays null until the break. For names A then Debug_Profile, the loop restores null
            // after A and stops on Debug_Profile.
            final VehicleProfileTask$VehicleProfile vehicleProfile2 = vehicleProfile;
            vehicleProfile = iterator.next();
            if (!vehicleProfile.getName().equals("Debug_Profile")) {
                vehicleProfile = vehicleProfile2;
            }
            else {
                break;
            }
        }
        if (vehicleProfile != null) {
            this.val$vehicleProfileTask.removeVehicleProfile(vehicleProfile, new DebugCommands$6$1(this));
        }
        else {
            DebugCommands.releaseTaskAfterDelay(this.val$vehicleProfileTask, 60000);
        }
    }
}
