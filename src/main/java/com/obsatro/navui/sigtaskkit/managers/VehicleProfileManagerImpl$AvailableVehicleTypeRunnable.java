/*
 * Applies a new set of available vehicle types to every cached profile and, if that leaves the
 * active profile or the profile named __SystemProfile unusable, picks and activates a replacement.
 * run() copies the cached profiles under profileLock, updates each with
 * applyAvailableVehicleTypes, and notes the active and system profiles that became unusable. It
 * then moves the __SystemProfile name to the chosen replacement through
 * VehicleProfileManagerImpl.access$2300 and activates that replacement with this object as
 * listener. onVehicleProfileActivated then calls access$3100 and runNext.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.systemport.SystemSettingsConstants$PlanningRoute;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

final class VehicleProfileManagerImpl$AvailableVehicleTypeRunnable implements VehicleProfileInternals$VehicleProfileActivationListener, Runnable {
    
    private final EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> vehicleTypes;
    
    final VehicleProfileManagerImpl manager;
    
    public VehicleProfileManagerImpl$AvailableVehicleTypeRunnable(VehicleProfileManagerImpl manager, EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> vehicleTypes) {
        this.manager = manager;
        this.vehicleTypes = vehicleTypes;
    }
    
    @Override
    public final void run() {
        MapDetails activeMapDetails = this.manager.mapSelectionManager.getActiveMapDetails();
        // mapIsTruck stays false when there is no active map, so applyAvailableVehicleTypes then
        // receives false.
        boolean mapIsTruck = false;
        if (activeMapDetails != null && activeMapDetails.isVehicleRestrictionsTruck()) {
            mapIsTruck = true;
        }
        SigVehicleProfile newActiveProfile = null;
        SigVehicleProfile newSystemProfile = null;
        synchronized (this.manager.profileLock) {
            // Iterating a copy of the values keeps the loop independent of later changes to the
            // cache's value collection.
            ArrayList<SigVehicleProfile> copyProfiles = new ArrayList<SigVehicleProfile>(this.manager.cachedProfiles.values());
            Iterator iterator = copyProfiles.iterator();
            while (iterator.hasNext()) {
                SigVehicleProfile profile = (SigVehicleProfile) iterator.next();
                VehicleProfileManagerImpl.applyAvailableVehicleTypes(mapIsTruck, profile, this.vehicleTypes);
                // remember the active and the system profile when they are no longer usable
                if (!profile.isUsable()) {
                    if (profile.isActive()) {
                        newActiveProfile = profile;
                    }
                    if (profile.getName().equals("__SystemProfile")) {
                        newSystemProfile = profile;
                    }
                }
            }
        }
        // Case table: active profile unusable and system profile usable leads to activating the
        // system profile; active profile unusable with no usable system profile, or system profile
        // unusable, leads to clearing its name and promoting a fallback; nothing unusable leads
        // only to runNext.
        if (newActiveProfile != null) {
            if (Log.verboseEnabled) {
                new StringBuilder("active vehicle type for vehicle profile has been disabled=").append(newActiveProfile);
            }
            if (newSystemProfile == null) {
                // Looked up again by name because the loop records the system profile only when it
                // has become unusable.
                SigVehicleProfile systemProfile = this.manager.getVehicleProfileByName("__SystemProfile");
                if (systemProfile == null || !systemProfile.isUsable()) {
                    // An existing but unusable system profile gets an empty name first, so the
                    // __SystemProfile name moves to the fallback.
                    if (systemProfile != null) {
                        VehicleProfileManagerImpl.access$2300(this.manager, systemProfile, "");
                    }
                    SigVehicleProfile profile2 = chooseFallbackProfile();
                    if (Log.verboseEnabled) {
                        new StringBuilder("no system profile defined, using profile=").append(profile2);
                    }
                    // Activation finishes in onVehicleProfileActivated, which advances the queue,
                    // so run() does not call runNext on this path.
                    VehicleProfileManagerImpl.access$2300(this.manager, profile2, "__SystemProfile");
                    activateProfile(profile2);
                } else {
                    if (Log.verboseEnabled) {
                        new StringBuilder("activating system profile=").append(systemProfile);
                    }
                    activateProfile(systemProfile);
                }
            } else {
                VehicleProfileManagerImpl.access$2300(this.manager, newSystemProfile, "");
                SigVehicleProfile profile3 = chooseFallbackProfile();
                if (Log.verboseEnabled) {
                    new StringBuilder("system_profile also disabled, using profile=").append(profile3);
                }
                VehicleProfileManagerImpl.access$2300(this.manager, profile3, "__SystemProfile");
                activateProfile(profile3);
            }
        } else if (newSystemProfile != null) {
            VehicleProfileManagerImpl.access$2300(this.manager, newSystemProfile, "");
            SigVehicleProfile profile4 = chooseFallbackProfile();
            VehicleProfileManagerImpl.access$2300(this.manager, profile4, "__SystemProfile");
            if (Log.verboseEnabled) {
                new StringBuilder("system profile disabled, profile=").append(newSystemProfile).append(" replaced_by=")
                        .append(profile4);
            }
            activateProfile(profile4);
        } else {
            // No activation is pending here, so the queue has to be advanced directly.
            this.manager.runNext();
        }
    }
    
    /**
     * Chooses the fallback from the WhenPlanningARouteAlwaysPick setting, defaulting to FASTEST
     * when it is unset. WALKING_ROUTE yields the access$2600 profile for PEDESTRIAN, and
     * BICYCLE_ROUTE the one for BICYCLE, but only if that type is available. If it is not, the
     * setting is rewritten to the ordinal of FASTEST as a string, and the method returns the
     * profile with id 1, as it does for every other choice.
     */
    private SigVehicleProfile chooseFallbackProfile() {
        SystemSettingsConstants$PlanningRoute planningRoute = SettingsUtils.getListSetting(this.manager.systemSettings, "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
        if (planningRoute == null) {
            planningRoute = SystemSettingsConstants$PlanningRoute.FASTEST;
        }
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = this.manager.settingsManager.getAvailableVehicleTypes();
        switch (planningRoute) {
            case WALKING_ROUTE: {
                if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)) {
                    return (SigVehicleProfile) VehicleProfileManagerImpl.access$2600(this.manager, VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
                }
                this.manager.systemSettings.putString("com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", "" + SystemSettingsConstants$PlanningRoute.FASTEST.ordinal());
                break;
            }
            case BICYCLE_ROUTE: {
                if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)) {
                    return (SigVehicleProfile) VehicleProfileManagerImpl.access$2600(this.manager, VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
                }
                this.manager.systemSettings.putString("com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", "" + SystemSettingsConstants$PlanningRoute.FASTEST.ordinal());
                break;
            }
            default:
                break;
        }
        return this.manager.getVehicleProfileById(1L);
    }
    
    @Override
    public final void onVehicleProfileActivated(SigVehicleProfile profile, int status) {
        VehicleProfileManagerImpl.access$3100(this.manager, profile, status);
        this.manager.runNext();
    }
    
    /**
     * This object is always passed as the listener, so these activations advance the queue only in
     * onVehicleProfileActivated.
     */
    private void activateProfile(SigVehicleProfile profile) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("activateVehicleProfile(").append(profile.getId()).append(")");
        }
        this.manager.internals.activateVehicleProfile(profile, this);
    }
}
