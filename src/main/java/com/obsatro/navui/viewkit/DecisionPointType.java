package com.obsatro.navui.viewkit;

/**
 * The decision point type.
 */
public enum DecisionPointType {
    /**
     * The decision point is a faster alternative route.
     */
    ALTERNATIVE_FASTER,
    /**
     * The decision point is a slower alternative route and the primary route should be indicated.
     */
    ALTERNATIVE_SLOWER_PRIMARY,
    /**
     * The decision point is a slower alternative route and the secondary route should be indicated.
     */
    ALTERNATIVE_SLOWER_SECONDARY
}
