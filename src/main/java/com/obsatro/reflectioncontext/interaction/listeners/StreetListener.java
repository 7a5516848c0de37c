package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with Streets callbacks.
 */

public interface StreetListener extends BaseListener {
}
