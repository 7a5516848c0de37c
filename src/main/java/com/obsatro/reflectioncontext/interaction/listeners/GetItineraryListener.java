package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with Itinerary callbacks.
 */

public interface GetItineraryListener extends BaseListener {
}
