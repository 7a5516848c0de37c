package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with Set Method callbacks.
 */

public interface SetListener extends BaseListener {
}
