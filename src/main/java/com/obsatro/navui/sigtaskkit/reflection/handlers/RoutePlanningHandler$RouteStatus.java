package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.taskkit.route.Route;

/**
 * Lightweight structure to hold some of the route status.
 */
class RoutePlanningHandler$RouteStatus {

    /**
     * @param handle2 the route handle
     * @param type2 the route type
     */
    RoutePlanningHandler$RouteStatus(final long handle2, final Route.RouteType type2) {
        handle = handle2;
        type = type2;
    }

    /**
     * @return returns the routeHandle
     */
    public long getHandle() {
        return handle;
    }

    /**
     * @return returns the type identifier
     */
    public Route.RouteType getType() {
        return type;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        // Equality compares the handle only; the route type is ignored.
        if ((obj != null) && (obj instanceof RoutePlanningHandler$RouteStatus)) {
            final RoutePlanningHandler$RouteStatus routeStatus = (RoutePlanningHandler$RouteStatus) obj;

            result = (handle == routeStatus.handle);
        }

        return result;
    }

    @Override
    public int hashCode() {
        return (int) (handle * 1357);
    }

    private final long      handle;
    private final Route.RouteType type;
}
