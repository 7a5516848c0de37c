package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with itinerary name callbacks.
 */

public interface GetItineraryLocationNameListener extends BaseListener {
}
