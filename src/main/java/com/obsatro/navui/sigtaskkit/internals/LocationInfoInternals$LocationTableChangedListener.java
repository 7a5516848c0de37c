/*
 * Listener told, by int table id, when a table changes or when listening to it fails.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface LocationInfoInternals$LocationTableChangedListener {
    void onListenToTableFailed(int tableId);
    void onLocationTableChanged(int tableId);
}
