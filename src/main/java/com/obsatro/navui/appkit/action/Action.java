package com.obsatro.navui.appkit.action;

/**
 * An action the application can perform, created from an action URI (e.g. "action://DriveTo")
 * through {@code AppContext.newAction}. Parameters are added before the action is dispatched.
 */
public interface Action {

    /**
     * Adds a parameter that is used by the next dispatch of this action.
     *
     * @param parameter the parameter to add.
     */
    void addParameter(Object parameter);

    /**
     * Performs this action with the parameters added so far.
     *
     * @return true if the action was performed, false otherwise.
     */
    boolean dispatchAction();
}
