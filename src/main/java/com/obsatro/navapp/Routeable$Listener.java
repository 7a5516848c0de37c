package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives a routeable.
 */
public interface Routeable$Listener extends Callback {

    /**
     * @param routeable the routeable asked for, or null when there is none.
     */
    void onRouteable(Routeable routeable);
}
