package com.obsatro.navui.viewkit;

/**
 * Type of the image displayed in the bar.
 */
public enum NavRouteProgressView$IconType
{
    /**
     * NONE is an explicit constant, so the no-icon case needs no null value.
     */
    NONE, NAVCLOUD_ROUTE
}
