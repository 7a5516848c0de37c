package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfile.VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfileActivationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfileRemovalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfileRetrievalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask.VehicleProfileUpdateListener;

import java.util.List;

/**
 * Manages vehicle profiles. Creation, bulk retrieval, activation, update and removal report
 * through listeners, while the lookups by id, name and type return a result directly.
 */
public interface VehicleProfileManager extends TaskKitManager {

    void createVehicleProfile(SigVehicleProfile vehicleProfile, boolean visible, boolean active,
                              VehicleProfileCreationListener vehCreationListener);

    VehicleProfile getActiveVehicleProfile();

    SigVehicleProfile getVehicleProfileById(long vehicleProfileId);

    VehicleProfile getVehicleProfileByName(String profileName);

    VehicleProfile getVehicleProfileForVehicleType(RouteType type);

    /**
     * The number of profiles requested is bounded by maxProfiles, and the result is delivered to
     * vehListener.
     */
    void getVehicleProfiles(int maxProfiles, VehicleProfileRetrievalListener vehListener);

    List<VehicleProfile> getVehicleProfilesByVehicleType(VehicleType type);

    void onRouteCriteriaChanged();

    void activateVehicleProfile(VehicleProfile vehProfile, VehicleProfileActivationListener vehListener);

    /**
     * Takes both the existing profile and the profile that replaces it.
     */
    void updateVehicleProfile(SigVehicleProfile vehicleProfile, SigVehicleProfile vehicleProfileNew,
            VehicleProfileUpdateListener vehUpdListener);

    /**
     * Like updateVehicleProfile, but it also takes an active flag and reports through its own
     * listener type.
     */
    void updateVehicleProfileAndSetActive(SigVehicleProfile vehicleProfile, SigVehicleProfile vehicleProfileNew,
            boolean active, VehicleProfileUpdateAndActiveListener vehUpdListener);

    void removeVehicleProfile(VehicleProfile vehProfile, VehicleProfileRemovalListener vehRemoveListener);
}
