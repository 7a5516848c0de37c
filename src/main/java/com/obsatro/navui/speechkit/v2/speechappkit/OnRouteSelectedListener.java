package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Definition for a listener that will receive the route that was selected by the user.
 */
public interface OnRouteSelectedListener {

    /**
     * Informs the listener about a route that was selected by the user.
     * 
     * @param index
     *            selected route index
     */
    void onRouteSelected(int index);

    /**
     * Informs the listener that the route selection was cancelled.
     */
    void onCancelled();
}
