package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with POI location
 * callbacks.
 */
public interface PoiLocationInfoListener extends BaseListener {
}
