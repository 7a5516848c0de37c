package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * Hears which route is active, and when no route is active any more.
 */
public interface ActiveRouteHandleListener extends BaseListener {

    Subscription onActiveRoute(long routeHandle);

    Subscription onNoActiveRoute();
}
