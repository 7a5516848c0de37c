package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$ETAInformationCallback;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;

import java.util.List;

/**
 * Base class for listening to ETA info for tracking time.
 */
abstract class GuidanceManagerImpl$RouteProgressManager$ETAListener
        implements RouteInfo$ETAInformationCallback {

    /**
     * The progress manager that owns this listener.
     */
    final GuidanceManagerImpl$RouteProgressManager manager;

    /** Indicator that the ETA listener is active.*/
    private boolean active;

    /**
     * The current ETA information.
     */
    GuidanceManagerImpl$SigETA destinationETA;

    /**
     * The route for which this listener tracks the ETA.
     */
    private final SigRoute route;

    /**
     * Constructor for the ETA listener base class.
     * @param progressManager The progress manager that owns this listener.
     * @param aRoute The route to track the ETA for.
     */
    public GuidanceManagerImpl$RouteProgressManager$ETAListener(
            final GuidanceManagerImpl$RouteProgressManager progressManager, final SigRoute aRoute) {
        // Starts inactive with no ETA, so the first refresh pass requests ETA data.
        manager = progressManager;
        active = false;
        destinationETA = null;
        route = aRoute;
    }

    @Override
    public void onETAInformation(final List<Long> etaInformation) {
        // Every delivery clears active, so the next time tick or alternative refresh issues a new
        // request.
        active = false;
        updateETA(etaInformation);
    }

    @Override
    public void onETAInformationFailed(final int errorCode) {
        active = false;
    }

    /**
     * Query for the route that is associated with this query.
     * @return The route for which this listener tracks ETA. Can be null.
     */
    public final SigRoute getRoute() {
        return route;
    }

    /**
     * Sets the destination ETA for this route.
     * @param etaToSet The new ETA, can be null in order to invalidate the ETA.
     */
    public final void setETA(final GuidanceManagerImpl$SigETA etaToSet) {
        destinationETA = etaToSet;
    }

    /**
     * Gets the current destination ETA for this route.
     * @return The destination ETA, can be null.
     */
    public final GuidanceManagerImpl$SigETA getDestinationETA() {
        return destinationETA;
    }

    /**
     * Sets the indicator that the listener is active and subscribed for time information.
     */
    public final void setActive() {
        // Set just before a request is made, so a pending request is not repeated.
        active = true;
    }

    /**
     * Checks if the ETA listener is currently subscribed for time updates.
     * @return True if the listener is subscribed, false if not.
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * Callback for updating the ETA.
     * @param etaInformation The updated ETA information.
     */
    protected abstract void updateETA(final List<Long> etaInformation);
}
