package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * Listener interface.
 */
public interface SigRoute$GuidanceOverviewCompleteListener {
    /**
     * Called when the guidance overview of the route is complete.
     *
     * @param route
     *            - The completed route.
     * @return true to remove the listener from the route. 
     */
    public abstract boolean onGuidanceOverviewComplete(SigRoute route);
}
