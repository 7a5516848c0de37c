package com.obsatro.navui.viewkit;

/** The state of the divider */
public enum NavEtaPanelView$DividerState {
    /** Traffic on route calculating / not available */
    NO_TRAFFIC,

    /** Traffic on route available */
    WITH_TRAFFIC,

    /** Route calculating */
    CALCULATING_ROUTE,

    /** An alternative is faster or the same speed. Used for the press state only */
    TIME_DIFF_ALTERNATIVE_FASTER,

    /** The primary route is faster. Used for the press state only */
    TIME_DIFF_ALTERNATIVE_SLOWER_PRIMARY,

    /** An alternative is faster. The secondary route is faster. Used for the press state only */
    TIME_DIFF_ALTERNATIVE_SLOWER_SECONDARY,
}
