package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Definition for a listener that will receive alternative route notifications.
 */
public interface OnAlternativeRouteListener {

    /**
     * Informs the listener that the alternative route was accepted by the user.
     */
    void onAccepted();

    /**
     * Informs the listener that the alternative route was rejected by the user.
     */
    void onRejected();
}
