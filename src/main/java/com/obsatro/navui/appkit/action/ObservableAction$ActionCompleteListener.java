package com.obsatro.navui.appkit.action;

/**
 * Listener for the completion of an {@link ObservableAction}.
 */
public interface ObservableAction$ActionCompleteListener {

    /**
     * Called when the action has completed.
     *
     * @param action the completed action.
     */
    void onActionComplete(Action action);
}
