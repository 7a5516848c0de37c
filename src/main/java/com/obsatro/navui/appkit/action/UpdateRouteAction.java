package com.obsatro.navui.appkit.action;

/**
 * Updates a stored route with the current plan.
 */
public interface UpdateRouteAction extends ObservableAction {
    boolean saveSuccess();
}
