package com.obsatro.navui.appkit.action;

/**
 * An {@link Action} that tells its listeners when it has completed.
 */
public interface ObservableAction extends Action {

    /**
     * Adds a listener that is held through a weak reference, so that the action does not keep
     * it alive.
     *
     * @param listener the listener to notify when the action has completed.
     */
    void addListenerAsWeakReference(ObservableAction$ActionCompleteListener listener);
}
