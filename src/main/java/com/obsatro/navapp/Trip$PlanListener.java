package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives the result of planning or cancelling a trip.
 */
public interface Trip$PlanListener extends Callback {

    /**
     * @param trip the trip that was planned or cancelled.
     */
    void onTripPlanResult(Trip trip, Trip$PlanResult result);
}
