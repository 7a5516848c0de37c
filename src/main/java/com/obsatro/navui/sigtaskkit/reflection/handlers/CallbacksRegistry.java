/*
 * Keeps, per request id, a callback and an associated request value in two maps, so that a later
 * reply can find the callback for its request. putRequestCallback stores both under one id;
 * removeRequestCallback hands out the callback and drops both entries, peekRequestCallback and
 * hasRequestCallback only read, and removeCallbacksByValue drops every id whose request value
 * equals a given object. Every method other than the constructor is synchronized on the registry,
 * so the two maps are always changed together under one lock.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registry for callbacks.
 */
public class CallbacksRegistry {

    /**
     * Request value per id; besides being dropped on removal, it is only read by
     * removeCallbacksByValue to find which ids to discard.
     */
    private final Map<Long, Object> requestValues;

    private final Map<Long, Object> callbacks;

    public CallbacksRegistry() {
        this.requestValues = new HashMap<Long, Object>();
        this.callbacks = new HashMap<Long, Object>();
    }

    /**
     * A second put with the same id replaces both the earlier callback and the earlier request
     * value.
     */
    public synchronized void putRequestCallback(final long requestId, final Object callback,
            final Object request) {
        this.requestValues.put(requestId, request);
        this.callbacks.put(requestId, callback);
    }

    /**
     * Returns null, and leaves the callback stored, when nothing is stored under the id or it is
     * not an instance of clazz; the request value is dropped in either case. Example: with a
     * listener of class L under id 7, removeRequestCallback(7, L.class) returns it and a second
     * identical call returns null.
     */
    public synchronized <T> T removeRequestCallback(final long requestId, final Class<T> clazz) {
        this.requestValues.remove(requestId);
        T result = null;
        Object objectCallback = this.callbacks.get(requestId);
        if (clazz.isInstance(objectCallback)) {
            if (Log.debugEnabled) {
                new StringBuilder("Removing callback type: ").append(clazz.getName()).append(" [KEY: ")
                        .append(requestId).append("]");
            }
            this.callbacks.remove(requestId);
            result = clazz.cast(objectCallback);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("Could not find callback type: ").append(clazz.getName())
                        .append(" in callback registry. [KEY: ").append(requestId).append("]");
            }
        }
        return result;
    }

    /**
     * Same type check as removeRequestCallback, but neither map is changed, so the callback can be
     * read again.
     */
    final synchronized <T> T peekRequestCallback(final long requestId, final Class<T> clazz) {
        T result = null;
        Object objectCallback = this.callbacks.get(requestId);
        if (clazz.isInstance(objectCallback)) {
            result = clazz.cast(objectCallback);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("peek: could not find callback type: ").append(clazz.getName())
                        .append(" in callback registry. [KEY: ").append(requestId).append("]");
            }
        }
        return result;
    }

    final synchronized <T> boolean hasRequestCallback(final long requestId, final Class<T> clazz) {
        Object objectCallback = this.callbacks.get(requestId);
        return clazz.isInstance(objectCallback);
    }

    /**
     * The containsValue check skips the loop when nothing matches; removal goes through the
     * iterator so the map is not modified behind the loop, and each matching id is also removed
     * from callbacks.
     */
    final synchronized void removeCallbacksByValue(final Object value) {
        if (this.requestValues.containsValue(value)) {
            Iterator<Map.Entry<Long, Object>> it = this.requestValues.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Object> e = it.next();
                if (e.getValue().equals(value)) {
                    Long l = e.getKey();
                    it.remove();
                    this.callbacks.remove(l);
                }
            }
        }
    }
}
