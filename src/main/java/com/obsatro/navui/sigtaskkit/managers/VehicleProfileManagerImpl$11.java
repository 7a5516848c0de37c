/*
 * Reconciles the profile named __SystemProfile with the route-planning setting and with the
 * vehicle types the settings manager reports as available. A usable system profile of any type
 * other than bus or truck is replaced when it does not match a bicycle or walking setting. A
 * bicycle or pedestrian system profile is swapped for the profile with id 1 under any other
 * setting. A missing or unusable system profile is handed to updateUsability instead. Every path
 * ends with exactly one runNext call.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.systemport.SystemSettingsConstants$PlanningRoute;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.SettingsUtils;

import java.util.EnumSet;

class VehicleProfileManagerImpl$11 implements Runnable {
    final VehicleProfileManagerImpl manager;

    VehicleProfileManagerImpl$11(VehicleProfileManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SigVehicleProfile systemProfile = this.manager.getVehicleProfileByName("__SystemProfile");
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableTypes =
                this.manager.settingsManager.getAvailableVehicleTypes();
        if (systemProfile != null && systemProfile.isUsable()) {
            // bus and truck profiles are not affected by the route planning setting
            if (systemProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BUS
                    || systemProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
                // Returning here skips the setting lookup entirely, so runNext has to be called on
                // this path as well.
                this.manager.runNext();
                return;
            }
            SystemSettingsConstants$PlanningRoute planningRoute = SettingsUtils.getListSetting(
                    this.manager.systemSettings,
                    "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick",
                    SystemSettingsConstants$PlanningRoute.class);
            SigVehicleProfile replacementProfile;
            // replacementProfile stays null when the system profile already matches the setting,
            // which leaves it untouched below.
            switch (planningRoute) {
                case BICYCLE_ROUTE:
                    if (systemProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
                        if (availableTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)) {
                            replacementProfile = (SigVehicleProfile) VehicleProfileManagerImpl.findUsableProfileByType(
                                    this.manager, VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
                            break;
                        }
                        // bicycle not available: fall back to the default profile and the fastest route
                        replacementProfile = this.manager.getVehicleProfileById(1L);
                        // The setting is stored as the decimal text of FASTEST's ordinal, so a
                        // later run that reads FASTEST takes the default branch.
                        this.manager.systemSettings.putString(
                                "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick",
                                "" + SystemSettingsConstants$PlanningRoute.FASTEST.ordinal());
                        break;
                    }
                    replacementProfile = null;
                    break;
                case WALKING_ROUTE:
                    if (systemProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN) {
                        if (availableTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)) {
                            replacementProfile = (SigVehicleProfile) VehicleProfileManagerImpl.findUsableProfileByType(
                                    this.manager, VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
                            break;
                        }
                        // pedestrian not available: fall back to the default profile and the fastest route
                        replacementProfile = this.manager.getVehicleProfileById(1L);
                        this.manager.systemSettings.putString(
                                "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick",
                                "" + SystemSettingsConstants$PlanningRoute.FASTEST.ordinal());
                        break;
                    }
                    replacementProfile = null;
                    break;
                // Covers every other planning setting, such as FASTEST: only a bicycle or
                // pedestrian system profile is replaced, by the profile with id 1, and the setting
                // itself is not rewritten.
                default:
                    if (systemProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN
                            && systemProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
                        replacementProfile = null;
                        break;
                    }
                    replacementProfile = this.manager.getVehicleProfileById(1L);
                    break;
            }
            // Whatever the switch picked, a null result leaves the system profile as it is.
            if (replacementProfile != null) {
                // The current system profile goes through copyWithName with an empty name, and
                // that result is removed with no listener; if it reports itself active it is also
                // passed to setActiveVehicleProfile, all before replacementProfile is copied under
                // the system name, whose return value is not used.
                SigVehicleProfile oldSystemProfile = VehicleProfileManagerImpl.copyWithName(this.manager,
                        systemProfile, "");
                this.manager.removeVehicleProfile(oldSystemProfile, null);
                if (oldSystemProfile.isActive()) {
                    this.manager.setActiveVehicleProfile(oldSystemProfile);
                }
                VehicleProfileManagerImpl.copyWithName(this.manager, replacementProfile, "__SystemProfile");
            }
        } else {
            // Reached when no profile is named __SystemProfile or it is not usable; systemProfile
            // may be null here, and updateUsability receives it along with the available types.
            VehicleProfileManagerImpl.updateUsability(this.manager, availableTypes, systemProfile);
        }
        this.manager.runNext();
    }
}
