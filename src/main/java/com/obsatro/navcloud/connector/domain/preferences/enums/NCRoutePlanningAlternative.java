/*
 * Four route-alternative kinds, plain constants whose ordinals follow declaration order.
 */
package com.obsatro.navcloud.connector.domain.preferences.enums;

public enum NCRoutePlanningAlternative {
    ORIGINAL,

    ALTERNATIVE,

    ROADBLOCK,

    AVOID_ROAD_PART
}
