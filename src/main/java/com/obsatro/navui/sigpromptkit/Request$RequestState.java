/*
 * Lifecycle states a Request moves through while seeking and holding audio focus.
 */
package com.obsatro.navui.sigpromptkit;

public enum Request$RequestState {
    CREATED,
    REQUESTING_FOCUS,
    FOCUS_GAINED,
    FOCUS_DENIED,
    EXPIRING,
    EXPIRED,
    CANCELLED
}
