package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives a list of routeables.
 */
public interface Routeable$ListListener extends Callback {
}
