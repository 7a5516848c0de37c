package com.obsatro.navui.taskkit;

/**
 * The state of the maps of a task context, and the reason of its last change.
 */
public enum TaskContext$MapState {
    /** No map is available. */
    NO_MAP,
    /** The user asked for no map. */
    REQUESTED_NO_MAP,
    /** The active map was switched automatically. */
    AUTO_MAP_SWITCH,
    /** The map share is being updated. */
    MAP_SHARE_UPDATE,
    /** The level of the map share changed. */
    MAP_SHARE_LEVEL_CHANGE,
    /** The maps were updated. */
    MAPS_UPDATED
}
