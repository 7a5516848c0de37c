/*
 * Receives the list of predicted destinations that a predictDestination call on the destination
 * prediction internal produces.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigPredictedDestination;

import java.util.List;

/**
 * Internal of the Destination Prediction listener.
 */
public interface DestinationPredictionInternals$DestinationPredictionListener {
    void onDestinationsPredicted(List<SigPredictedDestination> destinations);
}
