package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives a routeable.
 */
public interface Routeable$Listener extends Callback {
}
