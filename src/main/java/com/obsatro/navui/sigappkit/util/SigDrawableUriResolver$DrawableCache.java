/*
 * Keeps resolved drawables in a LinkedHashMap keyed by drawable tag and tracks their total pixel
 * count. put and remove adjust the running total, and removeEldestEntry, which LinkedHashMap calls
 * after an insertion, evicts the eldest entry once the total passes the budget.
 */
package com.obsatro.navui.sigappkit.util;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU cache to keep track of resolved icons.
 */
final class SigDrawableUriResolver$DrawableCache extends LinkedHashMap<SigDrawableUriResolver$DrawableTag, Drawable> {

    private final int maxSize;

    private int currentSize;

    SigDrawableUriResolver$DrawableCache(int maxSize) {
        // Only a quarter of the given limit becomes the pixel budget, e.g. 400000 gives 100000
        // pixels.
        this.maxSize = maxSize / 4;
    }

    // Entry sizes are counted in pixels.
    private static int sizeOf(final Drawable drawable) {
        return drawable == null ? 0 : drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth();
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<SigDrawableUriResolver$DrawableTag, Drawable> eldest) {
        // Checked after the new value has been counted, so a put that pushes the total past the
        // budget drops one eldest entry and subtracts its pixels.
        if (currentSize > maxSize) {
            currentSize -= sizeOf(eldest.getValue());
            return true;
        }
        return false;
    }

    @Override
    public final Drawable put(final SigDrawableUriResolver$DrawableTag key, final Drawable value) {
        currentSize += sizeOf(value);
        Drawable previous = super.put(key, value);
        currentSize -= sizeOf(previous);
        return previous;
    }

    @Override
    public final Drawable remove(final Object key) {
        Drawable value = super.remove(key);
        currentSize -= sizeOf(value);
        return value;
    }

}
