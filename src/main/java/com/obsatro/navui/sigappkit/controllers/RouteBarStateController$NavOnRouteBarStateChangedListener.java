package com.obsatro.navui.sigappkit.controllers;

/**
 * Specifies an object as to be notified when the state of the controller can be changed to the desired
 * controller state.
 */
public interface RouteBarStateController$NavOnRouteBarStateChangedListener {

    /**
     * Executed when the state of the controller is being requested.
     *
     * @param controller The controller whose view should be presented
     */
    public void onRouteBarStateChangedRequest(RouteBarStateController controller);

    /**
     * Executed when the state of this controller is being cancelled. This means that the client can
     * reuse/update the existing view or request the next controller.
     *
     * @param controller The controller that has finished.
     */
    public void onRouteBarStateChangedFinished(RouteBarStateController controller);
}
