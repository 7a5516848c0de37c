package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with CreateItinerary
 * callbacks.
 */

public interface CreateItineraryListener extends BaseListener {
}
