package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileDetailsListener;

/**
 * Reflection request callback authority for getting profile details.
 */
final class VehicleProfileHandler$VehicleProfileDetailsReference {

    /**
     * Construct a details reference.
     * 
     * @param handler
     *            owning handler.
     * @param detailsId
     *            identifies the associated profile.
     * @param l
     *            listener provided by client.
     */
    public VehicleProfileHandler$VehicleProfileDetailsReference(VehicleProfileHandler handler, long detailsId,
            VehicleProfileInternals$VehicleProfileDetailsListener l) {

        this.handler = handler;
        listener = l;
        profileId = detailsId;
    }

    /**
     * Receives the built profile with status 0, or null with a nonzero status when no data came
     * back.
     */
    public final VehicleProfileInternals$VehicleProfileDetailsListener getListener() {
        return listener;
    }

    /**
     * The id the details were requested for. ProfileData gives it to the built profile instead of
     * the id in the reply.
     */
    public final long getProfileId() {
        return profileId;
    }

    final VehicleProfileHandler handler;
    private final VehicleProfileInternals$VehicleProfileDetailsListener listener;
    private final long profileId;
}
