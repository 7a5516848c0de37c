package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with POI callbacks.
 */
public interface PoiListener extends BaseListener {
}
