/*
 * A RouteHandleListener that ignores every callback: a found route with its value, no route, and a
 * failure message.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;

class Task_SetRouteActive$1 implements RouteHandleListener {
    @Override
    public void onRoute(long totalDistance) {
    }

    @Override
    public void onNoRoute() {
    }

    @Override
    public void onFail(String message) {
    }
}
