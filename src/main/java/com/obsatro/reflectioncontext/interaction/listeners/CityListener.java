package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with City callbacks.
 */

public interface CityListener extends BaseListener {
}
