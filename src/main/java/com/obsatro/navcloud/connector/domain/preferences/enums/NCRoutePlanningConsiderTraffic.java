/*
 * Two-state traffic setting, ALWAYS or NEVER, with no further fields.
 */
package com.obsatro.navcloud.connector.domain.preferences.enums;

public enum NCRoutePlanningConsiderTraffic {
    ALWAYS,

    NEVER
}
