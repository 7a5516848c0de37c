package com.obsatro.navui.sigviewkit.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Rect helpers for the map views: the area that a view covers on its window.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /**
     * Sets the rect to the area the view covers, in window coordinates.
     *
     * @param view the view to measure
     * @param rect the rect to fill
     * @return the given rect
     */
    public static Rect updateRectFromView(final View view, final Rect rect) {
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }
}
