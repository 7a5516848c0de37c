package com.obsatro.navui.sigtaskkit.internals;

import java.util.List;

/**
 * Request for info abount route objects that exist along the route before we get along there.
     * Interface defines the callback for when route object info becomes available.
     */
    public interface RouteInfo$RouteObjectInfoListener {
        /**
         * Info for all route objects along the route is available.
         * This list is only refreshed when the route is activated or when the route has changed.
         *
         * @param requestId The request id.
         * @param route The route objects along the route.
         */
        void onRouteObjectInfo(long requestId, List<RouteInfo$RouteObjectInfo> route);

        /**
         * Info about route objects not available.
         * @param requestId The request id.
         */
        void onRouteObjectInfoFailed(long requestId);
    }
