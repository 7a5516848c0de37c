package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with City and Street callbacks.
 */

public interface CityAndStreetListener extends BaseListener {
}
