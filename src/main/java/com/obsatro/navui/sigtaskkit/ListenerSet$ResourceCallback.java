package com.obsatro.navui.sigtaskkit;

/**
 * A callback that holds resources for its listener. When the listener is no longer in the set at
 * the time it runs, doCancel is called instead of doRun, so the resources are released all the
 * same.
 *
 * @param <T> The type of the listener.
 */
public abstract class ListenerSet$ResourceCallback<T> extends ListenerSet$Callback<T> {

    public ListenerSet$ResourceCallback(final ListenerSet<T> listenerSet, final T listener) {
        super(listenerSet, listener);
    }

    @Override
    public void run() {
        if (isListenerRegistered()) {
            doRun();
        } else {
            doCancel();
        }
    }

    /**
     * Releases the resources of a notification that is not delivered.
     */
    public abstract void doCancel();
}
