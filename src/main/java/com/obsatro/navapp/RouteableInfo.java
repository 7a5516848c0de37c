package com.obsatro.navapp;

/**
 * A routeable with attributes about it, such as its ETA.
 */
public interface RouteableInfo extends Info {

    Routeable getRouteable();
}
