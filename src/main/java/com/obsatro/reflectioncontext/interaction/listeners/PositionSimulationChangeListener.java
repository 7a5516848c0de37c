/*
 * Two callbacks with no arguments that mark the start and the stop of position simulation, each
 * returning a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface PositionSimulationChangeListener extends BaseListener {
    Subscription onPositionSimulationStart();

    Subscription onPositionSimulationStop();
}
