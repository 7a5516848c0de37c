package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with House number callbacks.
 */

public interface HouseNumberListener extends BaseListener {
}
