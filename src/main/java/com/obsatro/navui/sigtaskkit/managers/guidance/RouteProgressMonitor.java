package com.obsatro.navui.sigtaskkit.managers.guidance;

/**
 * Interface to monitor the progress of the current route.
 */
public interface RouteProgressMonitor
{

    /**
     * Starts the route progress monitor.
     */
    void start();

    void setActive();

    /**
     * Callback when route progress was updated.
     * 
     * @param routeProgress
     *            the current route progress.
     */
    void onRouteProgress(int routeProgress);

    /**
     * Clears the route progress monitor.
     */
    void clear();

}
