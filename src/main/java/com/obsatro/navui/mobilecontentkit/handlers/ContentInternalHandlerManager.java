package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Keeps track of the {@link ContentInternalHandler} registered for each
 * {@link Content.Type} and of how they are registered or removed.
 */
public class ContentInternalHandlerManager {

    /** The handlers. */
    private final HashMap<Content.Type, ContentInternalHandler> handlers = Maps
            .newHashMapWithExpectedSize(Content.Type.getAllTypes().size());

    /**
     * Register an internal handler for the given categories.<br/>
     * Invocations after first (for same or overlapping categories) will
     * unconditionally override current handler setup for the given categories.
     *
     * @param categories
     *            set of {@link Content.Type} handled by the {@link ContentInternalHandler}
     * @param handler
     *            the handler {@link ContentInternalHandler} itself
     */
    public void registerContentInternalHandler(final EnumSet<Content.Type> categories,
            final ContentInternalHandler handler) {
        // Null or empty sets are rejected before any change, so a call either maps every category
        // or throws with the map untouched.
        Preconditions.checkNotNull(categories, "categories param can not be null");
        Preconditions.checkNotNull(handler, "handler param can not be null");
        Preconditions.checkArgument(!categories.isEmpty(), "categories can not be empty");
        if (Log.debugEnabled) {
            new StringBuilder("Client requesting registerContentInternalHandler for types: ").append(categories);
        }
        // Each category is overwritten on its own. Registering A for {MAP, VOICE} and then B for
        // {VOICE} leaves MAP with A and VOICE with B.
        for (final Content.Type category : categories) {
            handlers.put(category, handler);
        }
    }

    /**
     * Unregister the handlers for the given categories. Any handler currently
     * set for one of the categories is removed.
     *
     * @param categories
     *            set of {@link Content.Type} handled by the referenced
     *            {@link ContentInternalHandler}
     */
    public void unregisterContentInternalHandler(final EnumSet<Content.Type> categories) {
        Preconditions.checkNotNull(categories, "categories param can not be null");
        Preconditions.checkArgument(!categories.isEmpty(), "categories can not be empty");
        if (Log.debugEnabled) {
            new StringBuilder("Client requesting unregisterContentInternalHandler for types: ").append(categories);
        }
        // Removing a category that has no handler does nothing, and the removed handler is not
        // shut down here.
        for (final Content.Type category : categories) {
            handlers.remove(category);
        }
    }

    /**
     * Retrieve the {@link ContentInternalHandler} for a single specific
     * {@link Content.Type}.
     *
     * @param category
     *            category to retrieve the {@link ContentInternalHandler} for
     * @return the {@link Optional} of the {@link ContentInternalHandler}
     */
    public Optional<ContentInternalHandler> getContentInternalHandler(final Content.Type category) {
        if (Log.debugEnabled) {
            new StringBuilder("Client requesting getContentInternalHandler for type: ").append(category);
        }
        // Absent when no handler is registered for the category.
        return Optional.fromNullable(handlers.get(category));
    }

    /**
     * Shut down all handlers.
     */
    public void shutdown() {
        // A handler registered for several categories appears once per category in values(), so
        // its shutdown is called that many times.
        for (final ContentInternalHandler handler : handlers.values()) {
            handler.shutdown();
        }
        // Cleared after the shutdowns so later lookups return absent.
        handlers.clear();
    }

}
