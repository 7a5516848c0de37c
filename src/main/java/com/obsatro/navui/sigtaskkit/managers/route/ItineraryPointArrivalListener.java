package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;

/**
 * Interface for a listener to detect when the user has arrived to a specific via point
 */
public interface ItineraryPointArrivalListener {
    /**
     * Tells when points have arrived.
     *
     * @param arrivedPoints The list of points that have been arrived and their index i the list of vias.
     */
    void onItineraryPointsArrived(List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> arrivedPoints);

    /**
     * Tells when points have arrived.
     *
     * @param arrivalPoint arrived point
     */
    void onItineraryArrival(SigLocation2 arrivalPoint);
}
