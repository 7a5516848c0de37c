package com.obsatro.navui.sigtaskkit.internals;

/**
 * Type of status search can have
 */
public enum LocationSearchInternals$SearchStatus {
    /**
     * Only three states; there is no separate failed or cancelled state.
     */
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED;
}
