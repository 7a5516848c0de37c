package com.obsatro.navui.sigviewkit.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Measure cache manager. It uses an internal set to keep track of dims seen
 * between two updates, so when a measures change is cached and applied when all dims are seen.
 *
 */
public class MeasureCache {
    /**
     * Keys of every measure spec seen since the last change of result; all of them map to the
     * single lastDims value.
     */
    private final Set<Long> cachedKeys = new HashSet<Long>();

    /**
     * Packed result shared by all cached keys, width in the high 32 bits and height in the low 32;
     * null after invalidate().
     */
    private Long lastDims = null;

    /**
     * Gets the cached dims for a given key. If key could not be found, null is returned.
     *
     * @param width the width key.
     * @param height the height key.
     *
     * @return The cached dims or null in case dims could not be found.
     */
    public Long getCachedDims(final int width, final int height) {
        // A hit needs the exact packed width/height pair; any other spec misses and returns null.
        final long key = packDims(width, height);
        if (cachedKeys.contains(key)) {
            return lastDims;
        }
        return null;
    }

    /**
     * Gets the width from a cached dims.
     *
     * @param cachedDims the cached dims.
     *
     * @return The width from the cached dims.
     */
    public static int getCachedWidth(final Long cachedDims) {
        // The shift brings the width down to the low 32 bits, which the int cast keeps.
        return (int) ((cachedDims >> 32) & 0xFFFFFFFF);
    }

    /**
     * Gets the height from a cached dims.
     *
     * @param cachedDims the cached dims.
     *
     * @return The height from the cached dims.
     */
    public static int getCachedHeight(final Long cachedDims) {
        return (int) (cachedDims & 0xFFFFFFFF);
    }

    /**
     * Puts the cache dims to a key.
     *
     * @param keyWidth the key width.
     * @param keyHeight the key height.
     * @param width the cached width.
     * @param height the cached height.
     */
    public void putCachedDims(final int keyWidth, final int keyHeight, final int width, final int height) {
        // Same packing as packDims. For width 3 and height 5 this gives 0x0000000300000005.
        final long cachedValue = (((long) width) << 32) | (height & 0xFFFFFFFFL);
        // A different result makes every earlier key stale, so the whole set is cleared before
        // this key is added. Putting the same result again only adds a key.
        if ((lastDims != null) && (!lastDims.equals(cachedValue))) {
            invalidate();
        }
        lastDims = cachedValue;

        final long key = packDims(keyWidth, keyHeight);
        cachedKeys.add(key);
    }

    /**
     * Pack dims.
     *
     * @param width the width.
     * @param height the height.
     *
     * @return The valued packed in a long number.
     */
    private static long packDims(final int width, final int height) {
        // The height mask stops a negative height from sign-extending over the width bits. Without
        // it, height -1 would set all 64 bits.
        return (((long) width) << 32) | (height & 0xFFFFFFFFL);
    }

    /**
     * Invalidates cache. Should be use always and when a measures change is done
     * so the cache is synchronized.
     */
    public void invalidate() {
        cachedKeys.clear();
        lastDims = null;
    }

    /**
     * Layout cache children.
     */
    public void layoutCachedChildren(final View target) {
        layoutDescendants(target, true);
    }


    /**
     * The root is never laid out here, only its descendants. A GONE view is skipped together with
     * its whole subtree.
     */
    private void layoutDescendants(final View target, final boolean isRoot) {
        if (target.getVisibility() != View.GONE) {
            if (!isRoot && target.isLayoutRequested()) {
                // Lays the view out again at its current bounds, so the size and position stay
                // unchanged.
                target.layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
            }

            if (target instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) target;
                for (int i = 0, n = viewGroup.getChildCount(); i < n; i++) {
                    layoutDescendants(viewGroup.getChildAt(i), false);
                }
            }
        }
    }
}
