package com.obsatro.navui.mobilesearchkit;

import java.util.EnumSet;

/**
 * A simple state machine for enum states.
 * The event handler can change the state from multiple threads.
 * @param <T> The enum type for a list of states.
 */
public final class RelaxedEnumStateMachine<T extends Enum<T>> {
    /**
     * Guards both state and listener. The listener is invoked while this lock is held, so other
     * threads wait until it returns. Intrinsic locks are reentrant, so the listener may query this
     * machine on the same thread.
     */
    private final Object lock = new Object();
    private RelaxedEnumStateMachineListener<T> listener = null;

    private T state;

    /**
     * The initial state must be non-null, because the advance methods call equals on it.
     */
    public RelaxedEnumStateMachine(T state) {
        this.state = state;
    }

    public final T getInternalState() {
        synchronized (lock) {
            return this.state;
        }
    }



    /**
     * Test in which state we are currently in.
     * @param t The state we want to test for.
     * @return Returns true when the request matches the current state.
     */
    public final boolean isInState(T t) {
        synchronized (lock) {
            return t.equals(this.state);
        }
    }

    public final boolean isInOneOfStates(EnumSet<T> set) {
        synchronized (lock) {
            return set.contains(this.state);
        }
    }

    /**
     * Returns true only when the state actually changed. Example: in state A, tryToAdvanceState(A,
     * A) returns false and does not notify the listener.
     */
    public final boolean tryToAdvanceState(T from, T to) {
        // Lock: Begin.
        synchronized (lock) {
            if (this.state.equals(to)) {
                // No advance needed. We are already in the right state.
                return false;
            }

            // Get and set the state.
            if (this.state.equals(from)) {
                this.state = to;
                if (listener != null) {
                    listener.onEnterState(from, this.state);
                }
                return true;
            }
            return false;
        }
        // Lock: End.
    }

    public final boolean tryToAdvanceState(EnumSet<T> set, T to) {
        // Lock: Begin.
        synchronized (lock) {
            if (this.state.equals(to)) {
                // No advance needed. We are already in the right state.
                return false;
            }

            // Get and set the state.
            if (set.contains(this.state)) {
                // Captured before the overwrite so the listener receives the real previous state.
                T previousState = this.state;
                this.state = to;
                if (listener != null) {
                    listener.onEnterState(previousState, this.state);
                }
                return true;
            }
            return false;
        }
        // Lock: End.
    }

    /**
     * Set the listener that will be called when the state is changed.
     * @param listener The callback method that gets the notification.
     */
    public final void setListener(RelaxedEnumStateMachineListener<T> listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }
}
