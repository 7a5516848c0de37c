/*
 * A list view variant that only chooses which layout its base class inflates: one with a scroll
 * bar or one without, decided by a styled attribute.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obsatro.navui.sigviewkit.SigListView;
import com.obsatro.navui.viewkit.NavBackgroundListView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileBackgroundListView extends SigListView implements NavBackgroundListView {
    public MobileBackgroundListView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileBackgroundListView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileBackgroundListView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(viewContext, context, attrs, defStyle);
    }

    @Override
    protected final int resolveLayoutId(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MobileBackgroundListView, defStyle, 0);
        // Any non-zero scrollBar value, from XML or the default style, selects the scroll-bar
        // layout, and a missing attribute reads as 0. The array is recycled before returning.
        boolean scrollBar = array.getInt(R.styleable.MobileBackgroundListView_scrollBar, 0) != 0;
        array.recycle();

        return scrollBar ? R.layout.mobile_backgroundlistview_scrollbar : R.layout.mobile_backgroundlistview;
    }
}
