/*
 * Pairs an ETA info listener with the trip it was registered for.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Trip;

class TripPlanner$EtaListener
{
    Trip trip;

    Trip.InfoListener listener;
}
