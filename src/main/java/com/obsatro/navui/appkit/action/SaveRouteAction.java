package com.obsatro.navui.appkit.action;

/**
 * Stores the current route under a name.
 */
public interface SaveRouteAction extends ObservableAction {
    /**
     * True once the route was stored; false before the action ran or when it could not store.
     */
    boolean saveSuccess();
}
