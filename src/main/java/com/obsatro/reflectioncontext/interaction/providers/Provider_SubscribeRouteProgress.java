/*
 * Provider for route-progress subscriptions; its unregister removes the route callback object from
 * the listener registry, so no further progress or completion events reach the listener.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.listeners.RouteProgressListener;

public class Provider_SubscribeRouteProgress extends BaseProvider<RouteProgressListener> {

    private Provider_SubscribeRouteProgress$RouteMale routeMale;

    protected Provider_SubscribeRouteProgress() {
        super(null, null);
    }

    @Override
    protected void unregister() {

        reflectionListenerRegistry.unsubscribe(routeMale);

    }
}
