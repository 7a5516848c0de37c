/*
 * Forwards each scroll position change from ScrollView's onScrollChanged to the single listener
 * set, if any, after the scroll view's own handling.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that reports every scroll change to its {@link OnScrollListener}.
 */
public class ListenableScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public ListenableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setScrollListener(final OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The arguments are the new left and top, then the old left and top, in pixels.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
