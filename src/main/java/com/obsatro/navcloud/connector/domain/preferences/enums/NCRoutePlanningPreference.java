/*
 * Four planning goals, FASTEST, SHORTEST, MOST_ECONOMIC and THRILLING, as plain constants without
 * fields.
 */
package com.obsatro.navcloud.connector.domain.preferences.enums;

public enum NCRoutePlanningPreference {
    FASTEST,

    SHORTEST,

    MOST_ECONOMIC,

    THRILLING
}
