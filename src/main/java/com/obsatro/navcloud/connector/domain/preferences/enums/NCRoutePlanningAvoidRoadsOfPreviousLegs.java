/*
 * Two-state switch, DISABLED or ENABLED, declared without fields or methods.
 */
package com.obsatro.navcloud.connector.domain.preferences.enums;

public enum NCRoutePlanningAvoidRoadsOfPreviousLegs {
    DISABLED,

    ENABLED
}
