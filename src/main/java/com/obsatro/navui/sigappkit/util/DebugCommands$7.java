/*
 * Finds the vehicle profile named "Debug_Profile" and rewrites it through the task with a fixed
 * speed limit and four fuel types. The update result arrives in DebugCommands$7$1, which then
 * releases the task. If no profile has that name, the task is released here instead. Either way,
 * each path ends in exactly one release.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;

import java.util.List;

final class DebugCommands$7 implements VehicleProfileTask$VehicleProfileRetrievalListener {
    /**
     * The child listener reaches this task through its parent reference, so the field must stay
     * set until the update callback has run.
     */
    final VehicleProfileTask task;

    DebugCommands$7(VehicleProfileTask task) {
        this.task = task;
    }

    @Override
    public final void onVehicleProfiles(List<VehicleProfileTask$VehicleProfile> vehicleProfiles) {
        VehicleProfileTask$VehicleProfile vp = null;
        for (VehicleProfileTask$VehicleProfile vehicleProfile : vehicleProfiles) {
            // The match is case-sensitive, and the first profile with this name wins.
            if (vehicleProfile.getName().equals("Debug_Profile")) {
                vp = vehicleProfile;
                break;
            }
        }
        if (vp != null) {
            VehicleProfileTask$VehicleProfileBuilder builder = this.task.getVehicleProfileBuilder();
            builder.setName(vp.getName());
            // The value is in meters per hour, so 50000 is 50 km/h.
            builder.setSpeedLimitInMetersPerHour(50000);
            builder.addFuelType(VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_US87);
            builder.addFuelType(VehicleProfileTask$VehicleProfile$FuelType.ETHANOL);
            builder.addFuelType(VehicleProfileTask$VehicleProfile$FuelType.BIO_DIESEL);
            builder.addFuelType(VehicleProfileTask$VehicleProfile$FuelType.DIESEL);
            this.task.updateVehicleProfile(vp, builder, new DebugCommands$7$1(this));
            // Returning skips the release below, because the update callback performs it once the
            // asynchronous update finishes.
            return;
        }
        this.task.release();
    }
}
