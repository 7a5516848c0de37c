package com.obsatro.navui.taskkit.route;

/**
 * Supported formats for exchanging a location set.
 * 
 */
public enum LocationSetExchangeTask$RouteFormat {
    /** GPS Exchange Format */
    FORMAT_GPX,
}
