package com.obsatro.navui.sigtaskkit;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A thread safe set of listeners. It iterates over a snapshot, so a listener may be added or
 * removed while the set is being iterated, for example from inside a callback.
 *
 * @param <T> The type of the listeners.
 */
public class ListenerSet<T> implements Iterable<T> {

    private final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<T>();

    /**
     * @return True when the listener was not yet in the set.
     */
    public boolean addListener(final T listener) {
        return listeners.add(listener);
    }

    /**
     * @return True when the listener was in the set.
     */
    public boolean removeListener(final T listener) {
        return listeners.remove(listener);
    }

    public boolean containsListener(final Object listener) {
        return listeners.contains(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public int size() {
        return listeners.size();
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }

    @Override
    public String toString() {
        return "ListenerSet" + listeners;
    }
}
