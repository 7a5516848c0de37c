/*
 * Lists why a tracked route ended, which selects the reported driving event.
 */
package com.obsatro.navui.mobileanalyticskit.trackers;

enum RouteStopReason {
    REACHED_DESTINATION,
    CLEAR_ROUTE,
    ROUTE_REPLACED,
    CLOSE_APP
}
