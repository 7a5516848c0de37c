/*
 * Two callbacks with no arguments, for route progress being updated or completed, each returning a
 * Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface RouteProgressListener extends BaseListener {
    Subscription onRouteProgressUpdated();
    Subscription onRouteProgressCompleted();
}
