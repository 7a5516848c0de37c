/*
 * Collects profile ids from one or more ProfileList responses and then fetches their details
 * strictly one at a time, with each details response triggering the next request. Profiles are
 * marked active by comparing against the handler's activeProfileId and are gathered in arrival
 * order. The listener is called once: with all profiles when the queue empties, or with those
 * gathered so far when a fetch fails.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileDetailsListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfilesListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;

import java.util.ArrayList;
import java.util.List;

final class VehicleProfileHandler$VehicleProfilesReference implements VehicleProfileInternals$VehicleProfileDetailsListener {

    final VehicleProfileHandler handler;
    private final List<Long> profileIds = new ArrayList<Long>();
    private final List<SigVehicleProfile> profiles = new ArrayList<SigVehicleProfile>();
    private final VehicleProfileInternals$VehicleProfilesListener listener;
    private int resultCode;

    /**
     * Construct a profiles reference.
     * 
     * @param handler
     *            used for fetching profile details.
     * @param listener1
     *            to inform upon completion.
     */
    public VehicleProfileHandler$VehicleProfilesReference(VehicleProfileHandler handler,
            VehicleProfileInternals$VehicleProfilesListener listener1) {

        this.handler = handler;
        resultCode = 0;
        listener = listener1;
    }

    /**
     * fetches details of the next collected profile id; reports all profiles once none are left.
     */
    public final void fetchDetails() {
        // An empty queue reports at once with the last status. A listing with no ids therefore
        // yields an empty list and status 0.
        if (profileIds.isEmpty()) {
            listener.onVehicleProfiles(profiles, resultCode);
        } else {
            // Ids are taken from the front, so details are requested in listing order.
            long profileId = profileIds.remove(0);
            handler.fetchDetailsByProfileId(profileId, this);
        }
    }

    public final VehicleProfileInternals$VehicleProfilesListener getListener() {
        return listener;
    }

    public final void addProfileId(long id) {
        profileIds.add(id);
    }

    @Override
    public final void onVehicleProfileDetails(SigVehicleProfile profile, int status) {
        resultCode = status;
        if (status == 0) {
            profile.setActive(profile.getId() == handler.activeProfileId);
            profiles.add(profile);
            fetchDetails();
        } else {
            // A failed fetch stops the chain, and the ids still queued are never requested.
            listener.onVehicleProfiles(profiles, resultCode);
        }
    }

}
