package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Definition for a listener that will receive the route that was selected by the user.
 */
public interface OnAvoidRoadBlockListener {

    /**
     * Informs the listener about the route that was selected by the user.
     * 
     * @param index
     *            selected route index
     */
    void onRouteSelected(int index);

    /**
     * Informs the listener that no route was selected by the user.
     */
    void onCancelled();
}
