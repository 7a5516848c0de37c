package com.obsatro.navui.input;

/**
 * T is the action type; each call handles a single action.
 */
public interface ActionHandler<T> {
    /**
     * Handling actual Action
     *
     * @param action to be handled
     *
     */
    void handle(T action);
}
