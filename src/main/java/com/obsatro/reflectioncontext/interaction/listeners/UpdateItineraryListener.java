package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with UpdateItinerary
 * callbacks.
 */

public interface UpdateItineraryListener extends BaseListener {
}
