package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Definition for a listener that will receive destination prediction notifications.
 */
public interface OnDestinationPredictionListener {

    /**
     * Informs the listener that a prediction was accepted by the user.
     */
    void onAccepted();

    /**
     * Informs the listener that a prediction was rejected by the user.
     */
    void onRejected();
}
