package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for listeners that deal with State list callbacks.
 */

public interface GetStatesListener extends BaseListener {
}
