package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker Interface to identify Listener used for position simulation speed callbacks.
 */

public interface PositionSimulationSpeedListener extends BaseListener {
}
