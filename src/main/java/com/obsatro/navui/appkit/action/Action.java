package com.obsatro.navui.appkit.action;

import android.net.Uri;

/**
 * An action the application can perform, created from an action URI (e.g. "action://DriveTo")
 * through {@code AppContext.newAction}. Parameters are added before the action is dispatched.
 */
public interface Action {

    /**
     * The URI of the action that opens the main menu.
     */
    Uri SHOW_MAIN_MENU = Uri.parse("action://LaunchScreen/MainMenuScreen");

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

    /**
     * Adds the parameter, unless it is null, and dispatches this action.
     *
     * @param parameter the parameter to add, or null for none
     * @return true if the action was performed, false otherwise.
     */
    default boolean execute(final Object parameter) {
        if (parameter != null) {
            addParameter(parameter);
        }
        return dispatchAction();
    }
}
