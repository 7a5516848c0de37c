package com.obsatro.navui.core;

/**
 * Marker for callbacks that can be attached to a key of a {@link Model}.
 *
 */
public interface Model$ModelCallback {
    // INTENTIONAL EMPTY.
}
