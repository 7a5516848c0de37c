package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with GetItineraryList
 * callbacks.
 */

public interface GetItineraryListListener extends BaseListener {
}
