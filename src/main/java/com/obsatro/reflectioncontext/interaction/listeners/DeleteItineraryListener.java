package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with DeleteItinerary
 * callbacks.
 */

public interface DeleteItineraryListener extends BaseListener {
}
