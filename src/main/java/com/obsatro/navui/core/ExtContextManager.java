package com.obsatro.navui.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Utility class that allows for contexts of a specified type to be registered
 * and unregistered, grouped by class in order of registration.
 *
 * @param <T> the type of context to be managed by this manager.
 */
public abstract class ExtContextManager<T extends ExtContext, U> {
    /**
     * Classes keep the order in which they were first registered, and each list keeps add order.
     */
    private final LinkedHashMap<Class<? extends T>, List<T>> contexts =
            new LinkedHashMap<Class<? extends T>, List<T>>();

    /**
     * Returns the currently registered contexts.
     *
     * @return the currently registered contexts.
     */
    protected final HashMap<Class<? extends T>, List<T>> getContexts() {
        // Returns the live map itself. The declared HashMap type is satisfied because
        // LinkedHashMap extends it.
        return contexts;
    }

    /**
     * Adds a new context.
     *
     * @param clazz the the class of the context to be added.
     * @param context the context to be added.
     * @throws IllegalStateException if the context has already been added.
     */
    public void addExtContext(final Class<? extends T> clazz, final T context) {
        // Duplicates are detected by equals within one class. The same context may still be
        // registered under a different class.
        List<T> list = contexts.get(clazz);

        if (list == null) {
            list = new ArrayList<T>();
            contexts.put(clazz, list);
        } else if (list.contains(context)) {
            throw new IllegalStateException("Registering ExtContext multiple times!");
        }

        list.add(context);
    }

    /**
     * Removes a context.
     *
     * @param clazz the the class of the context to be removed.
     * @param context the previously added context to be removed.
     * @throws IllegalStateException if the context was not previously added.
     */
    public void removeExtContext(final Class<? extends T> clazz, final T context) {
        List<T> list = contexts.get(clazz);

        if (list == null) {
            throw new IllegalStateException("Attempting to remove unregistered context " + context.getClass().getSimpleName());
        }

        // Fail if this context was never added or already removed.
        if (!list.remove(context)) {
            throw new IllegalStateException("Attempting to remove unregistered context " + context.getClass().getSimpleName());
        }
    }

    public Collection<? extends T> getExtContextForClass(final Class<? extends T> clazz) {
        Collection<? extends T> extcontexts = contexts.get(clazz);

        if (extcontexts == null) {
            extcontexts = Collections.emptyList();
        } else {
            // An unmodifiable view over the live list, so later adds and removes show through it.
            extcontexts = Collections.unmodifiableCollection(extcontexts);
        }

        return extcontexts;
    }
}
