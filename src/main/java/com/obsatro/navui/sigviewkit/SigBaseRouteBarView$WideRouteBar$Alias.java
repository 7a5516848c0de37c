package com.obsatro.navui.sigviewkit;

/**
 * Read as a Boolean when it changes. A null value leaves the mode unchanged.
 */
public enum SigBaseRouteBarView$WideRouteBar$Alias {
    /**
     * Boolean. Controls whether the route bar is in wide mode.
     */
    WIDE_ROUTE_BAR

}
