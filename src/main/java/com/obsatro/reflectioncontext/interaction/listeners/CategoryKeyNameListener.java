package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with POI category key name
 * callbacks.
 */

public interface CategoryKeyNameListener extends BaseListener {
}
