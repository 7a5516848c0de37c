package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with Recent destinations
 * callbacks.
 */

public interface RecentDestinationsListener extends BaseListener {
}
