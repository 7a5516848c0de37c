package com.obsatro.navcloud.connector.domain.preferences.enums;

/**
 * NOT_USED precedes USED, so its ordinal is 0.
 */
public enum NCRoutePlanningIqRoutes {
    /**
     * Will not use the iQ Routes engine.
     */
    NOT_USED,

    /**
     * Will use the iQ Routes engine.
     */
    USED
}
