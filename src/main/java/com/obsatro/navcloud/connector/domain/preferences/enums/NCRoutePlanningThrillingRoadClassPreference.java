/*
 * Three road-class levels, declared MAJOR, MEDIUM then MINOR, without fields.
 */
package com.obsatro.navcloud.connector.domain.preferences.enums;

public enum NCRoutePlanningThrillingRoadClassPreference {
    MAJOR,

    MEDIUM,

    MINOR
}
