/*
 * Callback receiving each state change as the previous and new state.
 */
package com.obsatro.navui.mobilesearchkit;

public interface RelaxedEnumStateMachineListener<T extends Enum<T>> {
    void onEnterState(T previousState, T state);
}
