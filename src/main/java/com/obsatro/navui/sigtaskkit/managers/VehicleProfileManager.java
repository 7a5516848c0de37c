/*
 * Declares the vehicle profile operations a manager offers: creating, looking up, listing,
 * activating, updating and removing profiles, plus hooks for route criteria changes and system
 * profile checks. Lookups by id, name or route type return a value directly, while creation,
 * retrieval, activation, update and removal take a listener instead of returning a result.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;

public interface VehicleProfileManager extends TaskKitManager {

    /**
     * The visible and active flags are passed along with the profile to be created.
     */
    void createVehicleProfile(SigVehicleProfile vehicleProfile, boolean visible, boolean active,
                              VehicleProfileTask$VehicleProfileCreationListener vehCreationListener);

    VehicleProfileTask$VehicleProfile getActiveVehicleProfile();

    /**
     * The lookup by id returns the Sig profile type, unlike the name and route-type lookups.
     */
    SigVehicleProfile getVehicleProfileById(long vehicleProfileId);

    VehicleProfileTask$VehicleProfile getVehicleProfileByName(String profileName);

    VehicleProfileTask$VehicleProfile getVehicleProfileForVehicleType(RouteType type);

    /**
     * maxProfiles is passed along with the listener as the limit on the retrieval.
     */
    void getVehicleProfiles(int maxProfiles, VehicleProfileTask$VehicleProfileRetrievalListener vehListener);

    List<VehicleProfileTask$VehicleProfile> getVehicleProfilesByVehicleType(VehicleProfileTask$VehicleProfile$VehicleType type);

    void onRouteCriteriaChanged();

    void activateVehicleProfile(VehicleProfileTask$VehicleProfile vehProfile, VehicleProfileTask$VehicleProfileActivationListener vehListener);

    /**
     * Takes both the existing profile and its replacement.
     */
    void updateVehicleProfile(SigVehicleProfile vehicleProfile, SigVehicleProfile vehicleProfileNew,
            VehicleProfileTask$VehicleProfileUpdateListener vehUpdListener);

    /**
     * Same pair as updateVehicleProfile, plus a flag saying whether the updated profile should
     * become active.
     */
    void updateVehicleProfileAndSetActive(SigVehicleProfile vehicleProfile, SigVehicleProfile vehicleProfileNew,
            boolean active, VehicleProfileTask$VehicleProfileUpdateAndActiveListener vehUpdListener);

    void removeVehicleProfile(VehicleProfileTask$VehicleProfile vehProfile, VehicleProfileTask$VehicleProfileRemovalListener vehRemoveListener);

    /**
     * Queues a check that the system profile still suits the route planning setting and the
     * available vehicle types.
     *
     * @param availableVehicleTypes the vehicle types now available.
     */
    void checkValidityOfSystemProfile(EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes);
}
