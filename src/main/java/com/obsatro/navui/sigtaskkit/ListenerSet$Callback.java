package com.obsatro.navui.sigtaskkit;

/**
 * A notification of one listener of a set, to be posted to the adaptation thread. When it runs it
 * calls doRun only if the listener is still in the set, so a listener removed in between is not
 * called any more.
 *
 * @param <T> The type of the listener.
 */
public abstract class ListenerSet$Callback<T> implements Runnable {

    private final ListenerSet<? extends T> listenerSet;

    protected final T listener;

    public ListenerSet$Callback(final ListenerSet<? extends T> listenerSet, final T listener) {
        this.listenerSet = listenerSet;
        this.listener = listener;
    }

    /**
     * @return The listener this callback notifies; it is also the token the callback is posted
     *         under.
     */
    public final T getListener() {
        return listener;
    }

    /**
     * @return 0 for a callback posted at the back of the queue, any other value for one posted at
     *         the front.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * @return True when the listener is still in the set.
     */
    protected final boolean isListenerRegistered() {
        return listenerSet == null || listenerSet.containsListener(listener);
    }

    @Override
    public void run() {
        if (isListenerRegistered()) {
            doRun();
        }
    }

    /**
     * Notifies the listener.
     */
    public abstract void doRun();
}
