/*
 * Deferred step stored as pendingInputAction and run once the soft keyboard closes.
 */
package com.obsatro.navui.sigappkit.controllers.search;

public interface BaseSearchController$InputMethodActiveAction {
    void execute();
}
