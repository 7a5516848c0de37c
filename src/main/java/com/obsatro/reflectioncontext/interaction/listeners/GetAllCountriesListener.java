package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with GetAllCountriesListener
 * callbacks.
 */

public interface GetAllCountriesListener extends BaseListener {
}
