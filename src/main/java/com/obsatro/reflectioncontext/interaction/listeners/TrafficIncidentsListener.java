/*
 * Two callbacks with no arguments, one for added and one for removed traffic incidents, each
 * returning a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface TrafficIncidentsListener extends BaseListener {
    Subscription onTrafficIncidentsAdded();

    Subscription onTrafficIncidentsRemoved();
}
