package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for position simulation status callbacks.
 */

public interface PositionSimulationStatusListener extends BaseListener {
}
