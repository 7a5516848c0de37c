package com.obsatro.navui.sigtaskkit;

/**
 * A callback that is posted at the front of the queue of the adaptation thread.
 *
 * @param <T> The type of the listener.
 */
public abstract class ListenerSet$HighPriorityCallback<T> extends ListenerSet$Callback<T> {

    public ListenerSet$HighPriorityCallback(final ListenerSet<T> listenerSet, final T listener) {
        super(listenerSet, listener);
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
