/*
 * Immutable record of one user action after a search: its time, its kind and the index of the
 * result it concerns, all set once in the constructor.
 */
package com.obsatro.reflection2.iSearchLogging;

public final class iSearchLogging$TiSearchLoggingAction {

    public final long timestamp;
    public final short actionType;
    public final short searchResultIndex;

    public iSearchLogging$TiSearchLoggingAction (
            long timestamp,
            short actionType,
            short searchResultIndex)
    {
        this.timestamp = timestamp;
        this.actionType = actionType;
        this.searchResultIndex = searchResultIndex;
    }
}
