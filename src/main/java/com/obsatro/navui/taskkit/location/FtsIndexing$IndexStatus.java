package com.obsatro.navui.taskkit.location;

/**
 * Represents the possible states of indexing for a map.
 *
 */
public enum FtsIndexing$IndexStatus {
    /**
     *  Nothing is indexed.
     */
    NOT_INDEXED,

    /**
     *  Everything is indexed.
     */
    COMPLETE,

    /**
     * There is indexing going on.
     */
    IN_PROGRESS,

    /**
     * Only some of the map is indexed.
     */
    PARTIALLY_INDEXED,

    /**
     * Nothing is indexed and the latest indexing attempt failed.
     */
    FAILED,

    /**
     * User has rejected indexing
     */
    REJECTED_BY_USER
}
