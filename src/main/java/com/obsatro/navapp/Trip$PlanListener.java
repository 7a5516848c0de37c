package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives the result of planning or cancelling a trip.
 */
public interface Trip$PlanListener extends Callback {
}
