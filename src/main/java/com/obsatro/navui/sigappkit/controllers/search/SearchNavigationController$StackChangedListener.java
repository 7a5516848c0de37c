package com.obsatro.navui.sigappkit.controllers.search;

/**
 * Callback when the stack of controllers changes.
 */
interface SearchNavigationController$StackChangedListener {
    /**
     * The controller stack has changed. Either controllers have been added or removed or all controllers have
     * been removed.
     */
    void onStackChanged();
}
