package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

import java.util.List;

/**
 * Receives a list of routeables.
 */
public interface Routeable$ListListener extends Callback {

    /**
     * @param routeables the routeables found, empty when there are none.
     */
    void onRouteableList(List<Routeable> routeables);
}
