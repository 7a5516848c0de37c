package com.obsatro.navui.sigviewkit.layouthelpers;

import android.view.View;

/**
 * Describes simple view representation as part of the whole layout with calculation positioning.
 *
 * @param <E> The enum key for the view.
 */
public class ViewLayoutElement<E extends Enum<E>> {

    /** The view that constitutes the layout element. */
    public final View view;

    /** The key. */
    public final E key;

    /** The measured width of the view at construction time. */
    public final int width;

    /** The start margin. */
    public int startMargin;

    /** The end margin. */
    public int endMargin;

    /**
     * View used in layout often requires knowledge about size and result offsets.
     * 
     * @param key enum identifier of view element used in margins rules
     * @param view reference to specific {@link android.view.View}
     */
    public ViewLayoutElement(final E key, final View view) {
        this.key = key;
        this.view = view;
        // A view not yet measured reports 0 here. This value is never refreshed afterwards.
        width = view.getMeasuredWidth();
        // Margins stay 0 until LayoutManager.updateMargins assigns them.
        this.startMargin = this.endMargin = 0;
    }

    /**
     * Gets the width including start and end margins.
     *
     * @return the total width
     */
    public int getTotalWidth() {
        // Example: width 100 with margins 8 and 12 gives 120. It uses the cached width, not the
        // view's current measurement.
        return width + startMargin + endMargin;
    }
}
