package com.obsatro.navcloud.connector.domain.preferences.enums;

/**
 * IGNORE has ordinal 0. PREFER and AVOID are opposite directions.
 */
public enum NCRoutePlanningThrillingHillinessPreference {
    /**
     * Hilliness doesnt affect the route.
     */
    IGNORE,

    /**
     * Hilly roads are preferred.
     */
    PREFER,

    /**
     * Hilly roads are avoided.
     */
    AVOID
}
